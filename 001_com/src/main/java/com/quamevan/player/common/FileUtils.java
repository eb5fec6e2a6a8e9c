package com.quamevan.player.common;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    /** The file's text; empty for a file not written yet (the log server reads logs of earlier runs). */
    public static String readFile(String path) throws IOException {
        if (!new File(path).exists()) return "";
        return new String(readAll(new FileInputStream(path)), StandardCharsets.UTF_8);
    }

    /** The file's bytes, or null when it cannot be read. */
    public static byte[] readFileBytes(String path) {
        try {
            return readAll(new FileInputStream(path));
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static void write(String path, byte[] data, boolean append) throws IOException {
        File f = new File(path);
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        try (OutputStream os = new FileOutputStream(f, append)) {
            os.write(data);
        }
    }

    public static void writeStringTo(String path, String text) throws IOException {
        write(path, text.getBytes(StandardCharsets.UTF_8), false);
    }

    public static boolean writeBytesTo(String path, byte[] data) {
        try {
            write(path, data, false);
            return true;
        } catch (IOException e) {
            LogUtil.e(e);
            return false;
        }
    }

    public static boolean appendStrToFile(String text, String path) {
        if (text == null || path == null) {
            return false;
        }
        try {
            write(path, text.getBytes(StandardCharsets.UTF_8), true);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Copies a raw resource to destPath; an existing file is replaced only when overwrite. */
    public static void copyRawTo(Context context, int rawResId, String destPath, boolean overwrite) throws IOException {
        if (!overwrite && new File(destPath).exists()) {
            return;
        }
        write(destPath, readAll(context.getResources().openRawResource(rawResId)), false);
    }

    public static boolean fileIsExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isDirecotry(String path) {
        return path != null && new File(path).isDirectory();
    }

    public static boolean makeDirs(String path) {
        File f = new File(path);
        return f.isDirectory() || f.mkdirs();
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    public static boolean deleteFolder(String path) {
        return path != null && FileFunction.deleteDir(new File(path));
    }

    /** The parent folder of path, "" when it has none. */
    public static String getParentPath(String path) {
        String parent = new File(path).getParent();
        return parent == null ? "" : parent;
    }

    /** The text of path up to and including its last separator. */
    public static String getParentPath2(String path) {
        return path.substring(0, path.lastIndexOf(File.separatorChar) + 1);
    }

    public static String getFileName(String path) {
        return new File(path).getName();
    }

    /** The text of path after its last separator. */
    public static String getFileName2(String path) {
        return path.substring(path.lastIndexOf(File.separatorChar) + 1);
    }

    /** The extension of the file at path, "" for a folder or a name without one. */
    public static String getExtName(String path) {
        return new File(path).isDirectory() ? "" : getExtNameNoFile(getFileName(path));
    }

    /** The extension in the text of a path, without looking at the file. */
    public static String getExtNameNoFile(String path) {
        String name = getFileName2(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
