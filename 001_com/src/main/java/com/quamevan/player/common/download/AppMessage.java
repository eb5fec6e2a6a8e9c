/*
 * Integer message ids grouped in blocks of one hundred, each bounded by a BASE and an END
 * constant. The blocks are declared out of numeric order but, sorted, they tile 1000 to 1899
 * without overlap: DOWNLOAD 1000, PLAYHISTORY 1100, UPDATEDB 1200, CLEARCACHE 1300, APP 1400,
 * FAVORITE 1500, CLINK 1600, DISKSPEED 1700 and the block whose base is MSG_BASE_UPDATE at 1800.
 * Ids inside a block mostly run consecutively from BASE plus one, with gaps where noted. FAVORITE
 * and PLAYHISTORY share a numbering pattern 400 apart.
 */
package com.quamevan.player.common.download;

public class AppMessage {
    /**
     * APP block: ids 1401 to 1413 lie strictly between BASE 1400 and END 1499, so the next new id
     * here would be 1414 and anything up to 1498 stays in range.
     */
    static final public int MSG_APP_BASE = 1400;
    static final public int MSG_APP_MAINLOADED = 1401;
    static final public int MSG_APP_NOTENGOUGHSPACE = 1402;
    static final public int MSG_APP_REQCHECKSPACE = 1403;
    static final public int MSG_APP_REQHOTKEYWORDS = 1404;
    static final public int MSG_APP_RESPONSEKEYWORDS = 1405;
    /**
     * Requests and responses are paired by name on adjacent values: REQ 1406 with RES 1407, REQ
     * 1408 with RES 1409.
     */
    static final public int MSG_APP_REQ_DOWNLOADING_TASKCOUNT = 1406;
    static final public int MSG_APP_RES_DOWNLOADING_TASKCOUNT = 1407;
    static final public int MSG_APP_REQ_NOTCOMPLETE_TASKCOUNT = 1408;
    static final public int MSG_APP_RES_NOTCOMPLETE_TASKCOUNT = 1409;
    static final public int MSG_APP_STORAGE_PATH = 1410;
    static final public int MSG_APP_STORAGE_CHANGE = 1411;
    static final public int MSG_APP_STORAGE_SELECTED = 1412;
    static final public int MSG_APP_NOTIFICATION_ENABLED = 1413; // 设置显示下载状态到通知栏的设置状态
    /**
     * END 1499 sits just below FAVORITE's base 1500, so the two blocks cannot overlap.
     */
    static final public int MSG_APP_END = 1499;

    /**
     * FAVORITE block, 1500 to 1599. Most ids equal the PLAYHISTORY id of the same name plus 400,
     * for example LOADITEM 1102 and 1502, DELITEM_ALL_DONE 1123 and 1523.
     */
    static final public int MSG_FAVORITE_BASE = 1500;
    static final public int MSG_FAVORITE_REQ_LOADROMDB = 1501;
    static final public int MSG_FAVORITE_LOADITEM = 1502;
    static final public int MSG_FAVORITE_LOADDONE = 1503;
    static final public int MSG_FAVORITE_NEWITEM = 1504;
    static final public int MSG_FAVORITE_DELITEM = 1505;
    static final public int MSG_FAVORITE_UPDATEITEM = 1506;
    static final public int MSG_FAVORITE_SHOWSELECT = 1507;
    static final public int MSG_FAVORITE_DELETE = 1508;
    static final public int MSG_FAVORITE_DELETE_DONE = 1509;
    /**
     * 1510 is a different value from MSG_FAVORITE_DELITEMBYFILMID, which is 1521; the two names
     * differ only by an underscore, so they are not interchangeable.
     */
    static final public int MSG_FAVORITE_DELITEM_BYFILMID = 1510;
    /**
     * SELECTCHANGED breaks the 400 offset: 1511 here against 1110 for the PLAYHISTORY id of the
     * same name.
     */
    static final public int MSG_FAVORITE_SELECTCHANGED = 1511;
    /**
     * 1512 is unassigned; the TV ids resume at 1513, matching PLAYHISTORY's 1113 plus 400.
     */
    static final public int MSG_FAVORITE_RES_TV_TODAY = 1513;
    static final public int MSG_FAVORITE_RES_TV_YESDAY = 1514;
    static final public int MSG_FAVORITE_RES_TV_EARLIER = 1515;
    static final public int MSG_FAVORITE_REQ_TV_LOADFROMDB = 1516;
    static final public int MSG_FAVORITE_RES_TV_LOADDONE = 1517;
    static final public int MSG_FAVORITE_DELITEM_TV = 1518;
    static final public int MSG_FAVORITE_DELITEM_ALL_TV = 1519;
    static final public int MSG_FAVORITE_DELETE_ALL = 1520;
    static final public int MSG_FAVORITE_DELITEMBYFILMID = 1521;
    static final public int MSG_FAVORITE_DELITEM_DONE = 1522;
    static final public int MSG_FAVORITE_DELITEM_ALL_DONE = 1523;
    /**
     * END 1599 bounds the FAVORITE ids, which stop at 1523, leaving 1524 to 1598 free.
     */
    static final public int MSG_FAVORITE_END = 1599;

