package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** One request to the stand-in server: host (no port), decoded path, raw query, headers (lower-case names). */
public final class Request {
    public final String method, host, path, query;
    public final Map<String, String> headers;
    public final byte[] body;
    private Map<String, String> params;

    Request(String method, String target, Map<String, String> headers, byte[] body) throws UnsupportedEncodingException {
        String hostPort = headers.containsKey(":host") ? headers.get(":host") : headers.get("host");
        int scheme = target.indexOf("://");
        if (scheme > 0 && scheme < target.indexOf('/')) {
            int slash = target.indexOf('/', scheme + 3);
            hostPort = target.substring(scheme + 3, slash < 0 ? target.length() : slash);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        hostPort = String.valueOf(hostPort).substring(String.valueOf(hostPort).indexOf('@') + 1);
        int q = target.indexOf('?');
        this.method = method;
        this.host = hostPort.replaceAll(":\\d+$", "").toLowerCase();
        this.path = URLDecoder.decode((q < 0 ? target : target.substring(0, q)).replace("+", "%2B"), "UTF-8");
        this.query = q < 0 ? null : target.substring(q + 1);
        this.headers = headers;
        this.body = body;
    }

    /** A parameter of the query, or of a url-encoded form body. */
    public String param(String name) throws UnsupportedEncodingException {
        if (params == null) {
            params = new HashMap<>();
            parse(query);
            if (String.valueOf(headers.get("content-type")).startsWith("application/x-www-form-urlencoded")) parse(text());
        }
        return params.get(name);
    }

    private void parse(String s) throws UnsupportedEncodingException {
        if (s == null) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The data file resources/standin/HOST/PATH, or null. */
    public byte[] data(String path) {
        if (path.contains("..") || path.endsWith("/")) return null;
        try {
            URL url = Request.class.getClassLoader().getResource("standin/" + host + path);
            if (url == null || ("file".equals(url.getProtocol()) && !new File(url.toURI()).isFile())) return null;
            try (InputStream in = url.openStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                return out.toByteArray();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** The data file as UTF-8 text, or null. */
    public String dataText(String path) {
        byte[] b = data(path);
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }
}
