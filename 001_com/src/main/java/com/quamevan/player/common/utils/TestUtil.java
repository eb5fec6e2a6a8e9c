/*
 * Appends a line of text to a file by reading the whole file and rewriting it, showing numbered
 * toasts to mark which step was reached. doTest builds the path, creates the file if needed and
 * calls writeFileContent.
 */
package com.quamevan.player.common.utils;

import com.quamevan.player.common.ToastUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

public class TestUtil {
    public static void doTest(String dest, String assetsName) {
        ToastUtils.show("---------1");
        // 要保存的文件路径
        String filePath = dest + assetsName + ".txt";
        // The path is plain concatenation, so dest needs a trailing separator: "/sdcard/t/" with
        // "a" gives "/sdcard/t/a.txt", while "/sdcard/t" gives "/sdcard/ta.txt".
        File file = new File(filePath);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            writeFileContent(filePath, "ali baba");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the rewrite finished; a missing file or a read or write error is
     * caught, shows "---------4" and returns false, yet "---------3" appears in both cases. An
     * IOException thrown by a close in finally still propagates.
     */
    public static boolean writeFileContent(String filePath, String content) throws IOException {
        boolean flag = false;

        // 打开原有文件 将末尾添加内容一起写入文件
        String str = content + "\r\n";

        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        FileOutputStream fos = null;
        PrintWriter pw = null;
        try {
            // 文件路径
            File file = new File(filePath);
            // 将文件读入输入流
            fis = new FileInputStream(file);
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);
            StringBuffer buffer = new StringBuffer();

            // 文件原有内容
            for (String line; (line = br.readLine()) != null; ) {
                // Copied lines get the platform line separator in place of their original endings,
                // while the appended text always ends in \r\n.
                buffer.append(line);
                buffer.append(System.getProperty("line.separator"));
            }
            buffer.append(str);

            fos = new FileOutputStream(file);
            pw = new PrintWriter(fos);
            pw.write(buffer.toString().toCharArray());
            pw.flush();
            flag = true;
            ToastUtils.show("---------2");

        } catch (Exception e) {
            ToastUtils.show("---------4");
            e.printStackTrace();
        } finally {
            if (pw != null) {
                pw.close();
            }
            if (fos != null) {
                fos.close();
            }
            if (br != null) {
                br.close();
            }
            if (isr != null) {
                isr.close();
            }
            if (fis != null) {
                fis.close();
            }
        }

        ToastUtils.show("---------3");
        return flag;
    }
}
