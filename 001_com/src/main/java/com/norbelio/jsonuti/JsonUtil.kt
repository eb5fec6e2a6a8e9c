/*
 * Converts XML text to a JSON string and parses JSON into models of a caller-given Type.
 */
package com.norbelio.jsonuti

import com.google.gson.Gson

import java.lang.reflect.Type

class JsonUtil {
    companion object {
        const val CAST_ARRAY_TAG = "castToJsonArray=\"true\""

        fun xml2Json(xml: String): String {
            val json = XML.toJSONObject(xml)
            return json.toString()
        }

        /**
         * Builds a new Gson on each call; T is taken from the caller's context.
         */
        fun <T> json2Model(json: String, type: Type): T {
            return Gson().fromJson<T>(json, type)
        }
    }
}
