/*
 * Parser returns null and Replace returns false for any input, and both public key strings start
 * empty; subclasses can override both methods.
 */
package com.quamevan.player.common.download;

import java.util.ArrayList;

public class BaseParser   {
    public String mExtXKey = "";
    public String mExtXKeyLocalUrl= "";
    //M3u8加解密部分开放
    public  ArrayList<String> Parser(String filename) {
        return  null;
    }

    public boolean Replace(String url, String text,  ArrayList<String> textlist) {
        return false;
    }
}
