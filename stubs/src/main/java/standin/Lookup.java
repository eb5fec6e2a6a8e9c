package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;

/** Look-ups answered from the data of the request's host: addresses, versions, app lists, categories. */
final class Lookup {
    /** The address page (ic.json: the page, and the address the outside sees for each client address). */
    static Reply ip(Request r) throws Exception {
        JsonObject d = Data.json(r.host, "/ic.json");
        JsonElement seen = d.getAsJsonObject("addresses").get(r.headers.get(":remote"));
        String ip = seen != null ? seen.getAsString() : r.headers.get(":remote");
        return new Reply(200, "text/html; charset=utf-8", d.get("page").getAsString().replace("{ip}", ip).getBytes(StandardCharsets.UTF_8));
    }

    /** The newest release of the productid (get_version.json) with its download address and md5. */
    static Reply newestVersion(Request r) throws Exception {
        JsonElement release = Data.json(r.host, "/gsbtools/get_version.json").get(String.valueOf(r.param("productid")));
        JsonObject o = release == null ? new JsonObject() : Data.link(release.getAsJsonObject(), r.host);
        o.addProperty("code", release == null ? 404 : 200);
        return Data.json(o);
    }

    /** The apps recommended on the channel (those without "channels" on every channel). */
    static Reply recApps(Request r) throws Exception {
        JsonArray apps = new JsonArray();
        for (JsonElement e : Data.json(r.host, "/v1/player/tv_cl_rec_apps.json").getAsJsonArray("apps")) {
            JsonObject app = Data.link(e.getAsJsonObject(), r.host);
            JsonElement channels = app.remove("channels");
            if (channels == null || channels.getAsJsonArray().contains(new JsonPrimitive(String.valueOf(r.param("channel"))))) apps.add(app);
        }
        return Data.json(apps);
    }

    /** The script plug-ins that SyncLiveChannel keeps, each with its address and md5. */
    static Reply scriptPlugins(Request r) throws Exception {
        JsonObject o = Data.json(r.host, "/v1/player/plugins.json");
        JsonArray list = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("data")) list.add(Data.link(e.getAsJsonObject(), r.host));
        o.add("data", list);
        return Data.json(o);
    }

    /** The VIP live categories (service.xml), stamped with the time of the answer. */
    static Reply vipCategories(Request r) throws Exception {
        long now = System.currentTimeMillis();
        String xml = Data.text(r.host, "/b2b/livetv/service.xml").replace("{timeLong}", String.valueOf(now))
                .replace("{time}", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(now)));
        return new Reply(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }
}
