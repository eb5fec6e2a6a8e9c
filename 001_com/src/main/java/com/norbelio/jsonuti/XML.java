package com.norbelio.jsonuti;

import android.util.Xml;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;

/**
 * XML to JSON in the manner of org.json's XML: an element becomes a key of its parent, its
 * attributes and child elements keys of its own object, repeated elements an array, text beside
 * attributes or children "content", and a bare element its text. An element carrying
 * JsonUtil.CAST_ARRAY_TAG always becomes an array, even when it stands alone.
 */
public class XML {
    private static final String CAST_ARRAY = "castToJsonArray";

    public static JSONObject toJSONObject(String xml) throws JSONException {
        JSONObject root = new JSONObject();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            for (int e = parser.next(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e == XmlPullParser.START_TAG) readElement(parser, root);
            }
        } catch (XmlPullParserException | IOException e) {
            throw new JSONException(e.toString());
        }
        return root;
    }

    private static void readElement(XmlPullParser parser, JSONObject parent) throws XmlPullParserException, IOException, JSONException {
        String name = parser.getName();
        boolean array = false;
        JSONObject obj = new JSONObject();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (CAST_ARRAY.equals(parser.getAttributeName(i))) {
                array = "true".equals(parser.getAttributeValue(i));
            } else {
                obj.accumulate(parser.getAttributeName(i), parser.getAttributeValue(i));
            }
        }
        StringBuilder text = new StringBuilder();
        for (int e = parser.next(); e != XmlPullParser.END_TAG; e = parser.next()) {
            if (e == XmlPullParser.START_TAG) readElement(parser, obj);
            else if (e == XmlPullParser.TEXT) text.append(parser.getText());
        }
        String content = text.toString().trim();
        Object value = obj;
        if (obj.length() == 0) value = content;
        else if (!content.isEmpty()) obj.accumulate("content", content);
        if (array) {
            JSONArray list = parent.optJSONArray(name);
            if (list == null) parent.put(name, list = new JSONArray());
            list.put(value);
        } else {
            parent.accumulate(name, value);
        }
    }
}
