/*
 * Reads and rewrites concat lists in which lines beginning with "file " name the segments. Parser
 * collects the text after that prefix, in file order. Replace copies the source to destFile,
 * writing the nth file entry as "file " plus the name part of the nth path in tsList. Both read
 * UTF-8, and on failure they print the stack trace and return an empty list or false.
 */
package com.quamevan.player.common.download;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class FFConcatParser extends BaseParser{
    private  static final String TAG = "FFConcatParser";
    private static final String FILE_HEADER = "file ";


    public ArrayList<String> Parser(String srcFile) {
        ArrayList<String> tsList = new ArrayList<String>();
        File file = new File(srcFile);
        String fileEncode = "UTF-8";
        if(file.exists()) {
            try {
                InputStreamReader read = new InputStreamReader(
                        new FileInputStream(file), fileEncode);
                BufferedReader bufferedReader = new BufferedReader(read);

                String lineStr = null;
                while ((lineStr = bufferedReader.readLine()) != null) {
                    // Only lines whose first characters are exactly "file " count, so "file
                    // seg0.ts" yields "seg0.ts" and an indented line is skipped.
                    if(lineStr.length() > 0 && lineStr.indexOf(FILE_HEADER) == 0) {
                        lineStr = lineStr.substring(FILE_HEADER.length()) ;
                        tsList.add(lineStr);
                    }

                }
                bufferedReader.close();
                read.close();
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }else {
            // A missing source file returns an empty list rather than null.
            Log.i(TAG, "parse failed!");
        }

        return tsList;
    }

    public boolean Replace(String srcFile, String destFile, ArrayList<String> tsList) {
        File file = new File(srcFile);
        if (file.exists()) {
            try {
                File dest = new File(destFile);
                OutputStreamWriter out = new OutputStreamWriter(
                        new FileOutputStream(dest), "UTF-8");
                String fileEncode = "UTF-8";

                InputStreamReader read = new InputStreamReader(
                        new FileInputStream(file), fileEncode);
                BufferedReader bufferedReader = new BufferedReader(read);

                String lineStr = null;
                int nTSIndex = 0;
                while ((lineStr = bufferedReader.readLine()) != null) {
                    // Every line that is not a file entry, empty lines included, is copied
                    // unchanged.
                    if (lineStr.indexOf(FILE_HEADER) != 0) {
                        out.write(lineStr);
                        out.write('\n');
                        continue;
                    }

                    // For example, a tsList entry "/sdcard/dl/abc/0001.ts" becomes "file 0001.ts".
                    // File entries past the end of tsList are left out of the output.
                    if (nTSIndex >= 0 && nTSIndex < tsList.size()) {
                        File fileTmp = new File(tsList.get(nTSIndex));
                        lineStr = FILE_HEADER + fileTmp.getName();
                        out.write(lineStr);
                        out.write('\n');
                    }
                    nTSIndex++;
                }
                bufferedReader.close();

                out.flush();
                out.close();

                // Returns true even when tsList has fewer or more paths than the source has file
                // entries.
                return true;

            }catch(Exception ex){
                ex.printStackTrace();
            }
        }


        return false;
    }


}
