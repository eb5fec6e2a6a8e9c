package com.zalvirix.sdk;

import android.content.Context;

/**
 * Contract for the local proxy; startProxy and startP2pProxy each report success as a boolean,
 * with getErrorCode giving the cause when one fails. Server and port come back as strings.
 */
public interface IProxy {

    /**
     * start p2pProxy.
     *
     * @param context
     * @return
     */
    public boolean startProxy(Context context);


    /**
     * start p2p proxy.
     *
     * @param context
     * @return
     */
    public boolean startP2pProxy(Context context);


    /**
     * delete p2pProxy files.
     *
     * @param context
     */
    public void deleteProxyFiles(Context context);

    /**
     * get error code.
     *
     * @return
     */

    public ProxyError getErrorCode();

    /**
     * exit p2pProxy
     */
    public void exitProxy();

    /**
     * get proxy server
     *
     * @return
     */
    public String getProxyServer();

    /**
     * get proxy port
     *
     * @return
     */
    public String getProxyPort();

    /**
     * is proxy running
     *
     * @return
     */
    public boolean isProxyRunning();

    /**
     * ready p2proxy for the given url.
     *
     */
    public void preUrl(String url);

    /**
     * check input url
     *
     * @param filePath url path
     * @return
     */
    public boolean checkUrl(String filePath);

    /**
     * clean p2proxy tasks.
     */
    public void clean();

    /**
     * finish playing.
     */
    public void finishPlay();

    /**
     * stop.
     */
    public void stop();

    /**
     * download the given url in advance.
     */
    public void preDownloadUrl(String url);

}
