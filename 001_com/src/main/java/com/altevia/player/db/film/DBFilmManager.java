/*
 * Reads a local film catalogue held in an SQLite database reached through greenDAO sessions from
 * FilmDBUtil. It answers channel, category, region, filter, search, hot-word, recommendation,
 * album, ranking and update queries. Most static methods build an SQL string, run it with rawQuery
 * on the session's Database, and map cursor rows into beans or plain strings; free text is usually
 * bound through ? arguments, while numeric ids, limits and offsets are formatted into the SQL.
 * Failures are caught, then logged or reported through MobclickAgent, and the caller gets an empty
 * list, null, 0 or false. lastOffSetMap is the only shared mutable state, used by
 * loadVideoInfoBySearchWords to keep later pages on the query that answered the earlier one.
 */
package com.altevia.player.db.film;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.support.annotation.Nullable;
import android.util.Log;

import com.quamevan.player.common.CommentVideoBean;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.UtilBase;
import com.umeng.analytics.MobclickAgent;
import com.altevia.player.db.film.bean.Category;
import com.altevia.player.db.film.bean.Channel;
import com.altevia.player.db.film.bean.DiscoverAlbum;
import com.altevia.player.db.film.bean.FilmMain;
import com.altevia.player.db.film.bean.Region;
import com.altevia.player.db.search.FilterResultInfo4Tv;
import com.altevia.player.db.search.SearchResultInfo4TV;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 影片管理器 底层数据库处理逻辑
 */

public class DBFilmManager {

    private static final String TAG = "DBFilmManager";
    private static DaoSession daoSession;
    /**
     * Shared by every call and thread. It holds "last_offset", the offset of the previous
     * loadVideoInfoBySearchWords call, and "last_sqlStr", the SQL template that ran last, with its
     * %d placeholders still in place.
     */
    private static Map lastOffSetMap=new HashMap();

    /**
     * Every query method gets its session here, and it simply delegates to FilmDBUtil.getSession,
     * so each Database handle comes from there.
     */
    public static DaoSession getSession(Context context) {
        return FilmDBUtil.getSession(context);
    }

