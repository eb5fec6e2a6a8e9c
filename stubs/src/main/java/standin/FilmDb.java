package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.apache.commons.compress.utils.SeekableInMemoryByteChannel;

import java.util.Arrays;

/**
 * The film database update: the version check, the storage JSON and the packages they point at, from
 * cdn.example/db/packages.json (each package a 7z of the SQL data file of its name, as UnzipDB and
 * IncrementDB read it).
 */
final class FilmDb {
    private static final String CDN = "cdn.example";

    /** The newest package when the db_version that the app sends is older, else code 404. */
    static Reply versionCheck(Request r) throws Exception {
        JsonObject p = newest(), o = entry(p, p.get("version"));
        if (p.get("version").getAsInt() <= Data.intOf(String.valueOf(r.param("db_version")), 0)) {
            o = new JsonObject();
            o.addProperty("code", 404);
            o.addProperty("message", "已是最新数据");
            return Data.json(o);
        }
        o.addProperty("code", 200);
        o.add("new_version", p.get("version"));
        return Data.json(o);
    }

    /** current_version: the newest package; versions: each package under the version it updates. */
    static Reply storageJson(Request r) throws Exception {
        JsonObject o = new JsonObject(), p = newest();
        JsonArray versions = new JsonArray();
        for (JsonElement e : packages()) versions.add(entry(e.getAsJsonObject(), e.getAsJsonObject().get("from")));
        o.add("current_version", entry(p, p.get("version")));
        o.add("versions", versions);
        return Data.json(o);
    }

    static Reply pack(Request r) throws Exception {
        byte[] b = packed(r.path);
        return b == null ? Data.status(404, "no " + r.path) : StandInServer.bytes(r, "application/x-7z-compressed", b);
    }

    private static JsonArray packages() throws Exception {
        return Data.json(CDN, "/db/packages.json").getAsJsonArray("packages");
    }

    private static JsonObject newest() throws Exception {
        JsonObject best = null;
        for (JsonElement e : packages()) {
            if (best == null || e.getAsJsonObject().get("version").getAsInt() > best.get("version").getAsInt()) best = e.getAsJsonObject();
        }
        return best;
    }

    private static JsonObject entry(JsonObject p, JsonElement version) throws Exception {
        JsonObject o = new JsonObject();
        String file = p.get("file").getAsString();
        o.add("version", version);
        o.add("min_app_ver", p.get("min_app_ver"));
        o.add("updatemode", p.get("updatemode"));
        o.addProperty("url", "http://" + CDN + file);
        o.addProperty("md5", Data.md5(packed(file)));
        return o;
    }

    /** /db/NAME.7z: the 7z archive of the data file /db/NAME.sql (the same bytes each time). */
    private static byte[] packed(String path) throws Exception {
        byte[] sql = path.endsWith(".7z") ? Data.bytes(CDN, path.substring(0, path.length() - 3) + ".sql") : null;
        if (sql == null) return null;
        SeekableInMemoryByteChannel ch = new SeekableInMemoryByteChannel();
        try (SevenZOutputFile out = new SevenZOutputFile(ch)) {
            SevenZArchiveEntry e = new SevenZArchiveEntry();
            e.setName(path.substring(path.lastIndexOf('/') + 1, path.length() - 3) + ".sql");
            out.putArchiveEntry(e);
            out.write(sql);
            out.closeArchiveEntry();
            out.finish();
            return Arrays.copyOf(ch.array(), (int) ch.size());
        }
    }
}
