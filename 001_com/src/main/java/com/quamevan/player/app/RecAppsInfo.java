/*
 * Holds the server's recommended-app response and chooses one app from a group by weighted random
 * choice. getRecAppsInfo fetches the list for an app class and parses it with Gson, returning null
 * when there is no data or the JSON is malformed.
 */
package com.quamevan.player.app;

import com.quamevan.player.common.AppUrls;
import com.quamevan.player.utils.HttpDataClient;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

public class RecAppsInfo implements Serializable{
    public int code;
    public List<List<RecAppInfo>> items;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<List<RecAppInfo>> getItems() {
        return items;
    }

    public void setItems(List<List<RecAppInfo>> items) {
        this.items = items;
    }

    public static RecAppsInfo getRecAppsInfo(int appClass) {
        byte[] data = HttpDataClient.get(AppUrls.appPush(appClass),false);
        String resultString = null;
        if (data != null) {
            resultString = new String(data);
            try {
                Gson gson = new Gson();
              return gson.fromJson(resultString,RecAppsInfo.class);
            }catch (JsonSyntaxException e){

            }
        }
        return null;
    }

    /**
     * Example: the percentages are 30 and 50. A random value of 42 fails the first range [0,30),
     * total becomes 30, and 42 falls in [30,80), so the second app is returned. If the percentages
     * sum to less than 100, a value such as 85 returns null.
     */
    public static RecAppInfo filterApp(List<RecAppInfo>recAppInfoList){
        if (recAppInfoList!=null&&recAppInfoList.size()!=0){
            // Seeded with the current millisecond, so two calls within the same millisecond get
            // the same value.
            Random random = new Random(System.currentTimeMillis());
            int randValue = random.nextInt(100);
            int total=0;
            for (int i = 0; i < recAppInfoList.size(); i++) {
                RecAppInfo recAppInfo = recAppInfoList.get(i);
                if(randValue>=total&&randValue<total+recAppInfo.getPercentage()){
                    return recAppInfo;
                }else {
                    total+=recAppInfo.getPercentage();
                }
            }
        }
        return null;
    }
}
