package com.quamevan.player.common;

import android.content.Context;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class FileFunction {

    public interface progressCallback {
        void progress(int percent);
    }

    /** The lower-case hex MD5 of a file's content, or null when it cannot be read. */
    public static String MD5(String filePath) {
        try (InputStream in = new FileInputStream(filePath)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return toHex(md.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** The lower-case hex MD5 of a string's UTF-8 bytes (null counts as ""). */
    public static String MD5String(String text) {
        return TextUtil.getMD5Hash((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static boolean fileIsExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean dirIsExists(String path) {
        return path != null && new File(path).isDirectory();
    }

    /** True when the file is missing or its MD5 is not md5 (case ignored). */
    public static boolean fileIsExpire(String path, String md5) {
        if (!fileIsExists(path) || md5 == null) {
            return true;
        }
        String fileMd5 = MD5(path);
        return fileMd5 == null || !fileMd5.equalsIgnoreCase(md5);
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File f = new File(path);
        return f.isDirectory() ? deleteDir(f) : f.delete();
    }

    public static boolean deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }

    public static boolean copyFile(String src, String dest) {
        try (InputStream in = new FileInputStream(src)) {
            return copy(in, dest);
        } catch (IOException e) {
            LogUtil.e(e);
            return false;
        }
    }

    private static boolean copy(InputStream in, String dest) throws IOException {
        File out = new File(dest);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        try (OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
        }
        return true;
    }

    /**
     * The first of paths that holds the raw resource: an existing file is kept unless overwrite,
     * otherwise the resource is copied there. "" when it can be put at none of them.
     */
    public static String getSharedDataPath(Context context, String[] paths, int rawResId, boolean overwrite) {
        for (String path : paths) {
            if (!overwrite && fileIsExists(path)) {
                return path;
            }
            try (InputStream in = context.getResources().openRawResource(rawResId)) {
                if (copy(in, path)) {
                    return path;
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
        return "";
    }

    private static String getSharedPath(Context context, int rawResId) {
        String name = context.getResources().getResourceEntryName(rawResId);
        String path = new File(new File(context.getCacheDir(), "shared"), name).getAbsolutePath();
        return getSharedDataPath(context, new String[]{path}, rawResId, true);
    }

    /** The bundled film database archive (a raw resource) as a file. */
    public static String getSharedDBPath(Context context, int rawResId) {
        return getSharedPath(context, rawResId);
    }

    /** The bundled version JSON of the film database (a raw resource) as a file. */
    public static String getSharedJsonPath(Context context, int rawResId) {
        return getSharedPath(context, rawResId);
    }

    /**
     * Extracts the 7z archive src into destDir, adding each extracted file's path to outFiles and
     * reporting the percent done. Returns 0 on success and 2, like 7-Zip's fatal error, when the
     * archive cannot be read or written out. The 7-Zip tool resource is not needed here.
     */
    public static int decompressfor7Z(Context context, String src, int sevenZipRawId, String destDir,
                                      ArrayList<String> outFiles, progressCallback callback) {
        try (SevenZFile sevenZ = new SevenZFile(new File(src))) {
            long total = 0;
            for (SevenZArchiveEntry e : sevenZ.getEntries()) {
                total += e.hasStream() ? e.getSize() : 0;
            }
            long done = 0;
            int lastPercent = -1;
            byte[] buf = new byte[64 * 1024];
            SevenZArchiveEntry entry;
            while ((entry = sevenZ.getNextEntry()) != null) {
                File out = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = sevenZ.read(buf, 0, buf.length)) > 0) {
                        os.write(buf, 0, n);
                        done += n;
                        int percent = total > 0 ? (int) (done * 100 / total) : 100;
                        if (percent != lastPercent && callback != null) {
                            lastPercent = percent;
                            callback.progress(percent);
                        }
                    }
                }
                outFiles.add(out.getAbsolutePath());
            }
            return 0;
        } catch (IOException e) {
            LogUtil.e(e);
            return 2;
        }
    }
}
