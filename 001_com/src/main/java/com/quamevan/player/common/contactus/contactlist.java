/*
 * Holds the result of one contact JSON reply: the status code, the server message for a non-200
 * code, and the contactinfo items built from the qq_group array. parse refills the list and
 * returns how many items it built. getCount and getItem read the list under mLock and turn an
 * out-of-range position or a thrown error into 0 or null. Each element must carry img_url,
 * caption, startup_code and memo, or parseItem drops it.
 */
package com.quamevan.player.common.contactus;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class contactlist {
    protected ArrayList<contactinfo> mList;
    protected int mCode;
    protected String mMessage;
    protected Lock mLock;

    public contactlist() {
        mLock = new ReentrantLock();
        mCode = 0;
        mList = new ArrayList<contactinfo>();
        mMessage = "";
    }

    /**
     * 解析返回的Json数据
     *
     * @param jsonStuff Json数据
     * @return 成功解析的条目数量
     */
    public int parse(String jsonStuff) {
        // Cleared first so a reply that fails or carries a non-200 code leaves no items from an
        // earlier parse.
        mList.clear();
        //解析最基本的状态字段
        JSONObject jsonObject;
        int nCategoryOK = 0;
        try {
            jsonObject = new JSONObject(jsonStuff);
            mCode = jsonObject.getInt("code");
            // For any code other than 200 only the message is kept and 0 is returned; mMessage is
            // not touched on a 200 reply, so it keeps its last value.
            if (mCode != 200) {
                mMessage = jsonObject.getString("message");
                return nCategoryOK;
            } else {
                //添加QQ群条目
                JSONArray categoryListArray = jsonObject.getJSONArray("qq_group");
                // org.json's getJSONArray throws when qq_group is missing or not an array, so that
                // case ends in the catch below with 0 rather than at this check.
                if (categoryListArray == null)
                    return nCategoryOK;
                if (categoryListArray.length() <= 0)
                    return nCategoryOK;
                for (int i = 0; i < categoryListArray.length(); i++) {
                    JSONObject categoryObj = (JSONObject) categoryListArray
                            .get(i);
                    if (categoryObj == null)
                        continue;
                    // Only complete entries count: with three elements where one lacks memo, two
                    // items are added and 2 is returned.
                    contactinfo categoryInfo = parseItem(categoryObj);
                    if (categoryInfo != null) {
                        mList.add(categoryInfo);
                        nCategoryOK++;
                    }
                }
            }
        } catch (JSONException e) {
            // Items added before the exception stay in the list, and their count is what gets
            // returned.
            e.printStackTrace();
        }
        return nCategoryOK;
    }

    public int getCode() {
        return mCode;
    }

    public int getCount() {
        mLock.lock();
        try {
            return mList.size();
        } catch (Throwable e) {
            return 0;
        } finally {
            mLock.unlock();
        }
    }

    public contactinfo getItem(int position) {
        contactinfo item = null;
        mLock.lock();
        try {
            // An out-of-range position, such as 3 in a two-item list, yields null instead of an
            // exception.
            if (position >= 0 && position < mList.size())
                item = mList.get(position);
        } catch (Throwable e) {
            item = null;
        } finally {
            mLock.unlock();
        }
        return item;
    }

    /**
     * getString throws for a missing key; the exception is caught and null is returned, so parse
     * skips this element without counting it.
     */
    private contactinfo parseItem(JSONObject itemObj) {
        contactinfo info = null;
        if (itemObj == null)
            return info;
        try {
            contactinfo item = new contactinfo();
            item.mImageUrl = itemObj.getString("img_url");
            item.mCaption = itemObj.getString("caption");
            item.mStartup_code = itemObj.getString("startup_code");
            item.mMemo = itemObj.getString("memo");
            info = item;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
}
