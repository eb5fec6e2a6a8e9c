/*
 * Converts between JSON text and plain Java collections using the org.json library. MapToJson and
 * getJsonStrByDataType build JSON text by string concatenation, and getJsonStrByDataType recurses
 * into nested maps. getMapForJson and getObjectFromJson go the other way, turning objects into
 * HashMaps and arrays into ArrayLists; nested values are re-read as text and fed back through
 * getObjectFromJson. test1, test2 and parser build or read one sample record with JSONObject,
 * JSONStringer and JSONTokener. No instance state is kept, and every converter is static.
 */
package com.quamevan.player.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

public class HttpDataWrap {
	/**
	 * JSONObject 一个无序的key-value的容器
	 * 对应{}简单方法，put和get
	 * JSONArray 对应[]
	 * */

	private static final String JSON = "{ "
            + "  \"phone\" : [\"12345678\", \"87654321\"], "
            + "  \"name\" : \"sampleuser\", "
            + "  \"age\" : 100, "
            + "  \"address\" : { \"country\" : \"china\", \"province\" : \"jiangsu\" }, "
            + "  \"married\" : false," + "}";
	
	/**
	 * Emits the sample record with JSONStringer, whose calls must follow JSON nesting: each key
	 * precedes exactly one value, and every object() or array() is closed by its matching end call
	 * before the enclosing one continues. A call out of order throws JSONException, which is
	 * rethrown here as an unchecked exception.
	 */
	public void test2()
	{
		try {
			JSONStringer jsonStringer = new JSONStringer();
			jsonStringer.object();
			jsonStringer.key("phone");
			{
				// The extra braces only mirror the nesting; the array must be ended before the
				// next key is accepted.
				jsonStringer.array();
				jsonStringer.value("12345678").value("87654321");
				jsonStringer.endArray();
			}
			jsonStringer.key("name");
            jsonStringer.value("sampleuser");
            jsonStringer.key("age");
            jsonStringer.value(100);
            jsonStringer.key("address");
            {
                jsonStringer.object();
                jsonStringer.key("country");
                jsonStringer.value("china");
                jsonStringer.key("province");
                jsonStringer.value("jiangsu");
                jsonStringer.endObject();
            }
            jsonStringer.key("married");
            jsonStringer.value(false);
            jsonStringer.endObject();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		
	}
	
	
	/**
	 * Builds the same record as a JSONObject tree: the phone array and the address object are
	 * filled first and then attached as values. A failing put is only printed, so the object can
	 * be left partly filled.
	 */
	public void test1()
	{
        JSONObject jsonObject = new JSONObject();
        JSONArray phoneNumberArray = new JSONArray();
        phoneNumberArray.put("12345678").put("87654321");
        try {
			jsonObject.put("phone", phoneNumberArray);
			jsonObject.put("name", "sampleuser");
	        jsonObject.put("age", 100);
	        JSONObject addrObject = new JSONObject();
	        addrObject.put("country", "china");
	        addrObject.put("province", "jiangsu");
	        jsonObject.put("address", addrObject);
	        jsonObject.put("married", false);		
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
	}
	
	
	
	public void parser ()
	{
		try {
			// nextValue returns whichever JSON value the text starts with, so the cast assumes the
			// text is an object.
			JSONObject jsonObject = (JSONObject) new JSONTokener(JSON).nextValue();
			// Each typed getter throws JSONException if its key is absent or its value cannot be
			// read as that type, so the sequence stops at the first failure and prints the trace.
			jsonObject.getJSONArray("phone");
			jsonObject.getString("name");
			jsonObject.getInt("age");
			jsonObject.getJSONObject("address");
			jsonObject.getBoolean("married");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Writes each entry as a quoted key, a colon, the value and a separator; because the map is a
	 * TreeMap, keys come out in sorted order. Integer, Boolean, Float and Double values are
	 * appended as plain text, and every other value, null included, is rendered by
	 * getJsonStrByDataType.
	 */
	@SuppressWarnings("rawtypes")
	public static String MapToJson(TreeMap<String, Object> map)
	{
		String jsonStr = "{ ";
		Iterator iter = map.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry entry = (Map.Entry)iter.next();
			jsonStr += ("\"" + (String) entry.getKey() + "\" : ");
			if (entry.getValue() instanceof String) {
				String strTemp = getJsonStrByDataType(entry.getValue());
				jsonStr += (strTemp + ", ");
			} else if (entry.getValue() instanceof Integer) {
				jsonStr += ((int) entry.getValue() + ", ");
			} else if (entry.getValue() instanceof Boolean) {
				jsonStr += ((boolean) entry.getValue() + ", ");
			} else if (entry.getValue() instanceof Float) {
				jsonStr += ((float) entry.getValue() + ", ");
			} else if (entry.getValue() instanceof Double) {
				jsonStr += ((double) entry.getValue() + ", ");
			} else if (entry.getValue() instanceof ArrayList) {
				String strTemp = getJsonStrByDataType(entry.getValue());
				jsonStr += (strTemp + ", ");
			} else if (entry.getValue() instanceof Map) {
				String strTemp = getJsonStrByDataType(entry.getValue());
				jsonStr += (strTemp + ", ");
			} else {
				String strTemp = getJsonStrByDataType(entry.getValue());
				jsonStr += (strTemp + ", ");
			}
		}
		// A non-empty map always ends with the separator just appended, so cutting at the last
		// comma drops it: {a=1, b=x} gives "{ "a" : 1, "b" : "x", " and then "{ "a" : 1, "b" : "x"
		// }". An empty map has no comma and yields "{ }".
		int lastComma = jsonStr.lastIndexOf(",");
		return (lastComma >= 0 ? jsonStr.substring(0, lastComma) : "{") + " }";
	}	
	
	/**
	 * Renders one value as JSON text. Strings are quoted and escaped by JSONObject.quote, and the
	 * four boxed scalar types use their toString. An ArrayList becomes an array in which every
	 * element is a quoted, unescaped toString, so numbers in a list turn into JSON strings. A Map
	 * is written recursively, and anything else, including a List that is not an ArrayList,
	 * becomes a quoted toString.
	 */
	@SuppressWarnings("rawtypes")
	public static String getJsonStrByDataType(Object dataTypeStr)
    {
        StringBuffer strBuf = new StringBuffer("");
 
        if (dataTypeStr instanceof String) {
            strBuf.append(JSONObject.quote(dataTypeStr.toString()));
        } else if (dataTypeStr instanceof Integer ||
        		   dataTypeStr instanceof Boolean ||
        		   dataTypeStr instanceof Float   ||
        		   dataTypeStr instanceof Double) {
            strBuf.append(dataTypeStr + "");
        } else if (dataTypeStr instanceof ArrayList) {
            strBuf.append("[ ");
            for (int j = 0; j < ((ArrayList) dataTypeStr).size(); j++) {
                strBuf.append("\"");
                strBuf.append(((ArrayList) dataTypeStr).get(j).toString());
                strBuf.append("\"");
                strBuf.append(", ");
            }
            // Removes only the trailing comma and leaves its space: a list of 1 and 2 gives "[
            // "1", "2"  ]", and an empty list gives "[  ]".
            int lastComma = strBuf.lastIndexOf(",");
            if (lastComma >= 0) {
                strBuf = strBuf.deleteCharAt(lastComma);
            }
            strBuf.append(" ]");
        } else if (dataTypeStr == null) {
            strBuf.append(" \"");
            strBuf.append(" \"");
        } else if (dataTypeStr instanceof Map) {
            Map map = (Map) dataTypeStr;
            String jsonStrTemp = "{ ";
            // Keys are written with toString and are not escaped. Values recurse, so nested maps
            // and lists render to any depth, in the map's own iteration order.
            for (Object keyStr : map.keySet()) {
            	jsonStrTemp += ("\"" + keyStr.toString() + "\" : ");
            	jsonStrTemp += getJsonStrByDataType(map.get(keyStr)) + ", ";
            }
            // Same trailing-separator trim as MapToJson; an empty map gives "{ }".
            int lastComma = jsonStrTemp.lastIndexOf(",");
            strBuf.append((lastComma >= 0 ? jsonStrTemp.substring(0, lastComma) : "{") + " }");
        } else {
            strBuf.append("\"");
            strBuf.append(dataTypeStr + "");
            strBuf.append("\"");
        }
        return strBuf.toString();
    }
	
	/**
	* 描述：将json格式的字符串转成java中的map对象.
	* @param jsonStr json格式的字符串
	* @return 如果符合转化要求,则返回对应的map对象
	*/
	@SuppressWarnings("rawtypes")
	public static Map<String, Object> getMapForJson(String jsonStr)
	{
		ArrayList<Object> list = null;
		try {
			// Text that is not a JSON object makes this constructor throw, and the method then
			// returns null.
			JSONObject jsonObject = new JSONObject(jsonStr);
			Iterator keyIter = jsonObject .keys();
		    String key;
		    Object value = null;
		    Map<String, Object> valueMap = new HashMap<String, Object>();
			while (keyIter.hasNext()) {
				key = (String) keyIter.next();
				// A nested object becomes a HashMap. Each inner value is read as a string and
				// passed through getObjectFromJson, so inner objects and arrays become Map and
				// ArrayList, and any other value comes back as its text.
				if (jsonObject.optJSONObject(key.toString()) != null) {  // {...}
					JSONObject jsonObjectTemp = jsonObject.optJSONObject(key.toString());
					if (jsonObjectTemp.keys() != null) {
						Iterator tempIter = jsonObjectTemp.keys();
		    		    Map<String, Object> valueMapTemp = new HashMap<String, Object>();
		    		    Object innerObjTemp = null;
		    		    while (tempIter.hasNext()) {
		    			    Object tempKey = tempIter.next();
		    			    String valueStr = jsonObjectTemp.getString(tempKey.toString());
		    			    innerObjTemp = getObjectFromJson(valueStr);
		    			    valueMapTemp.put(tempKey.toString(), innerObjTemp);
		    		    }
		    		    valueMap.put(key.toString(), valueMapTemp);
					} else if (jsonObjectTemp.names() != null) {
						JSONArray nameArrays = jsonObjectTemp.names();
		    		    list = new ArrayList<Object>();
		    		    Object jsonObjectName = null;
		    		    for (int i = 0; i < nameArrays.length(); i++) {
		    		    	jsonObjectName = nameArrays.getString(i);
		    			    jsonObjectName = getObjectFromJson(jsonObjectName.toString());
		    			    list.add(jsonObjectName);
		    		    }
		    		    valueMap.put(key.toString(), list);
					} else {
						valueMap.put(key.toString(), jsonObjectTemp);
					}
		    		
				} else if (jsonObject.optJSONArray(key.toString()) != null) {  // [...]
					// An array becomes an ArrayList by the same route: each element is read
					// through getString and converted by getObjectFromJson.
					JSONArray innerArrays = jsonObject.optJSONArray(key.toString());
					list = new ArrayList<Object>();
		    		Object jsonValueObj = null;
		    		for (int i = 0; i < innerArrays.length(); i++) {
		    			jsonValueObj = innerArrays.getString(i);
		    		    jsonValueObj = getObjectFromJson(jsonValueObj.toString());
		    			list.add(jsonValueObj);
		    		}
		    		valueMap.put(key.toString(), list);
		    		
				} else if (jsonObject.opt(key.toString()) != null) { // "..."
					// Remaining values are stored as opt returns them and keep their parsed Java
					// type, unlike values found inside nested objects or arrays.
					value = jsonObject.opt(key.toString());
		    		valueMap.put(key.toString(), value);
				} else {
                    // A key whose value opt reports as null is stored as the string "null", not as
                    // a null reference.
                    valueMap.put(key.toString(), "null");
                }
		    }// end while
			return valueMap;
		} catch (JSONException e) {
			// Failure to parse the outer text is reported by a null result, not an exception, so
			// callers must check for it.
			return null;
		}
	}
	
   	/**
	* 描述：将String类型的json转成java中的对象.
	* @param jsonStr json格式的字符串
	* @return 如果符合转化要求,则返回对应的java对象
	*/
	@SuppressWarnings({ "rawtypes", "unused" })
	public static Object getObjectFromJson(String jsonStr)
	{
		// Converts JSON text of any shape by trying an object, then an array, and finally the raw
		// text, in that order. It drives the recursion used by getMapForJson and calls itself for
		// every nested value. Its object branch mirrors getMapForJson and returns a HashMap.
		ArrayList<Object> list = null;
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(jsonStr);
			Iterator keyIter = jsonObject .keys();
		    String key;
		    Object value = null;
		    Map<String, Object> valueMap = new HashMap<String, Object>();
			while (keyIter.hasNext()) {
				key = (String) keyIter.next();
				if (jsonObject.optJSONObject(key.toString()) != null) {  // {...}
					JSONObject jsonObjectTemp = jsonObject.optJSONObject(key.toString());
					if (jsonObjectTemp.keys() != null) {
						Iterator tempIter = jsonObjectTemp.keys();
		    		    Map<String, Object> valueMapTemp = new HashMap<String, Object>();
		    		    Object innerObjTemp = null;
		    		    while (tempIter.hasNext()) {
		    			    Object tempKey = tempIter.next();
		    			    String valueStr = jsonObjectTemp.getString(tempKey.toString());
		    			    innerObjTemp = getObjectFromJson(valueStr);
		    			    valueMapTemp.put(tempKey.toString(), innerObjTemp);
		    		    }
		    		    valueMap.put(key.toString(), valueMapTemp);
					} else if (jsonObjectTemp.names() != null) {
						JSONArray nameArrays = jsonObjectTemp.names();
		    		    list = new ArrayList<Object>();
		    		    Object jsonObjectName = null;
		    		    for (int i = 0; i < nameArrays.length(); i++) {
		    		    	jsonObjectName = nameArrays.getString(i);
		    			    jsonObjectName = getObjectFromJson(jsonObjectName.toString());
		    			    list.add(jsonObjectName);
		    		    }
		    		    valueMap.put(key.toString(), list);
					} else {
						valueMap.put(key.toString(), jsonObjectTemp);
					}
		    		
				} else if (jsonObject.optJSONArray(key.toString()) != null) {  // [...]
					JSONArray innerArrays = jsonObject.optJSONArray(key.toString());
					list = new ArrayList<Object>();
		    		Object jsonValueObj = null;
		    		for (int i = 0; i < innerArrays.length(); i++) {
		    			jsonValueObj = innerArrays.getString(i);
		    		    jsonValueObj = getObjectFromJson(jsonValueObj.toString());
		    			list.add(jsonValueObj);
		    		}
		    		valueMap.put(key.toString(), list);
		    		
				} else if (jsonObject.opt(key.toString()) != null) { // "..."
					value = jsonObject.opt(key.toString());
		    		valueMap.put(key.toString(), value);
				} else {
                    valueMap.put(key.toString(), "null");
                }
		    }// end while
			return valueMap; // return map
		} catch (JSONException e) {
			// Object parsing failed, so the text is retried as an array; each element is read as a
			// string and converted recursively, which yields an ArrayList. If this parse also
			// throws, the text is neither an object nor an array and the input string itself is
			// returned, with null mapped to an empty string.
			try {  // 组成了对象数组json字串的 以 [ 开始
				list = new ArrayList<Object>();
				JSONArray arrays = new JSONArray(jsonStr);
				if(arrays != null)
		        {
		            for ( int i = 0 ; i < arrays.length() ; i++ )
		            {
		                String value = arrays.getString(i);
		                Object jsonObj = getObjectFromJson(value);
		                list.add(jsonObj);
		            }
		        }
		        else
		        {
		            return jsonObject;
		        }
				// Example: ["a","b"] fails as an object and parses as an array; each element's
				// text then fails both parsers, so the result is a list of the strings a and b.
				return list; // return ArrayList
			} catch (JSONException e2) {
				 // 组成了对象数组json字串的 以 : 开始, 即单独的字符串或者基本数据类型用双引号标记的字串
				return (jsonStr == null) ? "" : jsonStr;
			}
		}
	}
	
}
