package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** The server's data of any host (resources/standin/HOST/PATH), and what the handlers share. */
final class Data {
    private Data() {
    }

    /** The data file, or null. */
    static byte[] bytes(String host, String path) throws Exception {
        if (path.contains("..")) return null;
        try (InputStream in = Data.class.getClassLoader().getResourceAsStream("standin/" + host + path)) {
            if (in == null) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    static String text(String host, String path) throws Exception {
        byte[] b = bytes(host, path);
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }

    static JsonObject json(String host, String path) throws Exception {
        return JsonParser.parseString(text(host, path)).getAsJsonObject();
    }

    static String md5(String s) throws Exception {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] b) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(b)));
    }

    /** A copy of item whose "file" (a data file of host) becomes its "url" and "md5". */
    static JsonObject link(JsonObject item, String host) throws Exception {
        JsonObject o = item.deepCopy();
        JsonElement file = o.remove("file");
        if (file != null) {
            o.addProperty("url", "http://" + host + file.getAsString());
            o.addProperty("md5", md5(bytes(host, file.getAsString())));
        }
        return o;
    }

    static Reply json(Object o) {
        return Reply.json(new Gson().toJson(o));
    }

    static Reply status(int code, String text) {
        return new Reply(code, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static int intOf(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return otherwise;
        }
    }
}
