/*
 * Maps the report-error descriptions and codes held in two parallel app resource arrays, and looks
 * up a code from its description. ErrReportStateEvent carries an int action and an arbitrary state
 * object.
 */
package com.quamevan.player.play;

import com.quamevan.player.base.R;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.UtilBase;

import java.util.HashMap;
import java.util.Map;

/**
 * 举报相关
 */
public class ReportErrUtil {
    public static final String ReportErrorFileName = "reporterrfile";

    public static class ErrReportStateEvent {
        public int action;
        public Object state_bt;

        public ErrReportStateEvent(int action, Object obj) {
            this.action = action;
            this.state_bt = obj;
        }
    }

    public static String[] getErrStrArr() {
        return UtilBase.getAppContext().getResources().getStringArray(R.array.report_err_str_arr);
    }

    public static int[] getErrCodeArr() {
        return UtilBase.getAppContext().getResources().getIntArray(R.array.report_err_code_arr);
    }

    /**
     * Builds a new map on every call by pairing index i of the string array with index i of the
     * code array. If the array lengths differ, the map stays empty. A repeated description keeps
     * the code of its last index.
     */
    public static Map<String, Integer> getErrInfoMap() {
        Map<String, Integer> errMap = new HashMap<>();
        int[] codes = getErrCodeArr();
        String[] infos = getErrStrArr();
        if (codes.length == infos.length) {
            for (int i = 0; i < codes.length; i++) {
                int code = codes[i];
                String info = infos[i];
                errMap.put(info, code);
            }
        }
        return errMap;
    }

    /**
     * Returns -1 for an empty description or one not in the map. For example, the third string in
     * the array maps to the third code.
     */
    public static int getErrCodeByDesc(String desc) {
        if (TextUtil.isEmpty(desc)) {
            return -1;
        }
        Map<String, Integer> errMap = getErrInfoMap();
        if (errMap.containsKey(desc)) {
            return errMap.get(desc);
        }
        return -1;
    }
}
