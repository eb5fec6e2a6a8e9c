package com.quamevan.player.common;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends custom analytics events through MobclickAgent and also logs each one. BT task errors go
 * out as event "bt_task_error" with the error text under one key and value 1.
 */
public class UmengUtils {
    public final static String EVENT_BT_TASK_ERROR = "bt_task_error";

    public static void reportBTError(Context context, String errorInfo) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("BT_TASK_ERROR", errorInfo);
        onEventValue(context, EVENT_BT_TASK_ERROR, map, 1);
    }

    public  static void onEventValue(Context context, String eventId, Map<String, String> map, int value){

        // A null map is replaced by an empty one, so the SDK always gets a map.
        if(null == map) {
            map = new HashMap<String, String>();
        }
        MobclickAgent.onEventValue(context, eventId, map, value);
        LogUtil.d("---- OnEvent{ eventID:" + eventId + " , value:" + (null != map?map.toString():"") +"}  duration:" + value);
    }
}
