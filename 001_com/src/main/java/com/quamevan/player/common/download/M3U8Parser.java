/*
 * Reads an M3U8 playlist to list its segment lines and record the quoted URI from its EXT-X-KEY
 * line, then writes a copy pointing at local files. Parser fills tsList and mExtXKey, and Replace
 * later uses a caller's path list and mExtXKeyLocalUrl, both fields inherited from BaseParser.
 * Replace matches segments to paths by position, so tsList must follow Parser's order. Both
 * methods read UTF-8 and report failure with an empty list or false.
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

public class M3U8Parser extends BaseParser{
    private  static final String TAG = "M3U8Parser";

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
                    if(lineStr.length() > 0) {
                        // A key line matches anywhere in the line and never goes into tsList. If
                        // there are several key lines, the last quoted URI wins.
                        if( lineStr.indexOf("#EXT-X-KEY:") >= 0) {
                            //EXT-X-KEY:METHOD=AES-128,URI="enc.key"
                            //暂时存放在全局变量里，
                            try {
                                int nUriPos = lineStr.indexOf("URI=\"");
                                if (nUriPos >= 0) {
                                    int nEndUriPos = lineStr.indexOf("\"", nUriPos + "URI=\"".length());
                                    // A URI with no closing quote gives -1 here, so mExtXKey keeps
                                    // its earlier value.
                                    if (nEndUriPos > nUriPos) {
                                        mExtXKey = lineStr.substring(nUriPos + "URI=\"".length(), nEndUriPos);
                                    }
                                }
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }

                        }else{
                            char ch = lineStr.charAt(0);
                            // Every non-empty line not starting with '#' counts as a segment,
                            // including absolute URLs, and file order is kept.
                            if(ch != '#') {
                                tsList.add(lineStr);
                            }
                            continue;
                        }
                    }

                }
                bufferedReader.close();
                read.close();
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }else {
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
                    // If the key line has no quoted URI, it is written unchanged.
                    if(lineStr.length() > 0 && lineStr.indexOf("#EXT-X-KEY:") >= 0 && mExtXKeyLocalUrl.length() > 0) {
                        try {
                            int nUriPos = lineStr.indexOf("URI=\"");
                            if (nUriPos >= 0) {
                                int nEndUriPos = lineStr.indexOf("\"", nUriPos + "URI=\"".length());
                                if (nEndUriPos > nUriPos) {
                                    String str1 = lineStr.substring(nUriPos + "URI=\"".length(), nEndUriPos);
                                    // String.replace swaps every occurrence of the URI text in the
                                    // line. For example, URI="enc.key" with a local URL of
                                    // "/data/k/enc.key" becomes URI="/data/k/enc.key".
                                    lineStr = lineStr.replace(str1,mExtXKeyLocalUrl);
                                }
                            }
                            out.write(lineStr);
                            out.write('\n');
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }

                        continue;
                    }

                    // Tags, comments and empty lines are copied unchanged. With no local key URL
                    // set, EXT-X-KEY lines also pass through here unchanged.
                    if(lineStr.length() == 0 || lineStr.charAt(0) == '#') {
                        out.write(lineStr);
                        out.write('\n');
                        continue;

                    }

                    // Only segment lines reach here, the same lines that Parser collected, so
                    // each takes the entry at its index.
                    if(nTSIndex >= 0 && nTSIndex < tsList.size()){
                        File fileTmp = new File(tsList.get(nTSIndex));
                        lineStr = fileTmp.getName();
                        out.write(lineStr);
                        out.write('\n');
                    }
                    nTSIndex++;

                }
                bufferedReader.close();

                out.flush();
                out.close();

                // Returns true whatever the counts of segments and tsList paths.
                return true;

            }catch(Exception ex){
                ex.printStackTrace();
            }
        }


        return false;
    }



}
