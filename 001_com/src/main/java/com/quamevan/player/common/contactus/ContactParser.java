/*
 * Fetches contact data with an xUtils HTTP GET, hands the response text to a new contactlist, and
 * reports the outcome to the registered ContactResultBack as CONTACT_RET_NOERROR,
 * CONTACT_RET_PARSE_FAILED or CONTACT_RET_DOWNLOAD_FAILED. parse only starts the request and
 * returns at once; the result arrives later in the request callbacks. The callback is read when
 * the response arrives, so one set after parse but before the reply still receives it.
 * getContactList returns null until a downloaded response has been passed to ParseJson.
 */
package com.quamevan.player.common.contactus;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class ContactParser {
    public static final int CONTACT_RET_NOERROR = 0;
    public static final int CONTACT_RET_DOWNLOAD_FAILED = 1;
    public static final int CONTACT_RET_PARSE_FAILED = 2;
    private contactlist mContactList = null;
    private ContactResultBack mCallBack = null;

    public void setCallBack(ContactResultBack callBack) {
        mCallBack = callBack;
    }

    public ContactResultBack getCallBack() {
        return mCallBack;
    }

    public boolean parse(String url) {
        boolean bRet = false;
        HttpUtils httpUtils = new HttpUtils();
        // Sets the cache expiry xUtils applies to this request to 3000 ms, so a repeat GET of the
        // same URL within that time may be answered from its cache.
        httpUtils.configCurrentHttpCacheExpiry(3000L);
        httpUtils.send(HttpRequest.HttpMethod.GET, url,
                null,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String sJson;
                        sJson = responseInfo.result;
                        int parseCount = ParseJson(sJson);
                        // A count of zero is reported as CONTACT_RET_PARSE_FAILED; that covers a
                        // non-200 code, an empty qq_group array and JSON that fails to parse. One
                        // or more items give CONTACT_RET_NOERROR.
                        if (parseCount > 0) {
                            if (getCallBack() != null) {
                                getCallBack().onResult(CONTACT_RET_NOERROR, "ok");
                            }
                        } else {
                            if (getCallBack() != null) {
                                getCallBack().onResult(CONTACT_RET_PARSE_FAILED, "failed");
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A network or HTTP error reports CONTACT_RET_DOWNLOAD_FAILED with the
                        // xUtils message text, and mContactList keeps whatever list it already
                        // held.
                        if (getCallBack() != null) {
                            getCallBack().onResult(CONTACT_RET_DOWNLOAD_FAILED, msg);
                        }
                    }
                });
        // Always false here; the real outcome is delivered only through the callback.
        return bRet;
    }

    public contactlist getContactList() {
        return mContactList;
    }

    /**
     * Replaces mContactList before parsing, so even a failed parse leaves a fresh empty list in
     * place of the previous one; returns the number of items built.
     */
    protected int ParseJson(String jsonStuff) {
        int parsedCount = 0;
        mContactList = new contactlist();
        parsedCount = mContactList.parse(jsonStuff);
        return parsedCount;
    }
}
