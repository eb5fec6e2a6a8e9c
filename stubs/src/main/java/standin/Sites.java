package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

/**
 * The video sites of the shipped film database, as the plug-in's extractors (Mgtv, YoukuWeb, Bilibili)
 * read them, and their streams on media.example. media.example/videos.json holds each site's videos
 * ([title, seconds] by id), the ones removed (pages without a stream) and each site's qualities.
 */
final class Sites {
    private static final String MEDIA = "http://media.example";

    /** [title, seconds] of the site's video, or null when the site has none or removed it. */
    private static JsonArray video(String site, String id) throws Exception {
        JsonObject d = Data.json("media.example", "/videos.json");
        JsonElement v = d.getAsJsonObject(site).get(id);
        return v == null || d.getAsJsonArray("removed").contains(new JsonPrimitive(site + "/" + id)) ? null : v.getAsJsonArray();
    }

    /** [site quality, file name, kbit/s] of each quality of the site. */
    private static JsonArray qualities(String site) throws Exception {
        return Data.json("media.example", "/videos.json").getAsJsonObject("qualities").getAsJsonArray(site);
    }

    private static Reply html(String s) {
        return new Reply(200, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    static Reply mgtvVideo(Request r) throws Exception {
        String vid = String.valueOf(r.param("video_id"));
        JsonArray v = video("mgtv", vid);
        if (v == null) return Reply.json("{\"code\":30001,\"status\":404,\"msg\":\"视频不存在\"}");
        return Reply.json("{\"code\":200,\"status\":200,\"msg\":\"\",\"data\":{\"info\":{\"title\":" + v.get(0)
                + ",\"duration\":" + v.get(1) + ",\"paymark\":0},\"atc\":{\"pm2\":\"" + Data.md5("pm2" + vid) + "\"}}}");
    }

    /** The streams of the video, for the pm2 that /player/video gave. */
    static Reply mgtvSource(Request r) throws Exception {
        String vid = String.valueOf(r.param("video_id"));
        if (video("mgtv", vid) == null || !Data.md5("pm2" + vid).equals(r.param("pm2"))) return Reply.json("{\"code\":40001,\"status\":403,\"msg\":\"pm2 error\"}");
        JsonArray streams = new JsonArray();
        for (JsonElement q : qualities("mgtv")) {
            JsonObject s = new JsonObject();
            s.add("name", q.getAsJsonArray().get(0));
            s.addProperty("url", "/disp/mgtv/" + vid + "/" + q.getAsJsonArray().get(1).getAsString() + ".m3u8");
            streams.add(s);
        }
        return Reply.json("{\"code\":200,\"data\":{\"stream_domain\":[\"" + MEDIA + "\"],\"stream\":" + streams + "}}");
    }

    /** /disp/mgtv/VID/Q.m3u8: where the stream is. */
    static Reply mgtvDispatch(Request r) throws Exception {
        String[] p = r.path.split("/");
        if (p.length != 5 || video(p[2], p[3]) == null) return Data.status(404, "no " + r.path);
        return Reply.json("{\"status\":\"ok\",\"info\":\"" + MEDIA + "/hls" + r.path.substring(5) + "\"}");
    }

    static Reply youkuPage(Request r) throws Exception {
        String vid = r.path.replaceAll("^/v_show/id_([a-zA-Z0-9=]+)\\.html$", "$1");
        JsonElement v = Data.json("media.example", "/videos.json").getAsJsonObject("youku").get(vid);
        if (v == null) return Data.status(404, "no " + r.path);
        return html("<html><head><title>" + v.getAsJsonArray().get(0).getAsString() + "</title></head><body><script>window.PageConfig = {videoId: '"
                + vid + "', accessStatus: " + (video("youku", vid) != null) + "};</script></body></html>");
    }

    /** A new client token (cna) in the script and its ETag. */
    static Reply youkuCna(Request r) {
        String cna = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        return new Reply(200, "application/javascript", ("window.goldlog=(window.goldlog||{});goldlog.Etag=\"" + cna + "\";goldlog.stag=1;")
                .getBytes(StandardCharsets.UTF_8)).header("ETag", "\"" + cna + "\"");
    }

    static Reply youkuUps(Request r) throws Exception {
        String vid = String.valueOf(r.param("vid")), utid = r.param("utid");
        if (utid == null || utid.isEmpty()) return Reply.json("{\"e\":{\"code\":-1,\"desc\":\"no utid\"}}");
        JsonArray v = video("youku", vid);
        if (v == null) return Reply.json("{\"e\":{\"code\":0,\"desc\":\"\"},\"data\":{\"error\":{\"code\":-6001,\"note\":\"视频不存在\"}}}");
        long ms = v.get(1).getAsLong() * 1000;
        JsonArray streams = new JsonArray();
        for (JsonElement q : qualities("youku")) {
            JsonArray a = q.getAsJsonArray();
            JsonObject s = new JsonObject();
            s.addProperty("media_type", "standard");
            s.addProperty("audio_lang", "default");
            s.add("stream_type", a.get(0));
            s.addProperty("m3u8_url", MEDIA + "/hls/youku/" + vid + "/" + a.get(1).getAsString() + ".m3u8");
            s.addProperty("size", ms * a.get(2).getAsLong() / 8);
            s.addProperty("milliseconds_video", ms);
            streams.add(s);
        }
        return Reply.json("{\"e\":{\"code\":0,\"desc\":\"\"},\"data\":{\"video\":{\"id\":\"" + vid + "\",\"title\":" + v.get(0)
                + ",\"seconds\":" + v.get(1) + "},\"ups\":{\"psid\":\"" + Data.md5(vid + utid) + "\",\"ups_client_netip\":"
                + new JsonPrimitive(String.valueOf(r.param("client_ip"))) + "},\"stream\":" + streams + "}}");
    }

    /** The play log: taken when it names a video. */
    static Reply youkuLog(Request r) throws Exception {
        return r.param("vid") == null ? Data.status(400, "no vid") : Reply.text("ok");
    }

    /** /video/avAID/: the page, whose cid (the aid here) the play-url API takes. */
    static Reply bilibiliPage(Request r) throws Exception {
        String aid = r.path.replaceAll("^/video/av(\\d+)/?$", "$1");
        JsonElement v = Data.json("media.example", "/videos.json").getAsJsonObject("bilibili").get(aid);
        if (v == null) return Data.status(404, "no " + r.path);
        return html("<html><head><title>" + v.getAsJsonArray().get(0).getAsString() + "</title></head><body><script>window.__INITIAL_STATE__={\"aid\":"
                + aid + (video("bilibili", aid) != null ? ",\"cid\":" + aid : "") + "};</script></body></html>");
    }

    /** The segments of the cid, for a query signed with the key that the plug-in and the site share. */
    static Reply bilibiliPlayurl(Request r) throws Exception {
        String q = String.valueOf(r.query), cid = String.valueOf(r.param("cid"));
        int at = q.lastIndexOf("&sign=");
        JsonArray v = video("bilibili", cid);
        if (at < 0 || !Data.md5(q.substring(0, at) + "YOUR_SEC1_SECRET").equals(q.substring(at + 6)) || v == null) {
            return new Reply(200, "text/xml; charset=utf-8", "<video><result>error</result></video>".getBytes(StandardCharsets.UTF_8));
        }
        JsonArray a = qualities("bilibili").get(0).getAsJsonArray();
        long seconds = v.get(1).getAsLong();
        StringBuilder x = new StringBuilder("<video><result>suee</result><timelength>" + seconds * 1000 + "</timelength><format>flv</format><accept_format>flv</accept_format><accept_quality>"
                + a.get(0).getAsString() + "</accept_quality><quality>" + a.get(0).getAsString() + "</quality><from>local</from><seek_param>start</seek_param><seek_type>offset</seek_type>"
                + "<bp>0</bp><vip_status>0</vip_status><vip_type>0</vip_type><has_paid>false</has_paid>");
        for (long n = 1, from = 0; from < seconds; n++, from += 360) {
            long len = Math.min(360, seconds - from);
            x.append("<durl><order>").append(n).append("</order><length>").append(len * 1000).append("</length><size>").append(len * a.get(2).getAsLong() * 125)
                    .append("</size><url>").append(MEDIA).append("/flv/bilibili/").append(cid).append('/').append(n).append(".flv</url></durl>");
        }
        return new Reply(200, "text/xml; charset=utf-8", x.append("</video>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** /hls/SITE/ID/Q.m3u8 (the whole video in 10 s segments), /hls/SITE/ID/Q/N.ts and /flv/SITE/ID/N.flv. */
    static Reply stream(Request r) throws Exception {
        String[] p = r.path.split("/");
        JsonArray v = p.length >= 5 ? video(p[2], p[3]) : null;
        if (v == null) return Data.status(404, "no " + r.path);
        if (r.path.endsWith(".m3u8")) {
            StringBuilder m = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n");
            String q = p[4].substring(0, p[4].length() - 5);
            for (long n = 0, s = v.get(1).getAsLong(); n * 10 < s; n++) m.append("#EXTINF:").append(Math.min(10, s - n * 10)).append(".0,\n").append(q).append('/').append(n).append(".ts\n");
            return new Reply(200, "application/vnd.apple.mpegurl", m.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8));
        }
        if (r.path.endsWith(".flv")) return new Reply(200, "video/x-flv", new byte[]{'F', 'L', 'V', 1, 5, 0, 0, 0, 9, 0, 0, 0, 0});
        return ts();
    }

    /** One MPEG-TS null packet. */
    static Reply ts() {
        byte[] b = new byte[188];
        Arrays.fill(b, (byte) 0xff);
        b[0] = 0x47;
        b[1] = 0x1f;
        b[2] = (byte) 0xff;
        b[3] = 0x10;
        return new Reply(200, "video/mp2t", b);
    }
}
