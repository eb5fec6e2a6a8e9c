package standin;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.*;
import java.math.BigInteger;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.*;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.*;
import java.util.concurrent.*;
import javax.net.ssl.*;

/**
 * The stand-in server for the fixed hosts the app calls; the app reaches it as its HTTP proxy (see
 * useProxy). Plain requests arrive with absolute URIs; https ones through CONNECT, answered with a
 * certificate for the host signed by a local CA that useProxy makes the JVM trust.
 * A request goes to the handler registered for its host + path in routes() (one line each:
 * {@code s.on("host", "/path", SomeHost::someMethod);} with a method {@code Reply m(Request r)}; a
 * path ending in "*" takes every path that starts with the part before it);
 * otherwise a GET of a data file resources/standin/HOST/PATH serves that file (Range honoured).
 */
public class StandInServer {
    public interface Handler { Reply handle(Request r) throws Exception; }

    private static final char[] PW = "standin".toCharArray();
    private static final File CA_FILE = new File(System.getProperty("java.io.tmpdir"), "standin-ca.p12");
    private static KeyStore ca;
    private static KeyPair leafKeys;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, SSLContext> tls = new ConcurrentHashMap<>();
    private ServerSocket server;
    private ExecutorService pool;

    /** The job endpoints. */
    static void routes(StandInServer s) {
        s.on("api.example", "/gsbtools/get_scrapyversion", FilmDb::versionCheck);
        s.on("cdn.example", "/api/scrapy_update.json", FilmDb::storageJson);
        s.on("cdn.example", "/db/*", FilmDb::pack);
        s.on("2018.ip138.com", "/ic.asp", Lookup::ip);
        s.on("update.example", "/gsbtools/get_version", Lookup::newestVersion);
        s.on("recommend.videoservice.example", "/gsbtools/get_version", Lookup::newestVersion);
        s.on("api.videoservice.example", "/v1/player/tv_cl_rec_apps", Lookup::recApps);
        s.on("api.player.example", "/v1/player/plugins", Lookup::scriptPlugins);
        s.on("filmlist.example", "/b2b/livetv/service.php", Lookup::vipCategories);
        s.on("tj.videoservice.example", "/gm202/report/wm/video/*", Stats::report);
        s.on("tj.videoservice.example", "/gm202/report/wm/video/phb", Stats::ranking);
        s.on("pcweb.api.mgtv.com", "/player/video", Sites::mgtvVideo);
        s.on("pcweb.api.mgtv.com", "/player/getSource", Sites::mgtvSource);
        s.on("v.youku.com", "/v_show/*", Sites::youkuPage);
        s.on("log.mmstat.com", "/eg.js", Sites::youkuCna);
        s.on("ups.youku.com", "/ups/get.json", Sites::youkuUps);
        s.on("gm.mmstat.com", "/yt/youkuplayer.fdl.send", Sites::youkuLog);
        s.on("www.bilibili.com", "/video/*", Sites::bilibiliPage);
        s.on("interface.bilibili.com", "/playurl", Sites::bilibiliPlayurl);
        s.on("media.example", "/disp/*", Sites::mgtvDispatch);
        s.on("media.example", "/hls/*", Sites::stream);
        s.on("media.example", "/flv/*", Sites::stream);
        s.on("media.example", "/live/*", Live::stream);
        s.on("api.player.example", "/v1/live/channels", Live::channels);
        s.on("api.player.example", "/v1/live/recommend", Live::recommend);
        s.on("api.player.example", "/v1/live/streams", Live::streams);
        s.on("api.player.example", "/v1/live/parse", Live::parse);
    }

    public StandInServer() {
        routes(this);
    }

    public StandInServer on(String host, String path, Handler handler) {
        routes.put(host + path, handler);
        return this;
    }

