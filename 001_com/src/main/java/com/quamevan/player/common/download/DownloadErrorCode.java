/*
 * Integer codes for download task results: zero means success, and 1 to 3 name distinct failures.
 */
package com.quamevan.player.common.download;

public class DownloadErrorCode {
    public static final int NO_ERROR = 0;
    public static final int TASK_EXIST = 1;
    public static final int TASK_STARTFAILED_NOTFOUND = 2;
    public static final int TASK_SQLEXCEPTION = 3;
}