    /**
     * 获取频道信息
     * @param context
     * @return
     */
    public static List<Channel> getChannel(Context context) {
        Cursor cursor = null;
        List<Channel> channelList = new ArrayList<>();
        try {
            DaoSession daoSession = DBFilmManager.getSession(context);
            // Keeps only channels whose weight lies strictly between 0 and 100. For example,
            // weights 0 and 100 are both left out, while 1 and 99 are kept.
            cursor = daoSession.getDatabase().rawQuery(
                    String.format("SELECT * FROM channel WHERE weight > 0 AND weight <100"), null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // readEntity with offset 0 maps the columns in the order SELECT * returns
                    // them, so the channel table's column order must match ChannelDao.
                    channelList.add(daoSession.getChannelDao().readEntity(cursor, 0));
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            // On a failure during reading, the cursor is closed here and the list still holds the
            // channels added before the exception.
            if (cursor != null) cursor.close();
            e.printStackTrace();
            LogUtil.e(e, new Object[0]);
        }
        return channelList;
    }

    /**
     * Loads the channel by key through ChannelDao.load and reads the name straight from the
     * entity, so the id is expected to exist in the channel table.
     */
    public static String getChannelNameById(Context context, Long id) {
        DaoSession daoSession = DBFilmManager.getSession(context);
        Channel channel = daoSession.getChannelDao().load(id);
        return channel.getName();
    }


    /**
     * 获取剧种 ，比如频道是电影，选定后获取电影种类，喜剧，文艺等。
     * @param context
     * @param id  频道ID
     * @return
     */
    public static List<Category> getCategory(Context context, Long id , boolean filterOff) {


        List<Category> categories = new ArrayList<>();
        String sqlStr = null;
        // An id of -1 means no single channel and widens the query to channels 1 and 2 together.
        // With filterOff, categories of weight 10000 or more are dropped, so 9999 stays and 10000
        // goes. Either way the heaviest categories come first.
        if( id != -1 ) {
            sqlStr = "select * from category where channel_id = " + id + " and weight > 0 " + (filterOff ? "and weight < 10000" : "") + " order by weight desc";
        }else{
            sqlStr =
                    "select * from category where (channel_id = 1 or channel_id = 2) and weight > 0 " + (filterOff ? "and weight < 10000" : "") + " order by weight desc";
        }

        try {
            DaoSession daoSession = DBFilmManager.getSession(context);
            Cursor cursor = daoSession.getDatabase().rawQuery(sqlStr, null);
            if (cursor.getCount() > 0) {
                // On a fresh cursor, moveToNext lands on the first row, so it works here like
                // moveToFirst.
                cursor.moveToNext();
                while (!cursor.isAfterLast()) {
                    categories.add(daoSession.getCategoryDao().readEntity(cursor, 0));
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            // Failures are reported through MobclickAgent, and the categories read before the
            // failure are returned, possibly none.
            MobclickAgent.reportError(context,e);
        }
        return categories;
    }

    public static List<Region> getRegion(Context context) {
        List<Region> regions = new ArrayList<>();
        try {
            DaoSession daoSession = DBFilmManager.getSession(context);
            // Returns every region in ascending id order, with no weight filter, unlike channels
            // and categories.
            Cursor cursor = daoSession.getDatabase().rawQuery("select * from region"
            +" order by id", null);
            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                while (!cursor.isAfterLast()) {
                    regions.add(daoSession.getRegionDao().readEntity(cursor, 0));
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            MobclickAgent.reportError(context,e);
        }
        return regions;
    }

    /**
     * Lists films by score descending for one channel or for all channels, one page at a time, but
     * only while the recommendation flag is on.
     */
    public static List<FilterResultInfo4Tv> loadVideoInfoFilterByCore4TV(Context context, Long channelId, boolean isShowTodayRecommend, int offset,int limit ){
        List<FilterResultInfo4Tv> videoInfoList = new ArrayList<>();
        // With the flag off, callers receive null rather than an empty list, so they must handle
        // null.
        if( !isShowTodayRecommend ){
            return null;
        }

        String sqlStr = "";

        // Channel -1 ranks films from all channels, and any other id restricts to that channel.
        // Limit and offset are formatted with Locale.US so they are written as plain ASCII digits.
        if (channelId == -1 ){
            // DISTINCT drops rows whose five selected columns are all equal, so a film stored
            // twice with identical values appears once.
            sqlStr = String.format(Locale.US, "select DISTINCT  FILM_ID ,ID , NAME , IMAGEURL, score from film_main order by score desc limit %d offset %d",limit,offset);
        }else{
            sqlStr = String.format(Locale.US, "select DISTINCT  FILM_ID , ID ,  NAME , IMAGEURL, score from film_main where channel_id = "
                    + channelId
                    + " order by score desc limit %d offset %d",limit,offset);
        }
        try {
            Database db = FilmDBUtil.getSession(context).getDatabase();
            Cursor cursor = db.rawQuery(sqlStr,null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    FilterResultInfo4Tv info =
                            new FilterResultInfo4Tv();
                    // Each row becomes a new FilterResultInfo4Tv, filled by readDB from the
                    // cursor's current row.
                    info.readDB(cursor);
                    if( info != null ) {
                        videoInfoList.add(info);
                    }
                    cursor.moveToNext();
                }

            }
            // Closed after the loop whether or not any rows came back.
            cursor.close();
        } catch (Exception e) {
            MobclickAgent.reportError(context,e);
        }

        return videoInfoList;
    }

    public static List<FilterResultInfo4Tv> loadVideoByFilterRecommend(Context context,Long channelId,Long categoryId, Integer size){

        List<FilterResultInfo4Tv> resultInfo4Tvs = new ArrayList<>();
        Cursor cursor = null;
        String conditions ="";
        // Recommend rows whose kind is 频道封面 are always excluded. Channel and category filters are
        // appended only when set, meaning not null and not -1. Example: channelId 2 and categoryId
        // -1 give " r.kind != '频道封面'  and r.channel_id = 2".
        conditions = " r.kind != '频道封面' ";
        if (!isEmptyFilterConditionLong(channelId)) {
            if(conditions.length()>0){
                conditions = conditions + " and ";
            }
            conditions = conditions + "r.channel_id = " + channelId;
        }
        if (!isEmptyFilterConditionLong(categoryId)) {
            if(conditions.length()>0){
                conditions = conditions + " and ";
            }
            conditions = conditions + "r.film_category = " + categoryId;
        }
        // film_main is joined through real_film_id, and the banner image and subtitle come from
        // the recommend row. readDBWithSubTitle reads all six columns.
        String sqlStr = "select fm.film_id, fm.id, fm.name, r.banner_image, fm.score, r.subtitle from recommend r left join film_main fm on fm.id=r.real_film_id  where " + conditions + " order by r.weight desc";
        LogUtil.d("FILTER-RECOMMEND--sql:"+sqlStr);
        try {
            DaoSession daoSession = DBFilmManager.getSession(context);
            cursor = daoSession.getDatabase().rawQuery( sqlStr, null);
            // The counter is tested after each advance, so at most size rows are turned into beans
            // and reading stops once size beans exist.
            if( cursor.getCount()>0 && cursor.moveToFirst()){
                int i=0;
                do{
                    FilterResultInfo4Tv info = new FilterResultInfo4Tv();
                    info.readDBWithSubTitle(cursor);
                    resultInfo4Tvs.add(info);
                    i++;
                }while (cursor.moveToNext() && i< size);
            }
        } catch (SQLException e) {
            LogUtil.e(e, new Object[0]);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // All or nothing: unless exactly size items were read, an empty list is returned. Example:
        // size 4 with 3 matching rows yields an empty list, while 10 matching rows yield the first
        // 4.
        return  (resultInfo4Tvs.size() != size )? new ArrayList<FilterResultInfo4Tv>() :resultInfo4Tvs;
    }


    //    数据库查询其视频列表
    public static List<FilterResultInfo4Tv> loadVideoInfoByFilter4TV(Context context, Long channelId, Long categoryId,
                                                                     String region, String issue_time, Double score,String type, int offset, int limit) {
        List<FilterResultInfo4Tv> videoInfoList = new ArrayList<>();
        // True when category, issue time, region and score are all unset according to the
        // isEmptyFilterCondition helpers. In that case only the channel matters and a simple query
        // is used.
        boolean isChannelCategoryFilteration = isEmptyFilterConditionLong(categoryId)
                && isEmptyFilterConditionString(issue_time)
                && isEmptyFilterConditionString(region)
                && isEmptyFilterConditionDouble(score);
        String sqlStr = "";
        List<String> args = new ArrayList<>();
        if (isChannelCategoryFilteration) {
            // Unfiltered listing: channel -1 lists every film by score descending, and a specific
            // channel lists its films by issue_time descending. GROUP BY film_id keeps one row per
            // film_id.
            if (channelId == -1) {
                sqlStr =
                        "select film_id ,id , name , imageurl, score from film_main group by film_id order by score desc limit %d offset %d";
            } else {
                sqlStr =
                        "select FILM_ID , ID ,  NAME , IMAGEURL, score from film_main where channel_id = "
                                + channelId
                                + " GROUP BY FILM_ID order by issue_time desc limit %d offset %d";
            }
        } else {
            StringBuilder conditions = new StringBuilder("");
            String useOrderBy =" order by fm.issue_time desc ";
            // A set category takes precedence over the channel, because the film_category subquery
            // already picks the films. The channel condition is added only when no category is set
            // and channelId is positive.
            if (!isEmptyFilterConditionLong(categoryId)) {
                if(conditions.length()>0){
                    conditions.append(" and ");
                }
                conditions.append(" fm.FILM_ID in ( select fc.FILM_ID from  film_category fc where fc.category_id = " + categoryId + ") ");
            }else if (channelId>0){
                if(conditions.length()>0){
                    conditions.append(" and ");
                }
                conditions.append(" fm.channel_id="+channelId);
            }
            // Region and exact issue_time values are bound as ? arguments. They are added to args
            // in the same order as their placeholders appear, which rawQuery relies on.
            if (!isEmptyFilterConditionString(region)) {
                if(conditions.length()>0){
                    conditions.append(" and ");
                }
                conditions.append(" fm.region=? ");
                args.add(region);
            }

            if (!isEmptyFilterConditionString(issue_time)) {
                // The cutoff year comes from the device clock at call time and is written into the
                // SQL as a number, so for a current year Y the condition reads fm.issue_time <=
                // Y-8.
                if(issue_time.equals("更早")){
                    //更早：八年前及以前
                    Calendar cal = Calendar.getInstance();
                    int year = cal.get(Calendar.YEAR)-8;

                    if(conditions.length()>0){
                        conditions.append(" and ");
                    }
                    conditions.append(" fm.issue_time <= " + year );
                }else{
                    if(conditions.length()>0){
                        conditions.append(" and ");
                    }
                    conditions.append(" fm.issue_time = ? ");
                    args.add(issue_time);
                }
                // Any issue_time filter clears the default issue_time ordering, leaving no ORDER
                // BY unless the score filter below sets one.
                useOrderBy ="";
            }
            // Score selects a one-point band [score, score+1). For example, 7.0 gives fm.score <
            // 8.0 and fm.score >= 7.0, sorted by score descending, and this ordering replaces the
            // default or cleared one.
            if (!isEmptyFilterConditionDouble(score) && score>0) {

                if(conditions.length()>0){
                    conditions.append(" and  ");
                }
                conditions.append(" (fm.score < " + (score+1) + " and fm.score >= " + score + ") ");
                useOrderBy=" order by fm.score desc";
            }
            // WHERE is prefixed only when at least one condition was added; otherwise the empty
            // builder contributes nothing to the statement.
            sqlStr = " select  fm.FILM_ID , fm.ID , fm.NAME , fm.IMAGEURL, fm.score from  film_main fm " + (conditions.length() >0 ? ( " where "+ conditions) :conditions)+" group by fm.film_id " +useOrderBy+ "limit %d offset %d";
        }

        // Limit and offset are filled in last, after all conditions are joined. User strings
        // travel only in args, so the text holds no stray percent signs and the format call sees
        // just the two %d slots.
        sqlStr = String.format(Locale.US, sqlStr, limit, offset);
        LogUtil.d("筛选sql--"+sqlStr);
        try {
            FilterAskCountManager.getIsCancel();
            DaoSession daoSession = DBFilmManager.getSession(context);
            Cursor cursor = daoSession.getDatabase().rawQuery(sqlStr, args.toArray(new String[0]));

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    FilterAskCountManager.getIsCancel();
                    FilterResultInfo4Tv info =
                            new FilterResultInfo4Tv();
                    info.readDB(cursor);
                    if( info != null ) {
                        videoInfoList.add(info);
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            MobclickAgent.reportError(context,e);
        }

        return videoInfoList;
    }

    //数据库查询其视频列表
    public static List<FilmDBUtil.FilmInfo> loadVideoInfoByFilter(Context context, Long channelId, Long categoryId,
                                                                  String region, String issue_time, Float score,
                                                                  int offset, int limit) {
        StringBuilder conditions = new StringBuilder("");
        List<String> args = new ArrayList<>();
        String useOrderBy =" order by fm.issue_time desc ";
        // Channel -1 restricts to films whose source_flag is above 0. Because -1 is not positive,
        // the channel condition below is never added for it, so -1 means all channels that have a
        // source flag.
        if (channelId == -1 ){
            if(conditions.length()>0){
                conditions.append("and");
            }
            conditions.append("fm.source_flag >0");
        }

        // As in the TV variant, a set category replaces the channel condition. Here it can combine
        // with source_flag: channel -1 with category 5 gives fm.source_flag >0 and fm.film_id in
        // (... fc.category_id = 5).
        if (!isEmptyFilterConditionLong(categoryId)) {
            if(conditions.length()>0){
                conditions.append(" and ");
            }
            conditions.append(" fm.film_id in (select fc.film_id from film_category fc where fc.category_id = " + categoryId + ")");
        }else if (channelId>0){
            if(conditions.length()>0){
                conditions.append(" and ");
            }

            conditions.append(" fm.channel_id= "+channelId);
        }
        if (!isEmptyFilterConditionString(region)) {
            if(conditions.length()>0){
                conditions.append(" and ");
            }
            // region carries a region id. It is bound as an argument and matched through the
            // region table's name column, because film_main.region is compared with that name.
            conditions.append(" fm.region in (select name from region where id = ?)");
            args.add(region);
        }
        if (!isEmptyFilterConditionString(issue_time)) {
            // issue_time is a comma-separated bucket. "更早,Y" filters issue_time <= Y, and any
            // other value filters on its first segment, so "X" and "X,Z" both give issue_time = X.
            // A 更早 value must carry its year as the second segment.
            String[] timeBucket= issue_time.split(",");
            if(timeBucket[0].equals("更早")){
                //更早：取第二段年份及以前
                String year = timeBucket[1];

                if(conditions.length()>0){
                    conditions.append(" and ");
                }
                conditions.append(" fm.issue_time <= ? ");
                args.add(year);
            }else{
                String year = timeBucket[0];
                if(conditions.length()>0){
                    conditions.append(" and ");
                }
                conditions.append(" fm.issue_time = ? ");
                args.add(year);

            }
            // A year filter drops the default issue_time ordering, so only a score filter can add
            // one back.
            useOrderBy ="";
        }
        // Null or 0 leaves score unset. Any other value s selects s <= score < s+1.0 and sorts by
        // score descending; for example, 6.5 gives fm.score < 7.5 and fm.score >= 6.5.
        if (!isEmptyFilterConditionFloat(score)) {

            if(conditions.length()>0){
                conditions.append(" and ");
            }
            conditions.append("(fm.score < " + (score + 1.0) + " and fm.score >= " + score + ") ");
            useOrderBy=" order by fm.score desc ";
        }
           // Each film row carries two correlated subqueries: list_actor joins the film's actor
           // names with '$', and list_category does the same for category names. The column order
           // is id, name, issue_time, score, imageurl, region, list_actor, list_category.
           String strSql = String.format("select fm.id, fm.name, fm.issue_time, fm.score, fm.imageurl, fm.region " +
                   ", (select group_concat(a.name, '$') from film_actor fa left join actor a on a.id=fa.actor_id where fa.film_id=fm.film_id group by fa.film_id) list_actor" +
                   ", (select group_concat(c.name, '$') from film_category fc left join category c on c.id=fc.category_id where fc.film_id=fm.film_id group by fc.film_id) list_category " +
                   " from  film_main fm " + (conditions.length() >0 ? ( " where "+ conditions) :conditions)+" group by fm.film_id "+useOrderBy+"limit %d offset %d", limit, offset);
           Log.d(TAG, "loadVideoInfoByFilter:---" + strSql);
        Database db = FilmDBUtil.getSession(context).getDatabase();
        List<FilmDBUtil.FilmInfo> videoInfoList = new ArrayList<>();
        try {
            // Only SQLException is caught, and rows read before a failure stay in the returned
            // list.
            Cursor cursor = db.rawQuery(strSql, args.toArray(new String[0]));

            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                while (!cursor.isAfterLast()) {
                    FilmDBUtil.FilmInfo info = new FilmDBUtil.FilmInfo();
                    // The bean returned by read, not the one just constructed, is stored. No
                    // extendInfo map is passed for this query.
                    info = info.read(cursor, 0,null);
                    videoInfoList.add(info);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (SQLException e) {
            MobclickAgent.reportError(context,e);
        }
        return videoInfoList;
    }

    /**
     * A string filter is unset when it is null, empty, exactly "-1", or contains 全部 anywhere. For
     * example, "全部地区" and "-1" are unset, while "-10" counts as set.
     */
    public static boolean isEmptyFilterConditionString(String str) {
        return str == null || str.length() == 0 || str.equals("") || str.equals("-1") || str.indexOf("全部")>=0;
    }

    /**
     * The Long is unboxed for the comparison, so a value holding -1 is unset just like null.
     */
    public static boolean isEmptyFilterConditionLong(Long str) {
        return str == null || str == -1;
    }

    /**
     * Only null and exactly 0 are unset, so negative scores count as set.
     */
    public static boolean isEmptyFilterConditionFloat(Float str) {
        return str == null || str == 0;
    }

    /**
     * Null, -1 and 0 are unset. loadVideoInfoByFilter4TV also requires a positive score before it
     * adds the score band.
     */
    public static boolean isEmptyFilterConditionDouble(Double str) {
        return str == null || str == -1 || str == 0;
    }


    //数据库查询其视频数量
    public static int getCountVideoInfoByFilter(Context context, Long channelId, Long categoryId,
                                                String region, String issue_time, Float score) {

        StringBuilder conditions = new StringBuilder("");
        List<String> args = new ArrayList<>();
        if (channelId == -1 ){
            if(conditions.length()>0){
                conditions.append("and");
            }
            conditions.append("fm.source_flag >0");
        }
        if (!isEmptyFilterConditionLong(categoryId)) {
            if(conditions.length()>0){
                conditions.append(" and ");
            }
            conditions.append(" fm.film_id in (select fc.film_id from film_category fc where fc.category_id = " + categoryId + ")");
        }else if (channelId>0){
            if(conditions.length()>0){
                conditions.append(" and ");
            }
            conditions.append(" fm.channel_id= "+channelId);
        }
        if (!isEmptyFilterConditionString(region)) {
            if(conditions.length()>0){
                conditions.append(" and ");
            }
            conditions.append(" fm.region in (select name from region where id = ?)");
            args.add(region);
        }
        if (!isEmptyFilterConditionString(issue_time)) {
            String[] timeBucket= issue_time.split(",");
            if(timeBucket[0].equals("更早")){
                String year = timeBucket[1];

                if(conditions.length()>0){
                    conditions.append(" and ");
                }
                conditions.append(" fm.issue_time <= ? ");
                args.add(year);
            }else{
                String year = timeBucket[0];
                if(conditions.length()>0){
                    conditions.append(" and ");
                }
                conditions.append(" fm.issue_time = ? ");
                args.add(year);

            }
        }
        if (!isEmptyFilterConditionFloat(score)) {
            if(conditions.length()>0){
                conditions.append(" and ");
            }
            conditions.append("(fm.score < " + (score + 1.0) + " and fm.score >= " + score + ") ");
        }
        // Builds the same WHERE clause as loadVideoInfoByFilter from the same inputs and counts
        // distinct film_id values. The result equals the number of groups that query pages through
        // before limit and offset apply.
        String strSql = "select count( distinct fm.film_id) from film_main fm " + (conditions.length() >0 ? ( " where "+ conditions) :conditions);
        Log.d(TAG, "getCountVideoInfoByFilter:---" + strSql);
        Database db = FilmDBUtil.getSession(context).getDatabase();
        int count = 0;
        try {
            Cursor cursor = db.rawQuery(strSql, args.toArray(new String[0]));

            // A count query always yields exactly one row, so the result of moveToFirst is not
            // checked before getInt(0).
            cursor.moveToFirst();
            Log.d(TAG, "getCountVideoInfoByFilter: count：" + cursor.getInt(0));
            count = cursor.getInt(0);
            cursor.close();
        } catch (SQLException e) {
            // On SQLException the count stays 0.
            MobclickAgent.reportError(context,e);

        }
        return count;
    }


//    数据库查询其视频列表 根据用户搜索关键字
    public static List<SearchResultInfo4TV> loadVideoInfoBySearchWords4TV(Context context, String words_str
    , int offset, int limit) {
        // Calls that pass the same Context object run one at a time, because that object is the
        // monitor; calls with different contexts are not serialized.
        synchronized (context) {
            List<SearchResultInfo4TV> videoInfoList = new ArrayList<>();
            if (words_str!=null && words_str.length()>0) {

                // Terms are separated by ###, and each non-empty term must equal a film name
                // exactly, with terms joined by or. "A###B" gives fm.name = ? or fm.name = ? with
                // arguments A and B, and "A######B" skips the empty middle term. If no term is
                // non-empty, no WHERE clause is added.
                String[] words = words_str.split("###");
                String queryWords_like = "";
                List<String> wordArgs = new ArrayList<>();
                for (int i = 0; i < words.length; i++) {
                    if (words[i]!=null && words[i].length()>0) {
                        if(queryWords_like.length()<=0){
                            queryWords_like = " where fm.name = ? ";
                        }else{
                            queryWords_like += " or fm.name = ? ";
                        }
                        wordArgs.add(words[i]);
                    }
                }

                // Films are ordered by recommend weight descending. SQLite sorts the NULL weight
                // of films without a recommend row last under desc, and ties put shorter names
                // first. %s receives only the WHERE text with ? placeholders.
                String sqlStr = String.format(Locale.US, "select fm.* from film_main fm left join recommend re on fm.film_id = re.film_id %s group by fm.film_id %s limit %d offset %d" , queryWords_like,  " order by re.weight desc, length(fm.name) " ,limit, offset);

                if (words_str.length() >0) {
                    try {
                        DaoSession daoSession = DBFilmManager.getSession(context);
                        Cursor cursor = daoSession.getDatabase().rawQuery(sqlStr, wordArgs.toArray(new String[0]));
                        if (cursor.getCount() > 0) {
                            cursor.moveToNext();
                            while (!cursor.isAfterLast()) {
                                // readEntity at offset 0 relies on fm.* coming first, in
                                // FilmMainDao column order. Only id, film_id, name and imageurl
                                // are kept in the result bean.
                                FilmMain filmMain = daoSession.getFilmMainDao().readEntity(cursor, 0);
                                if (filmMain != null) {
                                    videoInfoList.add(new SearchResultInfo4TV(filmMain.getId(),
                                            filmMain.getFilm_id(), filmMain.getName(), filmMain.getImageurl()));
                                }
                                cursor.moveToNext();
                            }
                            cursor.close();
                        }
                    } catch (Exception e) {
                        MobclickAgent.reportError(context, e);
                    }
                }
            }
            return videoInfoList;
        }
    }

    //    数据库查询其视频列表 根据用户搜索关键字
    public static List<FilmDBUtil.FilmInfo> loadVideoInfoBySearchWords(Context context, String strWord, int offect , int limit ,Map<String, Boolean> extendInfo) {
        synchronized (context) {
            List<String> listSqls=new ArrayList<>();
            UtilBase.getValue(extendInfo, "ifRMDuplicate", true);
            //按片名或演员查询
            String isFilmName = "select " + FilmDBUtil.FilmInfo.getFilmMainSelectingColumn("fm",extendInfo) +
                    ", (select group_concat(a.name, '$') from film_actor fa left join actor a on a.id=fa.actor_id where fa.film_id=fm.film_id group by fa.film_id) list_actor" +
                    ", (select group_concat(c.name, '$') from film_category fc left join category c on c.id=fc.category_id where fc.film_id=fm.film_id group by fc.film_id) list_category " +
                    " from film_main fm " + "where fm.name like ? group by fm.film_id order by fm.issue_time desc " + "limit %d offset %d";
            String isactor = "select " + FilmDBUtil.FilmInfo.getFilmMainSelectingColumn("fm",extendInfo) +
                    ", (select group_concat(a.name, '$') from film_actor fa left join actor a on a.id=fa.actor_id where fa.film_id=fm.film_id group by fa.film_id) list_actor" +
                    ", (select group_concat(c.name, '$') from film_category fc left join category c on c.id=fc.category_id where fc.film_id=fm.film_id group by fc.film_id) list_category " +
                    " from film_main fm " + "where fm.film_id in (select fa.film_id from film_actor fa where fa.actor_id in (select id from actor where name like ?)) group by fm.film_id"+
                    " order by fm.issue_time desc " + "limit %d offset %d";
            listSqls.add(isFilmName);
            listSqls.add(isactor);

            List<FilmDBUtil.FilmInfo> videoInfoList = new ArrayList<>();

            if (strWord != null && strWord.length() > 0) {
                Database db = FilmDBUtil.getSession(context).getDatabase();

                Cursor cursor = null;
                String strSql="";
                // One '%word%' argument binds to either template, so "abc" matches any film name
                // or actor name containing abc.
                String[] likeArgs = new String[]{"%" + strWord + "%"};
                for (String all : listSqls) {
                    //翻页时沿用上一次的查询语句
                    if (offect!=0 && offect != (int) lastOffSetMap.get("last_offset")) {
                        all = String.valueOf(lastOffSetMap.get("last_sqlStr"));
                        strSql = String.format(Locale.US, all, limit, offect);
                    } else {
                        strSql = String.format(Locale.US, all, limit, offect);

                    }
                    // Recorded before the query runs. On the loop's next pass the offset therefore
                    // equals last_offset, and that pass uses its own template.
                    lastOffSetMap.put("last_offset", offect);
                    lastOffSetMap.put("last_sqlStr", all);//记录上一次的查询语句
                    cursor = db.rawQuery(strSql, likeArgs);
                    LogUtil.d(TAG, "loadVideoInfoByFilter: 最终sqL:"+strSql);
                    if (cursor.getCount() > 0) {
                        cursor.moveToNext();
                        while (!cursor.isAfterLast()) {
                            FilmDBUtil.FilmInfo info = new FilmDBUtil.FilmInfo();
                            info=info.read(cursor, 0,extendInfo);
                            videoInfoList.add(info);
                            cursor.moveToNext();
                        }
                        cursor.close();
                        // The first template that returns rows ends the loop, so the actor
                        // template is never consulted once a title match exists.
                        break;//查到结果即停止
                    } else{
                        // With a nonzero offset this test always holds after the update above, so
                        // an empty page stops at once. Only offset 0 falls through from the title
                        // template to the actor template.
                        if(offect!=0 && offect ==(int) lastOffSetMap.get("last_offset")){
                            LogUtil.d(TAG, "loadVideoInfoByFilter: 空值并且offect与上次一样跳出");
                            break;//非首页查询无结果时跳出循环
                        }
                    }
                }
            } else {
                LogUtil.d(TAG, "loadVideoInfoByFilter: strSql:搜索值为空");
            }
            LogUtil.d(TAG, "loadVideoInfoBySearchWords: 搜索结果count:" + videoInfoList.size());
            return videoInfoList;
        }
    }
    //获取全部片名
    public static ArrayList<String> getAllFilmeName(Context context) {
        ArrayList<String> list = new ArrayList<>();
        // Every distinct film name in film_main, with no ordering applied.
        String sqlStr = "select DISTINCT name from film_main ";
        try {
            DaoSession daoSession = DBFilmManager.getSession(context);
            Cursor cursor = daoSession.getDatabase().rawQuery( sqlStr, null);
            if( cursor.getCount()>0){
                Log.d(TAG, "getAllFilmName: 结果：："+cursor.getCount());
                cursor.moveToNext();
                while (!cursor.isAfterLast()) {
                    String name = cursor.getString(0);
                    list.add(name);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        } catch (Exception e) {
            MobclickAgent.reportError(context,e);
        }
        return  list;
    }


    public static List<String> getHotWords(Context context, Integer offect, Integer limit) {
        List<String> hotWords = new ArrayList<>();
        try {
            String limit_offect = "";
            // Paging is applied only when both offset and limit are given; if either is null, all
            // names are returned.
            if (offect != null && limit != null) {
                limit_offect = " limit " + limit + " offset " + offect;
            }
            DaoSession daoSession = DBFilmManager.getSession(context);
            // Names of recommended films, joined to film_main by film_id and sorted by recommend
            // weight, then channel weight, then category weight, all descending. The %s slot takes
            // the optional limit clause, which contains no percent sign.
            String sqlStr = String.format("select DISTINCT fm.name from recommend r left join film_main fm on fm.film_id = r.film_id left join category c On c.id = r.film_category left join channel ch on c.channel_id = ch.id order by r.weight desc, ch.weight DESC, c.weight DESC %s",limit_offect);
            Cursor cursor = daoSession.getDatabase().rawQuery( sqlStr, null);
            if( cursor.getCount()>0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    hotWords.add(cursor.getString(0));
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            MobclickAgent.reportError(context,e);
        }

        return hotWords;
    }

    //数据库查询推荐视频列表
    public static List<SearchResultInfo4TV> loadRecommendVideoInfo4TV(Context context, int offect , int limit ) {
        // Joins recommend to film_main through real_film_id, unlike the film_id join used in
        // getHotWords, and pages by recommend weight descending.
        String sqlStr = String.format(Locale.US, "select fm.* from recommend r left join film_main fm on fm.id = r.real_film_id  order by r.weight desc limit %d offset %d" ,limit, offect);

        List<SearchResultInfo4TV> videoInfoList = new ArrayList<>();
        try {
            DaoSession daoSession = DBFilmManager.getSession(context);
            Cursor cursor = daoSession.getDatabase().rawQuery(sqlStr, null);

            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                while (!cursor.isAfterLast()) {
                    FilmMain filmMain = daoSession.getFilmMainDao().readEntity(cursor, 0);
                    if( filmMain != null ) {
                        videoInfoList.add(new SearchResultInfo4TV(filmMain.getId(),
                                filmMain.getFilm_id(), filmMain.getName(), filmMain.getImageurl()));
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            MobclickAgent.reportError(context,e);

        }

        return videoInfoList;
    }


    //    热词
    public static List<String> getHotWordsAll(Context context) {
        Database db = FilmDBUtil.getSession(context).getDatabase();
        List<String> hotWords = new ArrayList<>();
        try {
            // Same ordering as getHotWords, but without paging and joined on r.real_film_id =
            // fm.id instead of film_id.
            Cursor cursor = db.rawQuery("select DISTINCT fm.name from recommend r left join film_main fm on r.real_film_id = fm.id "
                    + " left join category c On c.id = r.film_category left join channel ch on c.channel_id = ch.id order by r.weight desc, ch.weight DESC, c.weight DESC ",null);

            if( cursor.getCount()>0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    hotWords.add(cursor.getString(0));
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            MobclickAgent.reportError(context,e);
        }

        return hotWords;
    }

    //    获取热播 前10
    /**
     *  @param num 热播个数
     * */
    public static String[] getRotationWords(Context context,int num) {
        // The array has 10 slots whatever num is. Slots that no row fills stay null, so fewer than
        // 10 names leave trailing nulls for the caller.
        String[] hotWords = new String[10];
        try {
            DaoSession daoSession = DBFilmManager.getSession(context);
            String sqlStr = String.format(Locale.US, "select DISTINCT fm.name from recommend r left join film_main fm on fm.film_id = r.film_id left join category c On c.id = r.film_category " +
                            "left join channel ch on c.channel_id = ch.id order by r.weight desc, ch.weight DESC, c.weight DESC limit %d",
                    num);
            Cursor cursor = daoSession.getDatabase().rawQuery( sqlStr, null);
            if( cursor.getCount()>0) {
                cursor.moveToFirst();
                // Starting at -1 puts the first name into slot 0.
                int indexMax = -1;
                while (!cursor.isAfterLast()) {
                    indexMax ++;
                    hotWords[indexMax] = cursor.getString(0);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hotWords;
    }


    //   获取非法词
    public static List<String> getIllegalWords(Context context) {
        List<String> illegalWords = new ArrayList<>();
        try {
            DaoSession daoSession = DBFilmManager.getSession(context);
            // Returns only keywords whose state is 1, with duplicates removed.
            Cursor cursor = daoSession.getDatabase().rawQuery("select DISTINCT keyword from mask_keyword where state = 1", null);
            if( cursor.getCount()>0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    illegalWords.add(cursor.getString(0));
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return illegalWords;
    }



//    根据首字母 搜索片名 ，返回片名的list
    /*
     * @param isShort 是否是短音
     * @param matchStr 匹配串
     * @param offect 分页
     * @param limit 数量
     * @return 未匹配到内容时为空列表
     * */
    public static List<String> getMatchFilmName(Context context,Boolean isShort,String matchStr,int offect,int limit ){
        Lock dbLock = new ReentrantLock();
        List<String> filmNames = new ArrayList<>();

        // When TextUtil.isEmpty reports the match string empty, the empty list comes back without
        // any query.
        if (TextUtil.isEmpty(matchStr)) {
            return filmNames;
        }

        // isShort selects the film_py_short column, otherwise film_py_long. The match string is
        // bound as %matchStr%, so it may appear anywhere in that column.
        String conditions = "where " + (isShort?"fnk.film_py_short":"fnk.film_py_long")+ " like ? ";
        String limit_offect = " limit "+limit + " offset " + offect;

//        返回值按推荐度值降序排序，再按片名长度升序排序
        String sqlStr_org = "select DISTINCT fnk.film_name , length(fnk.film_name) as namelen , re.weight from film_name_keywords fnk "+
                "LEFT JOIN film_main  fm on fnk.film_name = fm.name " +
                "left JOIN recommend re on fm.film_id = re.film_id " +conditions
                + "order by  re.weight desc ,namelen  "+limit_offect;
//        片名长度升序排序
        String sqlStr_new = "select DISTINCT fnk.film_name , length(fnk.film_name) as namelen from film_name_keywords fnk "+conditions
                +"order by namelen "+limit_offect;
        int matchStrLen = matchStr.length();

        try {
            // Match strings of two or more characters use the recommend-weighted query, and a
            // single character uses the length-only query. For example, "ab" takes sqlStr_org and
            // "a" takes sqlStr_new.
            String sqlStr = new String(matchStrLen>=2?sqlStr_org:sqlStr_new);
            dbLock.lock();
            DaoSession daoSession = DBFilmManager.getSession(context);
            Cursor cursor = daoSession.getDatabase().rawQuery(sqlStr, new String[]{"%" + matchStr + "%"});
            LogUtil.d("getMatchFilmName--" + sqlStr);
            if( cursor.getCount()>0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    filmNames.add(cursor.getString(0));
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            dbLock.unlock();
        }

        return filmNames;
    }

    /*
    判断影片是否在推荐表中
     * */
    public static boolean isExistsInRecommend(Context context,String matchStr){
        // Set to true when at least one recommend row has film_id equal to matchStr; a failed
        // query leaves it false.
        boolean isInRecommend = false;
        try {
            DaoSession daoSession = DBFilmManager.getSession(context);
            String sqlStr = "select id from recommend where film_id = ?";
            Cursor cursor = daoSession.getDatabase().rawQuery(sqlStr, new String[]{String.valueOf(matchStr)});
            if (cursor.getCount() > 0) {
                isInRecommend = true;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isInRecommend;
    }

    public static CommentVideoBean getCommentVideoInfo(Context context,Long real_film_id){
        Lock dbLock = new ReentrantLock();
        List<String> directorList = new ArrayList<>();
        List<String> actorsList = new ArrayList<>();
        String filmName = "";
        Integer year = 0;

        CommentVideoBean commentVideoInfo = null;

            // Returns one row per actor link of the film whose primary key is real_film_id. The
            // left joins still give one row, with null actor columns, for a film that has no
            // actors.
            String sql = "select ac.name as actor_name, ac.memo as actor_property, fm.issue_time , fm.name as film_name , fm.id as film_real_id from film_main fm " +
                    "LEFT JOIN film_actor fa on fa.film_id = fm.film_id " +
                    "left join actor ac on fa.actor_id = ac.id where fm.id = '%d'";
            try {
                dbLock.lock();
                DaoSession daoSession = DBFilmManager.getSession(context);
                Cursor cursor = daoSession.getDatabase().rawQuery(String.format(Locale.US, sql, real_film_id), null);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        filmName = cursor.getString(3);
                        // Name and year are rewritten from every row, and since they are film
                        // columns each row carries the same values. issue_time must parse as an
                        // integer; otherwise the exception is printed and null is returned,
                        // because the bean is built only after the loop.
                        year = Integer.valueOf(cursor.getString(2));
                        // ac.memo decides the role: 导演 goes to directors, 演员 goes to actors, and
                        // any other value, including null, is ignored.
                        if ("导演".equals(cursor.getString(1))) {
                            directorList.add(cursor.getString(0));
                        } else if ("演员".equals(cursor.getString(1))) {
                            actorsList.add(cursor.getString(0));
                        }
                        cursor.moveToNext();
                    }
                    commentVideoInfo = new CommentVideoBean();
                    commentVideoInfo.videoName = filmName;
                    commentVideoInfo.year = year;
                    // Empty role lists are stored as null, not as empty lists.
                    commentVideoInfo.directors = directorList.size() <= 0 ? null : directorList;
                    commentVideoInfo.actors = actorsList.size() <= 0 ? null : actorsList;
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                dbLock.unlock();
            }

        // Null when no row matches real_film_id.
        return commentVideoInfo;
    }

    @Nullable
    public static DiscoverAlbum getDiscoverAlbum(Context applicationContext, Long albumId) {
        // -1 means no album and returns null without a query.
        if (albumId == -1) {
            return null;
        }
        // Matches the id only when the album's weight is above 0. The heaviest qualifying row
        // wins, and null is returned when none qualifies.
        final QueryBuilder<DiscoverAlbum> whereBuilder = getSession(applicationContext).getDiscoverAlbumDao()
                .queryBuilder()
                .where(DiscoverAlbumDao.Properties.Id.eq(albumId),
                        DiscoverAlbumDao.Properties.Weight.gt(0));
        List<DiscoverAlbum> list = whereBuilder.orderDesc(DiscoverAlbumDao.Properties.Weight).list();
        if (list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * Row holder for album and ranking lists. playCount stays 0 unless getRankingVideosByIds
     * copies a count into it, and only that method sorts by it.
     */
    public static class DiscoveryVideoInfo {
        public String videoName;
        public Double score;
        public String picUrl;
        public String filmId;
        public long playCount = 0;

        public Long realFilmId;

        public String getVideoName() {
            return videoName;
        }

        public void setVideoName(String videoName) {
            this.videoName = videoName;
        }

        public Double getScore() {
            return score;
        }

        public void setScore(Double score) {
            this.score = score;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getFilmId() {
            return filmId;
        }

        public void setFilmId(String filmId) {
            this.filmId = filmId;
        }

        public Long getRealFilmId() {
            return realFilmId;
        }

        public void setRealFilmId(Long realFilmId) {
            this.realFilmId = realFilmId;
        }
    }

    /*
    获取专辑中的影片列表，按评分降序
     */
    public static List<DiscoveryVideoInfo> getAlbumVideoInfo(Context context, Long albumId){
        List<DiscoveryVideoInfo> videoInfoList = new ArrayList<>();
        ReentrantLock dbLock = new ReentrantLock();
        Database db = FilmDBUtil.getSession(context).getDatabase();
        try {
            dbLock.lock();
            // Each film_id of the album appears once, highest score first; among equal scores, the
            // earlier issue_time comes first, since no direction means ascending. albumId is
            // formatted into %d with Locale.US.
            String sqlString = "SELECT fm.name, fm.imageurl, fm.score, fm.film_id, fm.id FROM discover_album_film af LEFT JOIN film_main fm ON af.film_id = fm.film_id WHERE af.album_id = %d GROUP BY fm.film_id ORDER BY fm.score desc , fm.issue_time";
            Cursor cursor = db.rawQuery(String.format(Locale.US, sqlString, albumId), null);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    DiscoveryVideoInfo info =
                            new DiscoveryVideoInfo();
                    info.setVideoName(cursor.getString(0));
                    info.setPicUrl(cursor.getString(1));
                    info.setScore(cursor.getDouble(2));
                    info.setFilmId(cursor.getString(3));
                    info.setRealFilmId(cursor.getLong(4));

                    videoInfoList.add(info);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            MobclickAgent.reportError(context,e);
        }finally {
            dbLock.unlock();
        }

        return videoInfoList;
    }



    /**
     * 获取 排行榜列表 包含基本影片信息
     *
     * @param context
     * @param filmIds
     * @param playCounts
     * @return
     */
    @Nullable
    public static List<DiscoveryVideoInfo> getRankingVideosByIds(Context context
            , List<String> filmIds, List<Long> playCounts, int offect , int limit) {
        List<DiscoveryVideoInfo> videoInfoList = new ArrayList<>();
        ReentrantLock dbLock = new ReentrantLock();
        Database db = FilmDBUtil.getSession(context).getDatabase();

        try {
            dbLock.lock();
            // The IN list gets one ? per id from splicingIds, and the ids are bound in the same
            // order. For example, [a,b,c] gives in (?,?,?) with a, b and c as arguments.
            String sqlString = "SELECT fm.name, fm.imageurl, fm.score, fm.film_id, fm.id FROM film_main fm WHERE fm.film_id in %s GROUP BY fm.film_id ";
            String[] idArgs = new String[filmIds.size()];
            for (int i = 0; i < filmIds.size(); i++) {
                idArgs[i] = String.valueOf(filmIds.get(i));
            }
            Cursor cursor = db.rawQuery(String.format(sqlString, splicingIds(filmIds)), idArgs);

            if (cursor.getCount() > 0) {

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    DiscoveryVideoInfo info =
                            new DiscoveryVideoInfo();
                    info.setVideoName(cursor.getString(0));
                    info.setPicUrl(cursor.getString(1));
                    info.setScore(cursor.getDouble(2));
                    info.setFilmId(cursor.getString(3));
                    info.setRealFilmId(cursor.getLong(4));

                    videoInfoList.add(info);
                    cursor.moveToNext();
                }
            }
            cursor.close();


            //update 播放次数
            for (int i = 0; i < videoInfoList.size(); i++) {
                DiscoveryVideoInfo info = videoInfoList.get(i);
                int playCountIndex = findIds(info.getFilmId(), filmIds);

                // The bounds check covers a playCounts list shorter than filmIds.
                if(playCountIndex > -1 && playCountIndex < playCounts.size()) {
                    Long playCount = playCounts.get(playCountIndex);
                    if (playCount != null) {
                        info.playCount = playCount;
                        videoInfoList.set(i, info);
                    }
                }
            }

            // Sorts by playCount descending; Collections.sort is stable, so ties keep their query
            // order. For example, ids [a,b] with counts [5,9] put b before a.
            Collections.sort(videoInfoList, new Comparator<DiscoveryVideoInfo>() {
                @Override
                public int compare(DiscoveryVideoInfo o1, DiscoveryVideoInfo o2) {
                    if (o1.playCount > o2.playCount) {
                        return -1;
                    } else if (o1.playCount == o2.playCount) {
                        return 0;
                    } else if (o1.playCount < o2.playCount) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
        }catch (SQLException e) {
            LogUtil.e(e, new Object[0]);
            MobclickAgent.reportError(context,e);
        }finally {
            dbLock.unlock();
        }
        return videoInfoList;
    }


    /**
     * Produces one placeholder per id: 3 ids give (?,?,?), and an empty list gives (). The builder
     * starts with just "(", so a length above 1 means at least one "?," was added and its trailing
     * comma is removed.
     */
    private static String splicingIds(List<String> filmIds){
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        for (int i = 0; i <filmIds.size(); i++) {
            sb.append("?");
            sb.append(",");
        }

        if( sb.length() > 1){
            sb.deleteCharAt(sb.length()-1);
            sb.append(")");
        }else{
            sb.append(")");
        }

        return sb.toString();
    }

    /**
     * Linear search that returns the first index equal to fm_id, or -1 when absent. Duplicate ids
     * resolve to the earliest index.
     */
    private static int findIds(String fm_id ,List<String> filmIds){
        int index= -1;
        for (int i = 0; i <filmIds.size(); i++) {
            if(fm_id.equals(filmIds.get(i))){
                return i;
            }
        }

        return index;
    }

    /**
     * Joins the ids with commas inside one quoted literal, followed by fm.film_id: [a,b] gives
     * ('a,b', fm.film_id). With at least one id, the character removed is the trailing comma.
     */
    private static String getSortBasis(List<String> filmIds) {
        StringBuilder sb = new StringBuilder();
        sb.append("('");
        for (String id: filmIds){
            sb.append(id);
            sb.append(",");
        }

        if( sb.length() > 1){
            sb.deleteCharAt(sb.length()-1);
            sb.append("', fm.film_id)");
        }else{
            sb.append("', fm.film_id)");
        }

        return sb.toString();
    }

    //    获取求片结果
    public static List<ReqResultItem> getReqResult(Context context, Map<String,?> reqResult) {

        // A null map returns an empty list. Otherwise each entry maps a film name to its channel
        // id, and the value must be a Long because it is cast before being formatted into the SQL.
        List<ReqResultItem> reqResultItems = new ArrayList<>();
        if( reqResult == null ){
            return reqResultItems;
        }
        Cursor cursor = null;
        Database db = FilmDBUtil.getSession(context).getDatabase();
        try {
            for (Map.Entry<String,?> entry : reqResult.entrySet()) {
                String name = entry.getKey();
                Long channelId = (Long)entry.getValue();
                String requestField = "select fm.name, fm.film_id, fm.channel_id, fm.imageurl, fm.region ";
                String requestFrom = "from film_main fm";
                // Channel 1 is queried without stages. Any other channel also joins film_stage for
                // the highest stage_index, and in SQLite a bare column beside a single max() comes
                // from the row holding that maximum, so fs.name belongs to that stage.
                if( channelId != 1 ) {
                    requestField = requestField + " , max(fs.stage_index) , fs.name ";
                    requestFrom = requestFrom +  " LEFT JOIN film_stage fs  on fm.id = fs.real_film_id ";
                }
                // The name is bound and the channel formatted in. GROUP BY film_id gives one row
                // per same-named film, and only the first row is used.
                String strSql = String.format(Locale.US, requestField +  requestFrom+" where fm.name = ? and channel_id = %d group by fm.film_id ", channelId);

                cursor = db.rawQuery(strSql, new String[]{String.valueOf(name)});

                if( cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    ReqResultItem item = new ReqResultItem(name);
                    item.setFilmId( cursor.getString(1));
                    item.setChannelId( cursor.getLong(2));
                    item.setImgUrl( cursor.getString(3));
                    item.setRegion( cursor.getString(4));
                    if( channelId !=  1) {
                        item.setStageIndex( cursor.getLong(5));
                        item.setnStageIndexName( cursor.getString(6));
                        // Items outside channel 1 carry stage data and a play stage index of 1.
                        item.setPlayStageIndex(1L);
                    }
                    item.setSource("求片");
                    item.setUpdate(true);
                    reqResultItems.add(item);
                }
                cursor.close();
            }

        } catch (Exception e) {
            LogUtil.e(e, new Object[0]);
        }

        return reqResultItems;
    }


    //    获取催更
    public static List<ReqResultItem> getUrgeUpdateItem(Context context, Map<String,?> updateResult) {

        List<ReqResultItem> reqResultItems = new ArrayList<>();
        if( updateResult == null ){
            return reqResultItems;
        }
        Cursor cursor = null;
        Database db = FilmDBUtil.getSession(context).getDatabase();
        try {
            for (Map.Entry<String,?> entry : updateResult.entrySet()) {
                String filmId = entry.getKey();
                // Each entry maps a film_id to the stage index last played, cast to Long.
                Long playStageIndex = (Long)entry.getValue();

                String requestField = "select fm.name, fm.film_id, fm.channel_id, fm.imageurl, fm.region , max(fs.stage_index) , fs.name";
                String requestFrom = " from film_main fm left join film_stage fs  on fm.id = fs.real_film_id ";
                // Without GROUP BY, max() makes this an aggregate query that returns a single row,
                // so getCount is positive even when the film is absent.
                String strSql = requestField + requestFrom + " where fm.film_id = ?";
                cursor = db.rawQuery(strSql, new String[]{String.valueOf(filmId)});

                if( cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String name = cursor.getString(0);
                    Long channelId = cursor.getLong(2);
                    Long stageIndex =  cursor.getLong(5);

                    // An item is made only for channels above 1 whose newest stage is past the
                    // played one, and it points at the next stage. For example, played 5 with
                    // newest 7 gives stage 7 and play index 6, while played 7 gives nothing.
                    if( channelId > 1 && stageIndex > playStageIndex) {
                        ReqResultItem item = new ReqResultItem(name);
                        item.setFilmId(filmId);
                        item.setChannelId(channelId);
                        item.setImgUrl(cursor.getString(3));
                        item.setRegion( cursor.getString(4));
                        item.setStageIndex( cursor.getLong(5));
                        item.setnStageIndexName( cursor.getString(6));
                        item.setPlayStageIndex(playStageIndex +1);
                        item.setSource("催更");
                        item.setUpdate(true);
                        reqResultItems.add(item);
                    }
                }
                cursor.close();
            }

        } catch (Exception e) {
            LogUtil.e(e, new Object[0]);
        }

        return reqResultItems;
    }

//   获取 收藏更新
    @Nullable
    public static ReqResultItem getFavUpdateItem(Context context, String filmId, Long playStageIndex) {
        ReqResultItem item = null;
        // A null or 0 played index returns null without querying.
        if( playStageIndex == null || playStageIndex == 0 ){
            return item;
        }

        Cursor cursor = null;
        Database db = FilmDBUtil.getSession(context).getDatabase();
        try {
            String requestField = "select fm.name, fm.film_id, fm.channel_id, fm.imageurl, fm.region, max(fs.stage_index) as mIndex , fs.name";
            String requestFrom = " from film_main fm left join film_stage fs on fm.id = fs.real_film_id ";
            String strSql = requestField + requestFrom + " where fm.film_id = ? ";
            cursor = db.rawQuery(strSql, new String[]{String.valueOf(filmId)});

            if( cursor.getCount() > 0) {
                cursor.moveToFirst();
                Long stageIndex =  cursor.getLong(5);

                // Unlike getUrgeUpdateItem, there is no channel check: any film whose newest stage
                // exceeds the played index yields an item for the next stage. For example, played
                // 3 with newest 4 gives play index 4.
                if(  stageIndex > playStageIndex) {
                    item = new ReqResultItem(cursor.getString(0));
                    item.setFilmId(cursor.getString(1));
                    item.setChannelId( cursor.getLong(2));
                    item.setImgUrl( cursor.getString(3));
                    item.setRegion( cursor.getString(4));
                    item.setStageIndex( stageIndex);
                    item.setnStageIndexName( cursor.getString(6));
                    item.setPlayStageIndex(playStageIndex+1);
                    item.setSource("收藏");
                    item.setUpdate(true);
                }
            }
            cursor.close();
        } catch (Exception e) {
            LogUtil.e(e, new Object[0]);
            // On any exception the method returns null.
            return null;
        }

        return item;
    }



/*
    获取需要打开的专辑
 */
    public static List<DiscoverAlbum> getAlbumsNeedOpen(Context applicationContext, Integer reserved ){

        // Returns albums whose reserved1 equals the given value and whose weight is positive, with
        // no ordering applied.
        List<DiscoverAlbum> discoverAlbumList = getSession(applicationContext).getDiscoverAlbumDao()
                .queryBuilder()
                .where(DiscoverAlbumDao.Properties.Reserved1.eq(reserved),
                        DiscoverAlbumDao.Properties.Weight.gt(0))
                .list();
        return discoverAlbumList;
    }


    //判断请求是否可行 查询FilmMain表是否存在该影片 不存在则从offline表中查询是否存在
    public static Integer requestViable(Context context, String matchStr, Long channelId){
        // film_main is checked first, so a film found in both tables reports
        // SOURCE_TYPE_EXIT_FILM_MAIN. Only films absent from both return SOURCE_TYPE_CAN_REQUEST.
        Integer viable = SOURCE_TYPE_CAN_REQUEST;//默认可求片
        if(existFilmMain(context, matchStr, channelId)){
          viable = SOURCE_TYPE_EXIT_FILM_MAIN;
        }else if(existOffline(context, matchStr, channelId)){
            viable = SOURCE_TYPE_EXIT_OFFLINE;
        }
        return viable;
    }
    /**
     * Return codes of requestViable: 0 when only the offline table has the film, 1 when film_main
     * has it, 2 when neither does.
     */
    public static final int SOURCE_TYPE_EXIT_OFFLINE = 0;
    public static final int SOURCE_TYPE_EXIT_FILM_MAIN = 1;
    public static final int SOURCE_TYPE_CAN_REQUEST = 2;

    //查询FilmMain是否存在该影片
    private static Boolean existFilmMain(Context context, String filmName, Long channelId){
        Database db = FilmDBUtil.getSession(context).getDatabase();
        Cursor cursor = null;
        try {
            // Needs an exact name match within the given channel. The count decides the answer,
            // and any failure answers false.
            String sqlStr = String.format(Locale.US,"select count(*) from film_main where name = ? and channel_id = %d", channelId);
            cursor = db.rawQuery(sqlStr, new String[]{String.valueOf(filmName)});
            if (cursor.moveToFirst()) {
                return cursor.getInt(0) > 0;
            }
        } catch (Exception e) {
            LogUtil.e(e, new Object[0]);
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    //获取下架片名
    public static List<String> getLowerShelfWords(Context context) {
        List<String> lowerShelfWordsList = new ArrayList<>();
        try {
            // Distinct names of offline rows with state 1. A missing table makes the query throw,
            // and the empty list is returned.
            String strSql = String.format("select DISTINCT film_name from zzz_film_offline where state = 1");
            DaoSession daoSession = DBFilmManager.getSession(context);
            Cursor cursor = daoSession.getDatabase().rawQuery(strSql, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    lowerShelfWordsList.add(cursor.getString(0));
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lowerShelfWordsList;
    }

    /*
    判断影片是否在下架表中
    下架表存在且有数据时才查询
     */
    private static Boolean existOffline(Context context, String filmName, Long channelId){
        Database db = FilmDBUtil.getSession(context).getDatabase();
        // The table check runs before the data check, and the name lookup only runs when
        // zzz_film_offline exists and holds rows. Unlike getLowerShelfWords, this lookup counts
        // rows whatever their state.
        if(exitOfflineTable(db) && exitOfflineData(db)){
            Cursor cursor = null;
            try {
                String sqlStr = String.format(Locale.US,"select count(*) FROM zzz_film_offline WHERE film_name = ? and channel_id = %d", channelId);
                cursor = db.rawQuery(sqlStr, new String[]{String.valueOf(filmName)});
                if (cursor.moveToFirst()) {
                    return cursor.getInt(0) > 0;
                }
            } catch (Exception e) {
                LogUtil.e(e, new Object[0]);
            }finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return false;
    }

    //判断本地是否存在该表
    private static Boolean exitOfflineTable(Database db){
        Cursor cursor = null;
        try {
            // Looks the table up by its exact name in sqlite_master; any failure answers false.
            String sqlStr = String.format("select count(*) from sqlite_master where type='table' and name = 'zzz_film_offline'");
            cursor = db.rawQuery(sqlStr, null);
            if (cursor.moveToFirst()) {
                return cursor.getInt(0) > 0;
            }
        } catch (Exception e) {
            LogUtil.e(e, new Object[0]);
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return false;
    }

    //判断表里是否存在数据
    private static Boolean exitOfflineData(Database db){
        Cursor cursor = null;
        try {
            // Counts all rows, so the answer is true only when the table holds at least one.
            String sqlStr = String.format("SELECT count(*) FROM zzz_film_offline");
            cursor = db.rawQuery(sqlStr, null);
            if (cursor.moveToFirst()) {
                return cursor.getInt(0) > 0;
            }
        } catch (Exception e) {
            LogUtil.e(e, new Object[0]);
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return false;
    }
}