    /**
     * CLINK block, 1600 to 1699: device and REQ ids use 1601 to 1615 and RET ids use 1621 to 1634,
     * leaving 1616 to 1620 unassigned between them.
     */
    static final public int MSG_CLINK_BASE = 1600;
    static final public int MSG_CLINK_ADDDEVICE = 1601;
    static final public int MSG_CLINK_REMOVEDEVICE = 1602;
    static final public int MSG_CLINK_SELECTDEVICE = 1603;
    static final public int MSG_CLINK_CLICKDEVICE = 1604;
    static final public int MSG_CLINK_POSTDATA = 1605;
    static final public int MSG_CLINK_DEVICE_CHANGED = 1606;
    static final public int MSG_CLINK_REQ_PLAY_URL = 1607;  // 播放视频Url
    static final public int MSG_CLINK_REQ_CTRL_PLAY = 1608; // 继续播放
    static final public int MSG_CLINK_REQ_CTRL_PAUSE = 1609;// 暂停
    static final public int MSG_CLINK_REQ_CTRL_STOP = 1610; // 停止
    static final public int MSG_CLINK_REQ_CTRL_VOL = 1611;  // 设置音量
    static final public int MSG_CLINK_REQ_CTRL_PROGRESS = 1612;  // 设置进度,进度范围(0-1)的小数
    static final public int MSG_CLINK_REQ_PLAY_STAGE = 1613; // 播放阶段,播放，停止，暂停
    static final public int MSG_CLINK_REQ_MUTE = 1614; //是否是静音
    static final public int MSG_CLINK_REQ_CTRL_VOL_BYPHONE = 1615;  // 设置音量(按手机音量)
    static final public int MSG_CLINK_RET_INIT = 1621;  // 初始化投屏播放页面，并开始对端播放控制
    static final public int MSG_CLINK_RET_PLAY = 1622;
    static final public int MSG_CLINK_RET_MEDIADURATION = 1623;
    static final public int MSG_CLINK_RET_PLAY_POSTION = 1624;
    static final public int MSG_CLINK_RET_PAUSE = 1625;
    static final public int MSG_CLINK_RET_STOP = 1626;
    static final public int MSG_CLINK_RET_REPLAY = 1627;
    static final public int MSG_CLINK_RET_VOLUME = 1628;
    static final public int MSG_CLINK_RET_MAXVOLUME = 1629;
    static final public int MSG_CLINK_RET_READYNEXTSTAGE = 1630;
    static final public int MSG_CLINK_RET_NEXTSTAGE = 1631;
    static final public int MSG_CLINK_RET_MUTE = 1632;
    static final public int MSG_CLINK_RET_BREAK = 1633; // 中断，对端广播===当对端选择新的地址时，本地应如何处理
    static final public int MSG_CLINK_RET_SEEK = 1634;
    /**
     * The last assigned CLINK id is 1634, so 1635 to 1698 remain free below this END.
     */
    static final public int MSG_CLINK_END = 1699;

