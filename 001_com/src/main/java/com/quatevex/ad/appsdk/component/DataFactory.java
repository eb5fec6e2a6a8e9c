/*
 * Converts JSON text into Java objects with the bundled Gson classes and reads an input stream
 * into a String. Each method builds a new Gson instance on every call.
 */
package com.quatevex.ad.appsdk.component;

import com.quatevex.ad.appsdk.AppUtil.gson.Gson;
import com.quatevex.ad.appsdk.AppUtil.gson.JsonObject;
import com.quatevex.ad.appsdk.AppUtil.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataFactory {
	/**
	 * json to java object
	 * 
	 * @return Object
	 * */
	public static Object getInstanceByJson(Class<?> clazz, String msgServer) {
		return new Gson().fromJson(msgServer, clazz);
	}

	/**
	 * json array to java list
	 * 
	 * @return List
	 * */
	public static <T> List<T> jsonToList(String json, Class<T[]> c) {
		T[] m = new Gson().fromJson(json, c);
		// Arrays.asList gives a fixed-size list backed by the parsed array, so add or remove on it
		// throws.
		return Arrays.asList(m);
	}

	/**
	 * json array to java ArrayList
	 * 
	 * @return ArrayList
	 * */
	public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> c) {
		// Parses first into generic JsonObjects and then converts each one with the given class,
		// because the erased type parameter T cannot describe the element type to Gson.
		Type type = new TypeToken<ArrayList<JsonObject>>() {
		}.getType();
		ArrayList<JsonObject> jsonObjs = new Gson().fromJson(json, type);

		ArrayList<T> list = new ArrayList<T>();
		for (JsonObject jsonObj : jsonObjs) {
			list.add(new Gson().fromJson(jsonObj, c));
		}
		return list;
	}

	/**
	 * inputStream to String
	 * 
	 * @param is
	 *            输入流
	 * @return String
	 * */
	public static String readContent(InputStream is) {
		String result = "";
		try {
			// InputStreamReader without a charset decodes with the platform default charset.
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			char[] buffer = new char[1024];
			StringBuilder sb = new StringBuilder();
			int readLength = -1;
			while ((readLength = br.read(buffer, 0, buffer.length)) != -1) {
				sb.append(buffer, 0, readLength);
			}
			br.close();
			result = sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
}
