/*
 * Plain holder for one update-check reply, filled field by field from the server JSON by
 * AutoUpdateManager.ParseJson.
 */
package com.quamevan.player.autoupdate.mgr;

public class UpdateInfo {
    public int m_nCode;
    public int m_nAppcode;
    public boolean m_bForce_update;
    public String m_strCategory;
    public String m_strMD5;
    public String m_strTips;
    public String m_strUrl;
    public String m_strVersion;
    public int m_nStatusCode;
}
