/*
 * Parses a plugin list from a JSON reply and keeps the resulting JSPluginData entries in a list
 * guarded by a ReentrantLock, so the network thread that fills it and callers that read it don't
 * touch the list at the same time. parse feeds each entry through addData, which drops entries
 * whose MD5 matches one already stored. getCount and getData(int) let callers walk the list by
 * index, and clear empties it.
 */
package com.quamevan.player.common.live;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSPluginManager
{
    public static final int JSPARSE_NO_ERROR = 0;
    public static final int JSPARSE_CODE_ERROR = 1;
    public static final int JSPARSE_CODE_UNKNOW = 9;
    private ArrayList<JSPluginData> mDataList;
    private Lock mLock;

    public JSPluginManager()
    {
        this.mDataList = new ArrayList<JSPluginData>();
        this.mLock = new ReentrantLock();
    }

    /**
     * Returns the reply's "code" when the JSON parses, or JSPARSE_CODE_UNKNOW (9) when it is
     * malformed or a required key is missing. Entries are read only when code is 0. A
     * JSONException part-way through the array leaves the entries already added in place while 9
     * is returned.
     */
    public int parse(final String json)
    {
        int res = JSPARSE_CODE_UNKNOW;

        try
        {
            JSONObject jsonObject = new JSONObject(json);
            if(null != jsonObject)
            {
                int code = jsonObject.getInt("code");
                if(JSPARSE_NO_ERROR == code)
                {
                    JSONArray array = jsonObject.getJSONArray("data");
                    for(int i=0; i<array.length(); i++)
                    {
                        JSONObject dataObj = (JSONObject) array.get(i);
                        if(null == dataObj)continue;

                        JSPluginData data = new JSPluginData();
                        data.setName(dataObj.getString("name"));
                        data.setMD5(dataObj.getString("md5"));
                        data.setUrl(dataObj.getString("url"));
                        data.setVersion(dataObj.getString("version"));
                        this.addData(data);
                    }
                }
                // only reported once the whole data list was parsed
                res = code;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return res;
    }
    /**
     * An entry is added only when findData finds no stored entry with the same MD5, so an entry is
     * ignored as a duplicate even if its name differs; findData runs under the lock taken here.
     */
    public boolean addData(final JSPluginData data)
    {
        boolean bRet = false;

        mLock.lock();
        try
        {
            int findIndex = findData(data);
            if(findIndex < 0)
            {
                mDataList.add(data);
            }
        }catch (Throwable e)
        {

        }
        mLock.unlock();

        return bRet;
    }
    /**
     * Returns the first entry whose name equals the argument, or null when none does.
     */
    public JSPluginData getData(final String name)
    {
        mLock.lock();
        JSPluginData rData = null;
        try
        {
            for(int i=0; i<mDataList.size(); i++)
            {
                JSPluginData tempData = mDataList.get(i);
                if(tempData.getName().equals(name))
                {
                    rData = tempData;
                    break;
                }
            }
        }
        catch (Throwable e)
        {}
        mLock.unlock();

        return rData;
    }
    /**
     * Out-of-range indexes, negatives included, give null instead of throwing.
     */
    public JSPluginData getData(int index)
    {
        mLock.lock();
        JSPluginData rData = null;
        try
        {
            if(index >=0 && index < mDataList.size())
            {
                rData = mDataList.get(index);
            }
        }
        catch (Throwable e)
        {
            mLock.unlock();

            return null;
        }
        mLock.unlock();

        return rData;
    }
    public int getCount()
    {
        mLock.lock();

        int iCount = 0;
        try
        {
            iCount = mDataList.size();
        }
        catch (Throwable e)
        {
            mLock.unlock();

            return 0;
        }
        mLock.unlock();

        return iCount;
    }
    public void clear()
    {
        mLock.lock();
        try
        {
            mDataList.clear();
        }
        catch (Exception e)
        {
        }
        finally {
            mLock.unlock();
        }

    }
    /**
     * Linear scan comparing MD5 strings with case-sensitive equals, returning the first matching
     * index or -1; it takes no lock itself and expects the caller to hold mLock, as addData does.
     */
    public int findData(final JSPluginData data)
    {
        int iRetIndex = -1;

        for(int i=0; i<mDataList.size(); i++)
        {
            JSPluginData tempData = mDataList.get(i);
            if(tempData.getMD5().equals(data.getMD5()))
            {
                iRetIndex = i;
                break;
            }
        }

        return iRetIndex;
    }
}