    /** Starts on the given port (0: a free one) of 127.0.0.1 and returns the port. */
    public int start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "standin"); t.setDaemon(true); return t; });
        pool.execute(() -> {
            while (!server.isClosed()) try { Socket s = server.accept(); pool.execute(() -> serve(s)); } catch (IOException e) { /* closed */ }
        });
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
        pool.shutdownNow();
    }

    /** Sends this JVM's http and https traffic (not localhost's) to the server and trusts its CA. */
    public static void useProxy(int port) throws Exception {
        for (String p : new String[]{"http", "https"}) {
            System.setProperty(p + ".proxyHost", "127.0.0.1");
            System.setProperty(p + ".proxyPort", String.valueOf(port));
        }
        System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("standin", ca().getCertificate("ca"));
        File f = new File(System.getProperty("java.io.tmpdir"), "standin-trust.p12");
        try (OutputStream out = new FileOutputStream(f)) { trust.store(out, PW); }
        System.setProperty("javax.net.ssl.trustStore", f.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PW));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
    }

    /** Usage: StandInServer [port]; runs until killed. */
    public static void main(String[] args) throws Exception {
        int port = new StandInServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8118);
        System.out.println("stand-in server on 127.0.0.1:" + port + " (CA " + CA_FILE + ")");
        ca();
        Thread.currentThread().join();
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String[] line = readLine(in).split(" ");
            Map<String, String> headers = readHeaders(in);
            if ("CONNECT".equals(line[0])) {
                String host = line[1].substring(0, line[1].lastIndexOf(':')).replaceAll("[\\[\\]]", "");
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                SSLSocket t = (SSLSocket) tlsFor(host).getSocketFactory().createSocket(s, host, s.getPort(), false);
                t.setUseClientMode(false);
                in = new BufferedInputStream(t.getInputStream());
                out = t.getOutputStream();
                line = readLine(in).split(" ");
                headers = readHeaders(in);
                headers.put(":host", host);
            }
            headers.put(":remote", s.getInetAddress().getHostAddress());
            Request r = new Request(line[0], line[1], headers, readBody(in, headers));
            Reply reply;
            try {
                Handler h = routes.get(r.host + r.path);
                for (Map.Entry<String, Handler> e : routes.entrySet()) {
                    String k = e.getKey();
                    if (h == null && k.endsWith("*") && (r.host + r.path).startsWith(k.substring(0, k.length() - 1))) h = e.getValue();
                }
                reply = h != null ? h.handle(r) : serveFile(r);
            } catch (Exception e) {
                reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
            reply.write(out, "HEAD".equals(r.method));
        } catch (Exception e) {
            // the client went away or sent no request
        }
    }

    private static Reply serveFile(Request r) {
        byte[] data = "GET".equals(r.method) || "HEAD".equals(r.method) ? r.data(r.path) : null;
        if (data == null) return new Reply(404, "text/plain", ("no " + r.host + r.path).getBytes(StandardCharsets.UTF_8));
        String type = URLConnection.guessContentTypeFromName(r.path);
        if (type == null) type = r.path.endsWith(".json") ? "application/json" : r.path.endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : "application/octet-stream";
        return bytes(r, type, data);
    }

    /** The data as the answer to a GET, or the part of it that the request's Range asks for. */
    static Reply bytes(Request r, String type, byte[] data) {
        String range = r.headers.get("range");
        if (range == null || !range.startsWith("bytes=")) return new Reply(200, type, data);
        String[] fromTo = range.substring(6).split("-", 2);
        int from = Integer.parseInt(fromTo[0]), to = fromTo[1].isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(fromTo[1]), data.length - 1);
        if (from >= data.length || from > to) return new Reply(416, "text/plain", new byte[0]).header("Content-Range", "bytes */" + data.length);
        return new Reply(206, type, Arrays.copyOfRange(data, from, to + 1)).header("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
    }

    private SSLContext tlsFor(String host) throws Exception {
        SSLContext ctx = tls.get(host);
        if (ctx != null) return ctx;
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        X509Certificate caCert = (X509Certificate) ca().getCertificate("ca");
        ks.setKeyEntry("leaf", leafKeys.getPrivate(), PW, new Certificate[]{
                cert(host, leafKeys.getPublic(), (PrivateKey) ca.getKey("ca", PW)), caCert});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PW);
        ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        tls.put(host, ctx);
        return ctx;
    }

    /** The CA, kept in the temp folder so that a client JVM and the server JVM share it. */
    private static synchronized KeyStore ca() throws Exception {
        if (ca != null) return ca;
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        leafKeys = gen.generateKeyPair();
        ca = KeyStore.getInstance("PKCS12");
        if (CA_FILE.isFile()) {
            try (InputStream in = new FileInputStream(CA_FILE)) { ca.load(in, PW); }
            return ca;
        }
        KeyPair keys = gen.generateKeyPair();
        ca.load(null, null);
        ca.setKeyEntry("ca", keys.getPrivate(), PW, new Certificate[]{cert(null, keys.getPublic(), keys.getPrivate())});
        try (OutputStream out = new FileOutputStream(CA_FILE)) { ca.store(out, PW); }
        return ca;
    }

    /** A CA certificate (host null) or one for the host, signed by the CA's key. */
    private static X509Certificate cert(String host, PublicKey key, PrivateKey signer) throws Exception {
        long now = new Date().getTime(); // the real clock, also under a test's fake one
        X500Name caName = new X500Name("CN=Stand-in CA");
        JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(caName, new BigInteger(64, new SecureRandom()),
                new Date(now - 86400000L), new Date(now + 3650 * 86400000L), host == null ? caName : new X500Name("CN=" + host), key);
        if (host == null) b.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
        else b.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName(
                host.matches("[\\d.]+|.*:.*") ? GeneralName.iPAddress : GeneralName.dNSName, host)));
        return new JcaX509CertificateConverter().getCertificate(b.build(new JcaContentSignerBuilder("SHA256withRSA").build(signer)));
    }

    static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) throw new EOFException();
            if (c != '\r') sb.append((char) c);
        }
        return sb.toString();
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> h = new HashMap<>();
        for (String l; !(l = readLine(in)).isEmpty(); ) {
            int colon = l.indexOf(':');
            if (colon > 0) h.put(l.substring(0, colon).trim().toLowerCase(Locale.ROOT), l.substring(colon + 1).trim());
        }
        return h;
    }

    private static byte[] readBody(InputStream in, Map<String, String> h) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(h.get("transfer-encoding"))) {
            for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) body.write(readN(in, n));
            while (!readLine(in).isEmpty()) { /* trailers */ }
        } else if (h.containsKey("content-length")) {
            body.write(readN(in, Integer.parseInt(h.get("content-length"))));
        }
        return body.toByteArray();
    }

    private static byte[] readN(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        for (int off = 0, r; off < n; off += r) if ((r = in.read(b, off, n - off)) < 0) throw new EOFException();
        return b;
    }
}
