/*
 * Holds one update server reply, filled from JSON by Parse or set directly by ParseOSSJson.
 */
package com.quamevan.player.updatedb;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDBInfo {

    public int mCode;
    public String mMessage;
    public int mMinAppVersion; // 兼容版本
    public int mCurVersion;    // 当前最新版本
    public int mVersion;       // 增量数据中的版本
    public String mLink;       // 链接
    public String mUpdatemode; // 更新数据模式
    public String mMD5;        // md5

// mVersion 是每次增量包的版本 ，mCurVersion是最新的版本号
//    {
//        "code": 202,
//            "message": "\u5df2\u7ecf\u662f\u6700\u65b0\u7528\u6237\u5e93"
//    }


    public static final String UPDATE_MODE_ALL = "all"; // 全量更新数据
    public static final String UPDATE_MODE_APPEND = "append"; // 增量更新数据

    /**
     * On code 200 it reads the download fields, taking mCurVersion from "new_version" and mVersion
     * from "version"; any other code reads only the message. A JSON error is printed, not thrown,
     * and keeps fields set before it: a reply without "md5" keeps mLink and mUpdatemode but never
     * sets mCurVersion.
     */
    public void Parse(String jsonStr){
        try {
            JSONObject json = new JSONObject(jsonStr);
            mCode = json.getInt("code");
            if (mCode == 200){
                mMinAppVersion = json.getInt("min_app_ver");
                mVersion = json.getInt("version");
                mLink = json.getString("url");
                mUpdatemode = json.getString("updatemode");
                mMD5 = json.getString("md5");
                mCurVersion = json.getInt("new_version");
            } else {
                mMessage = json.getString("message");
            }
        } catch (JSONException e){
            e.printStackTrace();
        }
    }
}
