/*
 * Reads the OSS update manifest into an UpdateDBInfo. The "current_version" object supplies the
 * latest version and the default link, mode, MD5 and minimum app version. The first "versions"
 * entry whose version equals the caller's data version then replaces everything except the latest
 * version. Call parse before getDBInfo, which returns null until then.
 */
package com.quamevan.player.updatedb;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseOSSJson {

    private UpdateDBInfo mUpdateInfo = null;

    public boolean parse (String jsonStr, int dataVersion){
        try {
            JSONObject jsonMain = new JSONObject(jsonStr);

            JSONObject jsonCurrent = jsonMain.optJSONObject("current_version");

            mUpdateInfo = new UpdateDBInfo();
            mUpdateInfo.mCode = 200;
            mUpdateInfo.mMinAppVersion = jsonCurrent.getInt("min_app_ver");
            mUpdateInfo.mCurVersion = jsonCurrent.getInt("version");
            mUpdateInfo.mLink = jsonCurrent.getString("url");
            mUpdateInfo.mUpdatemode = jsonCurrent.getString("updatemode");
            mUpdateInfo.mMD5 = jsonCurrent.getString("md5");

            JSONArray jsonVersions = jsonMain.optJSONArray("versions");
            for (int i = 0; i < jsonVersions.length(); i++) {
                JSONObject jsonItem = jsonVersions.optJSONObject(i);
                // optLong yields 0 for an entry with no version, so a caller data version of 0
                // matches such an entry.
                if (jsonItem.optLong("version") == dataVersion){
                    mUpdateInfo.mMinAppVersion = jsonItem.getInt("min_app_ver");
                    mUpdateInfo.mLink = jsonItem.getString("url");
                    mUpdateInfo.mUpdatemode = jsonItem.getString("updatemode");
                    mUpdateInfo.mMD5 = jsonItem.getString("md5");
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public UpdateDBInfo getDBInfo() { return mUpdateInfo; }
}
