/*
 * Thin static helpers around URLConnection for GET, POST, redirect lookup, image and HTTPS
 * fetches, each using a 5-second connect and read timeout except the bitmap and HTTPS fetches,
 * which set none. Most text fetches read the body line by line through the shared toString helper.
 * When HttpURLConnection throws on getInputStream, as it does for error statuses, they read the
 * error stream instead. Query strings come from buildQuery, which URL-encodes each pair as UTF-8.
 * Two static fields are shared across calls: the lazily built bitmap decode options, and the last
 * HTTPS connection, which disHttpsConnect closes.
 */
package com.welritec.func;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class TinyHttpClient {
	private static final int TIMEOUT_MS = 5000;
	private static final String UserAgent = "AppleCoreMedia/1.0.0.9A405 (iPad; U; CPU OS 5_0_1 like Mac OS X; zh_cn)";
	private static BitmapFactory.Options opt;

	private TinyHttpClient() {

	}

	/**
	 * Copies until read returns -1 (or 0), so it drains the whole stream through a 512-byte
	 * buffer.
	 */
	private static void copy(InputStream in, OutputStream out) throws Exception {
		byte[] b = new byte[512];
		int read = 1;
		while (read > 0) {
			read = in.read(b);
			if (read > 0) {
				out.write(b, 0, read);
			}
		}
	}

	/**
	 * Copies at most size bytes and returns the count. With size 1000 it reads 512, then min(512,
	 * 488) = 488, then asks for 0 bytes, which returns 0 and ends the loop.
	 */
	private static int copy(InputStream in, OutputStream out, int size) throws Exception {
		byte[] b = new byte[512];
		int read = 1, realRead = 0;
		while (read > 0) {
			read = in.read(b, 0, Math.min(b.length, size - realRead));
			if (read > 0) {
				out.write(b, 0, read);
				realRead += read;
			}
		}
		return realRead;
	}

	public static String doFormPost(URL url, String content) throws Exception {
		// getBytes() uses the platform default charset, so content should already be URL-encoded
		// ASCII, as buildQuery produces.
		return doPost(url, new ByteArrayInputStream(content.getBytes()), "application/x-www-form-urlencoded");
	}

	public static String doPost(URL url, String content) throws Exception {
		return doPost(url, new ByteArrayInputStream(content.getBytes()));
	}

	public static String doPost(URL url, InputStream content) throws Exception {
		return doPost(url, content, null);
	}

	/**
	 * Sends the whole body, closing the output stream before reading the reply. It returns the
	 * response or error body with a trailing newline per line, or "" when neither stream is
	 * available.
	 */
	public static String doPost(URL url, InputStream content, String contentType) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		String ret = "";
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("connection", "close");
		conn.setReadTimeout(TIMEOUT_MS);
		conn.setConnectTimeout(TIMEOUT_MS);
		// With a null type no Content-Type header is set here.
		if (contentType != null) {
			conn.setRequestProperty("Content-Type", contentType);
		}
		OutputStream out = null;
		BufferedReader reader = null;
		try {
			out = conn.getOutputStream();
			copy(content, out);
		} finally {
			if (out != null) {
				out.close();
			}
		}
		conn.connect();
		try {
			if (conn.getInputStream() != null) {
				reader = new BufferedReader(new InputStreamReader(conn.getInputStream()), 512);
			}
		} catch (IOException e) {
			if (conn.getErrorStream() != null) {
				reader = new BufferedReader(new InputStreamReader(conn.getErrorStream()), 512);
			}
		}
		if (reader != null) {
			ret = toString(reader);
			reader.close();
		}
		return ret;
	}

	/**
	 * Redirects are not followed, so the Location header of a 3xx reply can be read directly. It
	 * returns "" when the header is missing or has 7 or fewer characters.
	 */
	public static String getRedirectUrl(final URL url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setInstanceFollowRedirects(false);
		conn.setRequestMethod("GET");
		conn.setRequestProperty("connection", "close");
		conn.setReadTimeout(TIMEOUT_MS);
		conn.setConnectTimeout(TIMEOUT_MS);
		conn.connect();
		String location = conn.getHeaderField("Location");
		if (location != null && location.length() > 7) {
			return location;
		}
		return "";
	}

	public static String getRedirectUrlUA(final URL url, final String useragent) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setInstanceFollowRedirects(false);
		conn.setRequestProperty("User-Agent",useragent);
		conn.setRequestMethod("GET");
		conn.setRequestProperty("connection", "close");
		conn.setReadTimeout(TIMEOUT_MS);
		conn.setConnectTimeout(TIMEOUT_MS);
		conn.connect();
		String location = conn.getHeaderField("Location");
		if (location != null && location.length() > 7) {
			return location;
		}
		return "";
	}	
	/**
	 * Returns 0 only for HTTP 200 and -1 for any other status or any failure; the caller never
	 * sees the actual code.
	 */
	public static int doGetResponseCode(URL url) {
		int code = -1;
		try {
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setRequestProperty("connection", "close");
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.connect();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				code = 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * Not used by doGet(String, HashMap), which keeps its buffer in a local variable per call.
	 */
	private static StringBuffer result = null;

	/**
	 * Joins body lines with no separator, unlike toString. It returns the literal text
	 * "SocketException" on socket errors or timeouts, while other exceptions propagate.
	 */
	public static String doGet(String url, HashMap<String, String> map) throws Exception {
		InputStream in = null;
		StringBuffer result = null;
		// The space escaping applies only to the no-map branch; with a map, buildUrl works on the
		// raw url string.
		URL formatUrl = new URL(url.replace(" ", "%20"));
		URLConnection yc;

		if (null == map) {
			yc = formatUrl.openConnection();
		} else {
			URL realUrl = new URL(buildUrl(url, map));
			yc = realUrl.openConnection();
		}
		yc.setConnectTimeout(TIMEOUT_MS);
		yc.setReadTimeout(TIMEOUT_MS);
		yc.setRequestProperty("accept", "*/*");
		yc.setRequestProperty("connection", "Keep-Alive");
		yc.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
		try {
			yc.connect();
			in = yc.getInputStream();
			BufferedReader h = new BufferedReader(new InputStreamReader(in));
			result = new StringBuffer();
			String temp = "";
			while ((temp = h.readLine()) != null) {
				result.append(temp);
			}
		} catch (SocketException e) {
			return new String("SocketException");
		} catch (SocketTimeoutException e2) {
			return new String("SocketException");
		}
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
				return new String("SocketException");
			}
		}
		return result.toString();
	}

	/**
	 * Returns null for 404, the response or error body otherwise, and "" if anything throws.
	 */
	public static String doGet(URL url) {
		int code = -1;
		String ret = "";
		try {
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setRequestProperty("connection", "close");
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.connect();
			code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_NOT_FOUND) {
				return null;
			}
			BufferedReader reader = null;
			try {
				if (conn.getInputStream() != null) {
					reader = new BufferedReader(new InputStreamReader(conn.getInputStream()), 512);
				}
			} catch (IOException e) {
				if (conn.getErrorStream() != null) {
					reader = new BufferedReader(new InputStreamReader(conn.getErrorStream()), 512);
				}
			}
			if (reader != null) {
				ret = toString(reader);
				reader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = "";
		}
		return ret;
	}

	/**
	 * Same flow as doGet(URL), but decodes both streams as GB2312, not the platform default.
	 */
	public static String doGetGB2312(URL url) {
		int code = -1;
		String ret = "";
		try {
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setRequestProperty("connection", "close");
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.connect();
			code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_NOT_FOUND) {
				return null;
			}
			BufferedReader reader = null;
			try {
				if (conn.getInputStream() != null) {
					reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "GB2312"), 512);
				}
			} catch (IOException e) {
				if (conn.getErrorStream() != null) {
					reader = new BufferedReader(new InputStreamReader(conn.getErrorStream(), "GB2312"), 512);
				}
			}
			if (reader != null) {
				ret = toString(reader);
				reader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = "";
		}
		return ret;
	}

	/**
	 * A null or empty map leaves the URL unchanged; otherwise the query is appended after "?", so
	 * url must not already carry one.
	 */
	private static String buildUrl(String url, Map<String, String> params) throws IOException {
		if (params == null || params.isEmpty()) {
			return url;
		}
		return url + "?" + buildQuery(params);
	}

	/**
	 * Pair order follows the map's key iteration order. An empty map yields "", and {a=x y} yields
	 * "a=x+y".
	 */
	public static String buildQuery(Map<String, String> params) {
		StringBuilder builder = null;
		String name = null;
		String value = null;

		for (Iterator iter = params.keySet().iterator(); iter.hasNext();) {
			name = (String) iter.next();
			value = params.get(name);
			if (null == builder) {
				builder = new StringBuilder();
				builder.append(escape(name)).append('=').append(escape(value));
			} else {
				builder.append("&").append(escape(name)).append('=').append(escape(value));
			}
		}
		if (null == builder) {
			return "";
		}
		return builder.toString();
	}

	public static String doGet(String url, Map<String, String> params) throws Exception {
		return doGet(new URL(buildUrl(url, params)));
	}

	public static String doPost(String url, Map<String, String> params) throws Exception {
		return doPost(new URL(url), buildQuery(params));
	}

	/**
	 * URLEncoder turns spaces into "+" and encodes reserved characters as %XX; on an unsupported
	 * charset the raw value is returned.
	 */
	private static String escape(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Appends '\n' after every line, including the last, so a non-empty body always ends with a
	 * newline.
	 */
	private static String toString(BufferedReader reader) throws Exception {
		StringBuilder builder = new StringBuilder();
		String line;
		while ((line = reader.readLine()) != null) {
			builder.append(line).append('\n');
		}
		return builder.toString();
	}

	/**
	 * A null useragent leaves the default header. Any failure, HTTP errors included, returns ""
	 * because no error stream is read.
	 */
	public static String getHttpDataWithUA(String url, final String useragent) {
		String xmlData = "";
		BufferedReader reader = null;
		try {
			URL xmlUrl = null;
			xmlUrl = new URL(url);
			URLConnection conn = xmlUrl.openConnection();
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setConnectTimeout(TIMEOUT_MS);
			if (useragent != null) {
				conn.setRequestProperty("User-Agent", useragent);
			}
			reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
			String line = "";
			StringBuilder builder = new StringBuilder();
			while ((line = reader.readLine()) != null) {
				builder.append(line).append("\n");
			}
			xmlData = builder.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		}
		return xmlData;
	}

	/**
	 * Same flow as getHttpDataWithUA, but with a fixed User-Agent and Referer.
	 */
	public static String getByVstLetv(final String url) {
		String xmlData = "";
		BufferedReader reader = null;
		try {
			URL xmlUrl = null;
			xmlUrl = new URL(url);
			URLConnection conn = xmlUrl.openConnection();
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setRequestProperty("User-Agent", "GGwlPlayer/QQ123456789");
			conn.setRequestProperty("Referer", "http://live.91vst.com/");
			reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
			String line = "";
			StringBuilder builder = new StringBuilder();
			while ((line = reader.readLine()) != null) {
				builder.append(line).append("\n");
			}
			xmlData = builder.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		}
		return xmlData;
	}
	public static String tinyGet(final String url) {
		return tinyGet(url, "");
	}
	public static String tinyGet(final String url, final String headrs) {
		String header = headrs;
		if (header == null) {
			header = "";
		}
		header = header.replace("|", "\n");

		String ret = "";
		try {
			URL entry;
			entry = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) entry.openConnection();
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Connection","close");

			// Header text of 5 or fewer characters is ignored as a whole.
			if (header.length() > 5) {
				String[] headerarray = header.split("\n");
				if (headerarray.length > 0) {
					for (int i = 0; i < headerarray.length; i++) {
						String curh = headerarray[i];
						if (curh.contains(":")) {
							String[] curparse = curh.split(":",2);
							if (curparse.length == 2) {
								String curk = curparse[0].trim();
								String curv = curparse[1].trim();
								// Keys of 2 or fewer characters after trimming are skipped.
								if (curk.length() > 2) {
									conn.setRequestProperty(curk,curv);
								}
							}
						}
					}
				}
			}
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.connect();
			BufferedReader reader = null;
			try {
				if (conn.getInputStream() != null) {
					reader = new BufferedReader(new InputStreamReader(conn.getInputStream()), 512);
				}
			} catch (IOException ienull) {
				if (conn.getErrorStream() != null) {
					reader = new BufferedReader(new InputStreamReader(conn.getErrorStream()), 512);
				}
			}
			if (reader != null) {
				ret = toString(reader);
				try {
					reader.close();
				} catch (Exception exp) 				{		

				}
			}
		} catch (Exception e) {
			return "";
		}
		return ret;
	}
	/**
	 * Decodes the response straight from the stream with the shared options. BitmapFactory returns
	 * null when the data cannot be decoded.
	 */
	public static Bitmap getBitmap(URL url) throws Exception {
		Bitmap bitmap = null;
		createOpt();
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		conn.connect();
		InputStream is = conn.getInputStream();
		bitmap = BitmapFactory.decodeStream(is,null,opt);
		is.close();
		return bitmap;
	}

	/**
	 * Built once and reused by every getBitmap call. RGB_565 stores 2 bytes per pixel, so a
	 * 100x100 image takes 20,000 bytes instead of 40,000 for ARGB_8888.
	 */
	private static void createOpt() {
		if (opt == null) {
			opt = new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
		}
	}

	/**
	 * Holds only the connection opened by the most recent httpsGet call; each call overwrites it.
	 */
	private static HttpsURLConnection mHttpsURLConnection;

	// https
	public static InputStream httpsGet(String strURL, Map<String, String> headers) {
		// Returns the open input stream, or null on any failure including a non-HTTPS URL failing
		// the cast. The caller should read the stream and then call disHttpsConnect.
		try {
			URL url = new URL(strURL);
			mHttpsURLConnection = (HttpsURLConnection) url.openConnection();
			if (headers != null && headers.size() > 0) {
				for (String key : headers.keySet()) {
					mHttpsURLConnection.setRequestProperty(key, headers.get(key));
				}
			}
			mHttpsURLConnection.connect();
			return mHttpsURLConnection.getInputStream();
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * Disconnects the connection from the last httpsGet, which closes its stream; a null field,
	 * meaning httpsGet never got past opening, is skipped.
	 */
	public static void disHttpsConnect() {
		if (mHttpsURLConnection != null) {
			mHttpsURLConnection.disconnect();
		}
	}
}
