package com.quamevan.player.common.api.retrofit

import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/** Hands String replies over as the body's text; other types are left to the next factory. */
open class ToStringConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? =
            if (type == String::class.java) Converter<ResponseBody, String> { it.string() } else null
}

class StringConverterFactory : ToStringConverterFactory() {
    companion object {
        @JvmStatic
        fun create() = StringConverterFactory()
    }
}
