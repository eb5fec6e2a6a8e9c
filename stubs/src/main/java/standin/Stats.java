package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The statistics server: signed form POSTs (iVersion, dateTime, sign, logs) as RetrofitClient sends
 * them; sign is the md5 of logs + dateTime + the salt that the app and the server share.
 */
final class Stats {
    private static final String SALT = "SIGN_SALT_PLACEHOLDER";

    /** A report (playurl, playErr, invalidurl, ad, album, requrl, ...): taken when signed. */
    static Reply report(Request r) throws Exception {
        return signed(r) ? Reply.json("{\"code\":200,\"msg\":\"OK\"}") : Data.status(403, "{\"code\":403,\"msg\":\"bad sign\"}");
    }

    /** The ranking for the top_type in logs (0 day, 1 week, 2 month), from phb.json. */
    static Reply ranking(Request r) throws Exception {
        if (!signed(r)) return Data.status(403, "{\"code\":403,\"msg\":\"bad sign\"}");
        JsonElement type = JsonParser.parseString(r.param("logs")).getAsJsonObject().get("top_type");
        JsonElement period = type == null ? null : Data.json(r.host, r.path + ".json").get(type.getAsString());
        if (period == null) return Data.status(404, "{\"code\":404,\"msg\":\"no such top_type\"}");
        JsonObject o = period.getAsJsonObject();
        o.add("top_type", type);
        return Data.json(o);
    }

    private static boolean signed(Request r) throws Exception {
        String logs = r.param("logs"), time = r.param("dateTime"), sign = r.param("sign");
        return logs != null && time != null && Data.md5(logs + time + SALT).equalsIgnoreCase(String.valueOf(sign));
    }
}
