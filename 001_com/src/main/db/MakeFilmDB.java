import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * Build step: turns filmscrapy.sql into the SQLite file "filmscrapy", packs it as the 7z archive
 * raw/filmscrapy_db and copies its version file to raw/filmscrapy_json.
 * Usage: java MakeFilmDB.java SQL_FILE JSON_FILE RES_DIR
 */
public class MakeFilmDB {
    public static void main(String[] args) throws Exception {
        File sql = new File(args[0]), json = new File(args[1]), raw = new File(args[2], "raw");
        File archive = new File(raw, "filmscrapy_db"), version = new File(raw, "filmscrapy_json");
        if (archive.lastModified() > Math.max(sql.lastModified(), json.lastModified())
                && version.lastModified() >= json.lastModified()) {
            return;
        }
        raw.mkdirs();
        File tmp = Files.createTempDirectory("filmdb").toFile();
        File db = new File(tmp, "filmscrapy");
        try (Connection conn = DriverManager.getConnection("jdbc:sqlite:" + db.getAbsolutePath());
             Statement st = conn.createStatement()) {
            conn.setAutoCommit(false);
            StringBuilder cur = new StringBuilder();
            for (String line : Files.readAllLines(sql.toPath(), StandardCharsets.UTF_8)) {
                if (line.startsWith("--") || line.trim().isEmpty()) {
                    continue;
                }
                cur.append(line).append('\n');
                if (line.trim().endsWith(";")) {
                    st.executeUpdate(cur.toString());
                    cur.setLength(0);
                }
            }
            conn.commit();
        }
        try (SevenZOutputFile out = new SevenZOutputFile(archive)) {
            SevenZArchiveEntry entry = out.createArchiveEntry(db, "filmscrapy");
            out.putArchiveEntry(entry);
            out.write(Files.readAllBytes(db.toPath()));
            out.closeArchiveEntry();
        }
        Files.copy(json.toPath(), version.toPath(), StandardCopyOption.REPLACE_EXISTING);
        db.delete();
        tmp.delete();
    }
}
