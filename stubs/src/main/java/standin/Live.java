package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * The live channel service as com.me.jpacg.jsload.utils.LiveUtil asks it, from
 * api.player.example/v1/live/channels.json (the groups, the recommended channel ids and each
 * channel's streams), and the live streams on media.example.
 */
final class Live {
    private static JsonObject data() throws Exception {
        return Data.json("api.player.example", "/v1/live/channels.json");
    }

    /** Every group with its channels. */
    static Reply channels(Request r) throws Exception {
        return groups(null);
    }

    /** The groups with only their recommended channels. */
    static Reply recommend(Request r) throws Exception {
        return groups(data().getAsJsonArray("recommend"));
    }

    private static Reply groups(JsonArray only) throws Exception {
        JsonArray groups = new JsonArray();
        for (JsonElement g : data().getAsJsonArray("channelCategories")) {
            JsonObject group = g.getAsJsonObject().deepCopy();
            JsonArray channels = new JsonArray();
            for (JsonElement c : group.getAsJsonArray("channels")) {
                if (only == null || only.contains(c.getAsJsonObject().get("channelId"))) channels.add(c);
            }
            group.add("channels", channels);
            if (channels.size() > 0) groups.add(group);
        }
        JsonObject o = new JsonObject();
        o.addProperty("errCode", 0);
        o.add("channelCategories", groups);
        return Data.json(o);
    }

    /** The streams of channelId; code 404 for a channel the service doesn't have. */
    static Reply streams(Request r) throws Exception {
        JsonElement streams = data().getAsJsonObject("streams").get(String.valueOf(r.param("channelId")));
        if (streams == null) return Reply.json("{\"code\":404,\"data\":null}");
        JsonArray list = new JsonArray();
        for (JsonElement s : streams.getAsJsonArray()) {
            JsonObject o = s.getAsJsonObject().deepCopy();
            o.remove("down");
            list.add(o);
        }
        return Reply.json("{\"code\":0,\"data\":{\"channelStream\":" + list + "}}");
    }

    /** The play address of a stream url: media.example/live/CHANNEL/STREAM.m3u8. */
    static Reply parse(Request r) throws Exception {
        for (java.util.Map.Entry<String, JsonElement> c : data().getAsJsonObject("streams").entrySet()) {
            for (JsonElement s : c.getValue().getAsJsonArray()) {
                if (s.getAsJsonObject().get("url").getAsString().equals(r.param("url"))) {
                    return Reply.json("{\"code\":0,\"data\":{\"url\":\"http://media.example/live/" + c.getKey() + "/" + s.getAsJsonObject().get("id").getAsString() + ".m3u8\"}}");
                }
            }
        }
        return Reply.json("{\"code\":404,\"data\":null}");
    }

    /** /live/CHANNEL/STREAM.m3u8: the last three 10 s segments of the channel (none from a stream that is down); /live/.../N.ts. */
    static Reply stream(Request r) throws Exception {
        String[] p = r.path.split("/");
        if (p.length == 5 && r.path.endsWith(".ts")) return Sites.ts();
        JsonElement streams = p.length == 4 ? data().getAsJsonObject("streams").get(p[2]) : null;
        String id = p.length == 4 ? p[3].replace(".m3u8", "") : "";
        for (JsonElement s : streams == null ? new JsonArray() : streams.getAsJsonArray()) {
            JsonObject o = s.getAsJsonObject();
            if (o.get("id").getAsString().equals(id) && !o.has("down")) {
                long seq = System.currentTimeMillis() / 10000;
                StringBuilder m = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:" + seq + "\n");
                for (long n = seq; n < seq + 3; n++) m.append("#EXTINF:10.0,\n").append(id).append('/').append(n).append(".ts\n");
                return new Reply(200, "application/vnd.apple.mpegurl", m.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        return Data.status(404, "no " + r.path);
    }
}
