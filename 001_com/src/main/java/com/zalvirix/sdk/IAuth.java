package com.zalvirix.sdk;

import android.content.Context;

/**
 * Contract for the authentication service; startAuth takes the directory that deleteAuthFiles
 * later clears.
 */
public interface IAuth {

    /**
     * start auth
     *
     * @param context
     * @return
     */
    public boolean startAuth(Context context, String filesPath);

    /**
     * delete auth files.
     *
     * @param context
     */
    public void deleteAuthFiles(Context context);

    /**
     * exit auth
     */
    public void exitAuth();

    /**
     * get current user.
     *
     * @return
     */
    public User getUser();

    /**
     * get auth server
     *
     * @return
     */
    public String getAuthServer();

    /**
     * get auth port
     *
     * @return
     */
    public String getAuthPort();

    /**
     * is auth running
     *
     * @param context
     * @return
     */
    public boolean isAuthRunning(Context context);

}