    /**
     * DISKSPEED block: ids 1701 to 1706 lie between BASE 1700 and END 1799.
     */
    static final public int MSG_DISKSPEED_BASE = 1700;
    static final public int MSG_DISKSPEED_START = 1701;
    static final public int MSG_DISKSPEED_PROCESS = 1702;
    static final public int MSG_DISKSPEED_FAILED = 1703;
    static final public int MSG_DISKSPEED_SUCESSED = 1704;
    static final public int MSG_DISKSPEED_SPEED_MATCH = 1705;
    static final public int MSG_DISKSPEED_CHOICE = 1706;
    static final public int MSG_DISKSPEED_END = 1799;
    /**
     * This block's base is named MSG_BASE_UPDATE rather than following the MSG_X_BASE pattern of
     * the others, and its first id is 1807, so 1801 to 1806 are unassigned.
     */
    static final public int MSG_BASE_UPDATE = 1800;
    static final public int MSG_UPDATE_NEWVERSION = 1807;
    static final public int MSG_UPDATE_STARTDOWNLOAD = 1808;
    static final public int MSG_UPDATE_DOWNLOADING = 1809;
    static final public int MSG_UPDATE_DOWNLOADEND = 1810;
    static final public int MSG_UPDATE_STARTINSTALLAPK = 1811;
    static final public int MSG_UPDATE_DONE = 1812;
    static final public int MSG_UPDATE_NETWORKERROR = 1813;   // 取版本信息失败
    static final public int MSG_UPDATE_PARSEFAILED = 1814;  // 解析版本信息失败(下载失败)
    static final public int MSG_UPDATE_NETWORKFAILED = 1815;   // 下载失败
    static final public int MSG_UPDATE_DOWNLOADFAILED = 1816; // 下载失败(校验失败)
    static final public int MSG_UPDATE_STOPDOWNLOAD = 1817;  // 取消
    static final public int MSG_UPDATE_DOWNLOADEXPIRE = 1818; // 下载过期
    /**
     * UPDATE ids stop at 1818, leaving 1819 to 1898 free below this END.
     */
    static final public int MSG_UPDATE_END = 1899;
    /**
     * CLEARCACHE block, 1300 to 1399, declared after the 1800 block; declaration order here does
     * not follow numeric order, so find free values by number, not by position in the class.
     */
    static final public int MSG_CLEARCACHE_BASE = 1300;
    static final public int MSG_CLEARCACHE_REQALL = 1301;
    static final public int MSG_CLEARCACHE_RESPONSE_FILE = 1302;
    static final public int MSG_CLEARCACHE_RESPONSE_DONE = 1303;
    static final public int MSG_CLEARCACHE_END = 1399;
    /**
     * PLAYHISTORY block, 1100 to 1199, with ids 1101 to 1124 consecutive; REQ_RECENTLY 1111,
     * RES_RECENTLY 1112 and UPDATESECONDS 1124 have no FAVORITE id of the same name.
     */
    static final public int MSG_PLAYHISTORY_BASE = 1100;
    static final public int MSG_PLAYHISTORY_REQ_LOADROMDB = 1101;
    static final public int MSG_PLAYHISTORY_LOADITEM = 1102;
    static final public int MSG_PLAYHISTORY_LOADDONE = 1103;
    static final public int MSG_PLAYHISTORY_NEWITEM = 1104;
    static final public int MSG_PLAYHISTORY_DELITEM = 1105;
    static final public int MSG_PLAYHISTORY_UPDATEITEM = 1106;
    static final public int MSG_PLAYHISTORY_SHOWSELECT = 1107;
    static final public int MSG_PLAYHISTORY_DELETE = 1108;
    static final public int MSG_PLAYHISTORY_DELETE_DONE = 1109;
    static final public int MSG_PLAYHISTORY_SELECTCHANGED = 1110;
    static final public int MSG_PLAYHISTORY_REQ_RECENTLY = 1111;
    static final public int MSG_PLAYHISTORY_RES_RECENTLY = 1112;
    static final public int MSG_PLAYHISTORY_RES_TV_TODAY = 1113;
    static final public int MSG_PLAYHISTORY_RES_TV_YESDAY = 1114;
    static final public int MSG_PLAYHISTORY_RES_TV_EARLIER = 1115;
    static final public int MSG_PLAYHISTORY_REQ_TV_LOADFROMDB = 1116;
    static final public int MSG_PLAYHISTORY_RES_TV_LOADDONE = 1117;
    static final public int MSG_PLAYHISTORY_DELITEM_TV = 1118;
    static final public int MSG_PLAYHISTORY_DELITEM_ALL_TV = 1119;
    static final public int MSG_PLAYHISTORY_DELETE_ALL = 1120;
    static final public int MSG_PLAYHISTORY_DELITEMBYFILMID = 1121;
    static final public int MSG_PLAYHISTORY_DELITEM_DONE = 1122;
    static final public int MSG_PLAYHISTORY_DELITEM_ALL_DONE = 1123;
    static final public int MSG_PLAYHISTORY_UPDATESECONDS = 1124;
    static final public int MSG_PLAYHISTORY_END = 1199;
    /**
     * UPDATEDB block, 1200 to 1299: the sequential ids run 1201 to 1231 without gaps.
     */
    static final public int MSG_UPDATEDB_BASE = 1200;
    static final public int MSG_UPDATEDB_DOWNLOAD_START = 1201;
    static final public int MSG_UPDATEDB_DOWNLOADING = 1202;
    static final public int MSG_UPDATEDB_DOWNLOAD_FAILED = 1203;
    static final public int MSG_UPDATEDB_DOWNLOAD_SUCCESSED = 1204;
    static final public int MSG_UPDATEDB_MERGE_START = 1205;
    static final public int MSG_UPDATEDB_MERGING = 1206;
    static final public int MSG_UPDATEDB_MERGE_FAILED = 1207;
    static final public int MSG_UPDATEDB_MERGE_SUCCESSED = 1208;
    static final public int MSG_UPDATEDB_UNZIP_START = 1209;
    static final public int MSG_UPDATEDB_UNZIPING = 1210;
    static final public int MSG_UPDATEDB_UNZIP_FAILED = 1211;
    static final public int MSG_UPDATEDB_UNZIP_SUCCESSED = 1212;
    static final public int MSG_UPDATEDB_NETWORKERROR = 1213;      // 网络错误
    static final public int MSG_UPDATEDB_DBFILE_EXIST = 1214;      // 索引数据库已经存在
    static final public int MSG_UPDATEDB_RETRY = 1215;             // 重试
    static final public int MSG_UPDATEDB_CANCEL = 1216;            // 取消
    static final public int MSG_UPDATEDB_LOWAPP = 1217;            // 要求升级到更高的应用软件版本
    static final public int MSG_UPDATEDB_INCREMENTDB_START = 1218; // 开始做增量更新
    static final public int MSG_UPDATEDB_INCREMENTDB_FAILED = 1219;// 增量更新失败
    static final public int MSG_UPDATEDB_INCREMENTING_DB = 1220;   // 增量更新中
    static final public int MSG_UPDATEDB_INCREMENTDB_SUCCESSED = 1221; // 增量更新完成
    static final public int MSG_UPDATEDB_NEWESTDB = 1222;          // 数据库版本是最新的
    static final public int MSG_UPDATEDB_IGNORE = 1223;            // 忽略
    static final public int MSG_UPDATEDB_FILE_ERROR = 1224;        // 下载得到的文件错误
    static final public int MSG_UPDATEDB_DOWNLOAD_NOTCOMPLETED = 1225;// 下载未完成(超市网络断开等等)
    static final public int MSG_UPDATEDB_DOWNLOAD_USEDOSS = 1226;  // 使用OSS来下载
    static final public int MSG_UPDATEDB_INCREMENTDB_FAILED_RETRY = 1227; // 增量更新失败，尝试原始数据下载
    static final public int MSG_UPDATEDB_EXTRACT_START = 1228;     // 解压数据库文件开始
    static final public int MSG_UPDATEDB_EXTRACTING = 1229;        // 解压数据库中
    static final public int MSG_UPDATEDB_EXTRACT_SUCCESSED = 1230; // 解压数据库文件完成
    static final public int MSG_UPDATEDB_EXTRACT_FAILED = 1231;    // 数据库解压缩失败
    /**
     * DONE is placed at 1298, one below END, so new sequential ids from 1232 up to 1297 can be
     * added without colliding with it.
     */
    static final public int MSG_UPDATEDB_DONE = 1298;
    static final public int MSG_UPDATEDB_END = 1299;
    // 下载相关消息
    static final public int MSG_DOWNLOAD_BASE = 1000;
    /**
     * DOWNLOAD ids run 1001 to 1059 without gaps in declaration order.
     */
    static final public int MSG_DOWNLOAD_REQ_LOADTASK = 1001;
    static final public int MSG_DOWNLOAD_NEWTASK = 1002;
    static final public int MSG_DOWNLOAD_DELDOWNLOADED_TASKS = 1003;
    static final public int MSG_DOWNLOAD_SETTASKSTATUS = 1004;
    static final public int MSG_DOWNLOAD_REPORTTASK = 1005;
    static final public int MSG_DOWNLOAD_TASKINFO_UPDATE = 1006;
    static final public int MSG_DOWNLOAD_REPORT_DONE = 1007;
    static final public int MSG_DOWNLOAD_DELDOWNLOADED_TASK_DONE = 1008;
    static final public int MSG_DOWNLOAD_DELDOWNLOADING_TASKS = 1009;
    static final public int MSG_DOWNLOAD_DELDOWNLOADING_TASK_DONE = 1010;
    static final public int MSG_DOWNLOAD_REPORT_NEWTASK = 1011;
    static final public int MSG_DOWNLOAD_REQ_RESTARTTASK = 1012;
    static final public int MSG_DOWNLOAD_REQ_PAUSETASK = 1013;
    static final public int MSG_DOWNLOAD_REQ_NEWTASK = 1014;
    static final public int MSG_DOWNLOAD_RESETSAVEPATH = 1015;
    static final public int MSG_DOWNLOAD_REQ_RESTOREFROMDB = 1016;
    static final public int MSG_DOWNLOAD_TASKISEXIST = 1017;
    static final public int MSG_DOWNLOAD_SHOWSELECT = 1018;
    static final public int MSG_DOWNLOAD_REPORT_PLAYURL = 1019;
    static final public int MSG_DOWNLOAD_REQ_PLAY = 1020;
    static final public int MSG_DOWNLOAD_REQ_ALLPAUSE = 1021;
    static final public int MSG_DOWNLOAD_REQ_ALLSTART = 1022;
    static final public int MSG_DOWNLOAD_GROUP_NEWTASK = 1023;
    static final public int MSG_DOWNLOAD_GROUP_SAVETASK = 1024;
    static final public int MSG_DOWNLOAD_GROUP_TASKINFO_UPDATE = 1025;
    static final public int MSG_DOWNLOAD_GROUP_DONE = 1026;
    static final public int MSG_DOWNLOAD_GROUP_MERGING = 1027;     // 正在合并(只存在程序内部)
    static final public int MSG_DOWNLOAD_GROUP_MERGEDONE = 1028;   // 合并完成(只存在程序内部)
    static final public int MSG_DOWNLOAD_GROUP_MERGEFAILED = 1029; // 合并失败(只存在程序内部)
    static final public int MSG_DOWNLOAD_GROUP_ADDSUB = 1030;      // 添加SubTask
    static final public int MSG_DOWNLOAD_REQ_STOPPLAY = 1031;      // 请求停止播放
    static final public int MSG_DOWNLOAD_REPORT_DONE_TASK = 1032;  // 添加到完成任务列表
    static final public int MSG_DOWNLOAD_GROUP_SETPLAYURL = 1033;  // 设置播放地址
    static final public int MSG_DOWNLOAD_REPORT_DOWNLOADPLAY = 1034;
    static final public int MSG_DOWNLOAD_REPORT_COUNT = 1035;      // 任务数量变化
    static final public int MSG_DOWNLOAD_REQ_COUNT = 1036;         // 请求数出
    static final public int MSG_DOWNLOADING_SELECTCHANGED = 1037;  // 下载中选择变化(只存在程序内部)
    static final public int MSG_DOWNLOAD_SELECTCHANGED = 1038;     // 下载完成选择变化(只存在程序内部)
    static final public int MSG_DOWNLOAD_REQ_HIDESELECT = 1039;    // 隐藏选择框
    static final public int MSG_DOWNLOAD_NETWORK_CHANGED = 1040;   // 网络变化(只存在程序内部)
    static final public int MSG_DOWNLOAD_STOP_ALLPLAY_TASK = 1041; // 中断当前所有正在播放的任务
    static final public int MSG_DOWNLOAD_REQ_PLAYDOWNLOADED = 1042;// 播放下载完成的list item
    static final public int MSG_DOWNLOAD_REQ_OPENFOLDER = 1043;    // 打开目录
    static final public int MSG_DOWNLOAD_REQ_ALL_STARTDOWNLOAD = 1044; // 下载所有任务
    static final public int MSG_DOWNLOAD_REPORT_STARTTASK = 1045;  // 阶段性报告开始执行Task
    static final public int MSG_DOWNLOAD_PARSEM3U8_FAILED = 1046;  // 解析M3U8数据失败
    static final public int MSG_DOWNLOAD_DOWNLOADING_COUNT = 1047; // 正在下载的任务数量变化
    static final public int MSG_DOWNLOAD_DOWNLOADED_COUNT = 1048;  // 已下载任务数量变化
    static final public int MSG_DOWNLOAD_REQ_PLAYDOWNLOADEDING = 1049;
    static final public int MSG_DOWNLOAD_REQ_PLAYDOWNLOADINGGROUP = 1050;
    static final public int MSG_DOWNLOAD_RES_PLAYDOWNLOADINGGROUP = 1051;
    static final public int MSG_DOWNLOAD_PLAY_PERCENT = 1052;      // 播放百分比(在交互时内部使用)
    static final public int MSG_DOWNLOAD_MAX_TASKCOUNT = 1053;     // 并发任务数量变化报告
    static final public int MSG_DOWNLOAD_REQ_COPYPATH = 1054;      // 复制文件到另外的地方
    static final public int MSG_DOWNLOAD_RES_WAITINGTASKLIST = 1055;// 返回候选任务列表
    static final public int MSG_DOWNLOAD_REQ_WAITINGTASKLIST = 1056;// 请求候选任务列表
    static final public int MSG_DOWNLOAD_REQ_CLINKDEVICES    = 1057;// 请求投屏设备列表
    static final public int MSG_DOWNLOAD_REP_STARTPLAYING    = 1058; // 报告已经准备开始播放
    static final public int MSG_DOWNLOAD_REP_STOPPLAY        = 1059; // 报告播放结束
    /**
     * 1061 follows 1059 because 1060 is taken by MSG_DOWNLOAD_THREAD_BASE, declared below.
     */
    static final public int MSG_DOWNLOAD_THREAD_ADDCTRL = 1061;     // 新增下载任务控制权
    /**
     * END 1099 is declared before THREAD_BASE and the film-series ids, yet all of those values,
     * 1060 to 1082, still fall inside 1000 to 1099.
     */
    static final public int MSG_DOWNLOAD_END = 1099;
    /**
     * THREAD_BASE lies inside the DOWNLOAD block rather than opening a new hundred; the only id
     * following it is ADDCTRL at 1061.
     */
    static final public int MSG_DOWNLOAD_THREAD_BASE = 1060;
    /**
     * The film-series ids 1080 to 1082 leave 1062 to 1079 and 1083 to 1098 free inside the
     * DOWNLOAD block.
     */
    static final public int MSG_DOWNLOAD_FILM_SERIES_GROUPDATA = 1080;  //更新影片选集数据
    static final public int MSG_DOWNLOAD_FILM_SERIES_DOWNLOADMORE = 1081;//请求下载更多的电影选集
    static final public int MSG_DOWNLOAD_FILM_SERIES_UPDATED = 1082;    //电影选集已更新信息
}
