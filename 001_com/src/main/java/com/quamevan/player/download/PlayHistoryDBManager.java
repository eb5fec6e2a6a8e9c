/*
 * Stores and reads play-history rows through a greenDAO session obtained from DBManagerBase,
 * mixing DAO queries with raw SQL on the play_history table. Saving goes through saveNewHistory,
 * which looks up an existing row by film auto id (and by stage id when that is positive) and
 * either inserts a converted PlayHistoryBase or updates the row it found, stamping the current
 * time in both cases. The listing methods pick, for each film, the rows on its most recently
 * played stage and convert them to PlayHistoryDB with Entity2History. They report those rows to
 * listeners as DownloadTaskEvents through postEvent, closing each batch with a count event. The
 * InThread variants run the restore or delete work on a new background thread, so their callers
 * receive results only through those events.
 */
package com.quamevan.player.download;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.quamevan.player.common.download.DownloadTaskEvent;
import com.quamevan.player.download.control.DownloadUtils;
import com.altevia.player.db.user.DaoSession;
import com.altevia.player.db.user.PlayHistoryDao;
import com.altevia.player.db.user.bean.PlayHistory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class PlayHistoryDBManager extends DBManagerBase{
    /**
     * Equals 300000 milliseconds, which is five minutes.
     */
    public static final int FILM_RUN_OUT = 5*60*1000;
    /**
     * Pairs a row key with a play position, as a small value holder.
     */
    public static class PlayHistoryStatus {
        public long mAutoId;
        public long mPlaySeconds;
    }
    /**
     * Static, so every instance shares it; each constructor call reassigns it, and the
     * String.format based statements below build their SQL from it.
     */
    protected static String mTableName;
    public PlayHistoryDBManager(Context context) {
        super(context);
        mTableName = "play_history";
    }


    /**
     * Starts a new thread on every call. The count returned by restoreHistory is dropped, so
     * results reach callers only through the events it posts.
     */
    public void restoreInThread(){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                restoreHistory();
            }
        });
        thread.start() ;
    }

    /***
     * 查找那个影片的最近一次播放纪录
     * @param strFilmid
     * @return
     */
    public PlayHistory getPlayHistory(String strFilmid){
        // Several rows can exist for one film, one per stage or save. Sorting by Play_time
        // descending makes element 0 the newest, and the method returns null when the film has no
        // rows.
        DaoSession daoSession = getSession(getContext());
        PlayHistoryDao playHistoryDao = daoSession.getPlayHistoryDao();

        Query<PlayHistory> query = playHistoryDao.queryBuilder().where(
                PlayHistoryDao.Properties.Film_id.eq(strFilmid)
        ).orderDesc(PlayHistoryDao.Properties.Play_time).build();
        List<PlayHistory> PlayList = query.list();
        PlayHistory hisReturn = null;
        if (PlayList.size()>0){
            hisReturn = PlayList.get(0);
        }
        return hisReturn;
    }


    /***
     * 查找此影片此集数的最近一次播放纪录。
     * @param strFilmid
     * @param stageIndex
     * @return
     */
    public PlayHistory getPlayHistory(String strFilmid, Long stageIndex) {
        DaoSession daoSession = getSession(getContext());
        PlayHistoryDao playHistoryDao = daoSession.getPlayHistoryDao();

        // Both conditions must match. The newest row is chosen by play time, as in the
        // single-argument overload.
        Query<PlayHistory> query = playHistoryDao.queryBuilder().where(
                PlayHistoryDao.Properties.Film_id.eq(strFilmid),
                PlayHistoryDao.Properties.Film_stage_index.eq(stageIndex)
        ).orderDesc(PlayHistoryDao.Properties.Play_time).build();
        List<PlayHistory> PlayList = query.list();
        PlayHistory hisReturn = null;
        if (PlayList.size()>0){
            hisReturn = PlayList.get(0);
        }
        return hisReturn;
    }

    /***
     * 查找最近的，以及全部的播放记录。
     * @return
     */
    public int restoreHistory(){
        int nCount = 0;
        try {
            DaoSession daoSession = getSession(getContext());

            // For each row, the subquery finds the stage index of that film's most recently played
            // row. Only rows on that stage survive, and GROUP BY film_id then leaves one row per
            // film, newest film first.
            String strSql =   "select ph.* from play_history as ph"+
                    " where ph.film_stage_index="+
                    "(select ph2.film_stage_index from play_history as ph2"+
                    " where ph2.film_id = ph.film_id order by ph2.play_time desc limit 1) "+
                    " group by ph.film_id order by ph.play_time desc";
            Cursor rs=daoSession.getDatabase().rawQuery(strSql,null);
            if (rs.getCount()>0){
                for(rs.moveToFirst();!rs.isAfterLast();rs.moveToNext()) {
                    // readEntity with offset 0 relies on ph.* returning the columns in the DAO's
                    // own column order.
                    PlayHistory entity = daoSession.getPlayHistoryDao().readEntity(rs, 0);

                    PlayHistoryDB dbHis = Entity2History(entity);
                    DownloadTaskEvent e = new DownloadTaskEvent(1102,dbHis);
                    // Posts one event with code 1102 per row, in play-time order, so listeners can
                    // build the list incrementally.
                    postEvent(e);

                    nCount = nCount+1;
                }
            }
            rs.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Sits after the try block, so the count event is still posted when the query throws
        // SQLException. In that case the count covers only the rows posted before the failure.
        DownloadTaskEvent e = new DownloadTaskEvent(1103,nCount);      //结束标识
        postEvent(e);
        return nCount;
    }


    /**
     * Returns the number of rows matching all the given conditions rather than a boolean.
     */
    private long isExist(DaoSession daoSession,WhereCondition where, WhereCondition... whereMore) {
        QueryBuilder<PlayHistory> DownloadHisResult =
                daoSession.queryBuilder(PlayHistory.class)
                        .where(where,whereMore);
        return DownloadHisResult.count() ;
    }

    /**
     * The conditions are combined with AND, and no ordering is applied, so the order of the result
     * is whatever the database returns.
     */
    private List<PlayHistory> findEntity(DaoSession daoSession,WhereCondition where, WhereCondition... whereMore) {
        QueryBuilder<PlayHistory> DownloadHisResult =
                daoSession.queryBuilder(PlayHistory.class)
                        .where(where,whereMore);
        List<PlayHistory> his = DownloadHisResult.list();
        return his;
    }
    /**
     * Leaves Id and Play_time unset. saveNewHistory stamps the play time before inserting, and the
     * key is left to the DAO insert.
     */
    public PlayHistory history2Entity(PlayHistoryBase his){
        PlayHistory entity = new PlayHistory();

        entity.setDownload_url(his.mDownload_url);
        entity.setFilm_id(his.mFilmId);
        entity.setFilm_seconds(his.mFilm_seconds);
        entity.setFilm_stage_id(his.mFilm_stage_id);

        entity.setFilm_stage_name(his.mFilm_stage_name);
        entity.setFilm_stage_index(his.mFilm_stage_index);

        entity.setName(his.mName);
        entity.setImageurl(his.mImage_url);
        entity.setLocal_path(his.mLocal_path);
        entity.setMemo(his.mMemo);
        entity.setPlay_seconds(his.mPlay_seconds);

        entity.setFilm_auto_id(his.mFilmAutoId);

        entity.setFilm_group_flag(his.mGroupFlag);
        return entity;
    }

    /**
     * Unlike the PlayHistoryBase overload, this one copies the row key plus the stored play time
     * and position. That lets updateHistory overwrite the existing row in full.
     */
    public PlayHistory history2Entity(PlayHistoryDB his){
        PlayHistory entity = new PlayHistory();

        entity.setDownload_url(his.mHistoryBase.mDownload_url);
        entity.setFilm_id(his.mHistoryBase.mFilmId);
        entity.setFilm_seconds(his.mHistoryBase.mFilm_seconds);

        entity.setFilm_stage_id(his.mHistoryBase.mFilm_stage_id);

        entity.setFilm_stage_name(his.mHistoryBase.mFilm_stage_name);
        entity.setFilm_stage_index(his.mHistoryBase.mFilm_stage_index);
        entity.setFilm_auto_id(his.mHistoryBase.mFilmAutoId);

        entity.setName(his.mHistoryBase.mName);
        entity.setImageurl(his.mHistoryBase.mImage_url);
        entity.setLocal_path(his.mHistoryBase.mLocal_path);
        entity.setMemo(his.mHistoryBase.mMemo);
        entity.setId(his.mAutoId);
        entity.setPlay_time(his.play_time);
        entity.setPlay_seconds(his.play_seconds);

        entity.setFilm_group_flag(his.mHistoryBase.mGroupFlag);
        return entity;
    }

    /**
     * Copies the incoming values onto a row that was already loaded. It does not touch Id or
     * Film_auto_id, so the row keeps its identity.
     */
    public void updateEntity(PlayHistoryBase his,PlayHistory entity){
        entity.setDownload_url(his.mDownload_url);
        entity.setFilm_id(his.mFilmId);
        // A film length of zero or less is treated as unknown, so it never overwrites a length
        // that is already stored.
        if (his.mFilm_seconds>0) {
            entity.setFilm_seconds(his.mFilm_seconds);
        }
        entity.setPlay_seconds(his.mPlay_seconds);

        entity.setFilm_stage_id(his.mFilm_stage_id);

        entity.setFilm_stage_name(his.mFilm_stage_name);
        entity.setFilm_stage_index(his.mFilm_stage_index);

        entity.setName(his.mName);
        entity.setImageurl(his.mImage_url);
        entity.setLocal_path(his.mLocal_path);
        entity.setMemo(his.mMemo);

        entity.setFilm_group_flag(his.mGroupFlag);
    }


    /**
     * Builds the in-memory form of a row: the key, a PlayHistoryBase filled by copyValues, and the
     * play position and time.
     */
    public PlayHistoryDB Entity2History(PlayHistory entity){
        PlayHistoryDB dbHis = new PlayHistoryDB();
        dbHis.mAutoId = entity.getId();
        dbHis.mHistoryBase = new PlayHistoryBase();
        dbHis.mHistoryBase.copyValues(entity);
        // Null columns are skipped, which leaves the PlayHistoryDB defaults in place.
        if (entity.getPlay_seconds()!=null) {
            dbHis.play_seconds = entity.getPlay_seconds();
        }
        if (entity.getPlay_time()!=null) {
            dbHis.play_time = entity.getPlay_time();
        }

        return dbHis;

    }
    /*****
     * 保存播放记录（没有则新建，有则更新）
     * @param his
     * @return 保存后的记录，出错时为null
     */
    public PlayHistoryDB saveNewHistory(PlayHistoryBase his){
        DaoSession daoSession = null;
        PlayHistoryDB db = null;
        daoSession = getSession(getContext());

        PlayHistoryDao playHisDao = daoSession.getPlayHistoryDao();

        List<PlayHistory> arReturns;
        // A stage id above zero narrows the match to that stage. Otherwise any row with the same
        // film auto id counts as the same history.
        if (his.mFilm_stage_id > 0) {
            arReturns = findEntity(daoSession, PlayHistoryDao.Properties.Film_auto_id.eq(his.mFilmAutoId),
                    PlayHistoryDao.Properties.Film_stage_id.eq(his.mFilm_stage_id));
        }else{
            // This lookup sits outside the try block, so a failure here reaches the caller instead
            // of returning null.
            arReturns = findEntity(daoSession, PlayHistoryDao.Properties.Film_auto_id.eq(his.mFilmAutoId));
        }
        try {

            if (arReturns.size()<=0) {
                //no find then add a new history.
                PlayHistory entity = history2Entity(his);
                entity.setPlay_time(getCurTime());
                playHisDao.insert(entity);
                db = Entity2History(entity);
            }else{
                // When several rows match, only the first one returned is updated.
                PlayHistory entity = arReturns.get(0);
                updateEntity(his, entity);
                entity.setPlay_time(getCurTime());
                playHisDao.update(entity);
                db = Entity2History(entity);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Stays null only if the insert or update threw SQLException.
        return db;
    }

    private ArrayList<DownloadDatasProvider.TaskRequestDelete> mDeleteAutoIdList;
    public void deleteHistoryInThread(ArrayList<DownloadDatasProvider.TaskRequestDelete> arAutoIdList) {
        // The list is also kept in a field, but the worker thread walks the list of this call.
        mDeleteAutoIdList = arAutoIdList;
        final ArrayList<DownloadDatasProvider.TaskRequestDelete> arDeleteList = arAutoIdList;

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Deletes every row for each film auto id in turn on the worker thread.
                for (int i = 0;i<arDeleteList.size();i++){
                    long nFilmAutoId = arDeleteList.get(i).mFilmAutoId;
                    deleteHistoryFilm(nFilmAutoId);
                }
                // Posted once after all the deletions, with no payload.
                DownloadTaskEvent e = new DownloadTaskEvent(1109,null);      //删除
                postEvent(e);
            }
        });
        thread.start() ;
    }
    public boolean deleteHistoryByFilmId(String strFilmId){
        DaoSession daoSession = null;
        boolean bRet = false;
        daoSession = getSession(getContext());
        Database db = daoSession.getDatabase();
        try {
            // The film id is bound as a parameter rather than formatted into the SQL. Returns true
            // unless execSQL throws SQLException.
            String strSql = String.format("delete from %s where FILM_ID=?", mTableName);
            db.execSQL(strSql, new Object[]{strFilmId});
            bRet = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return bRet;
    }

    public void deleteHistoryFilm(long nFilmAutoId){
        DaoSession daoSession = null;
        daoSession = getSession(getContext());
        Database db = daoSession.getDatabase();
        try {
            // Locale.US keeps the formatted number in ASCII digits, so the SQL stays parseable
            // under any default locale. Removes every stage row of that film.
            String strSql = String.format(Locale.US, "delete from %s where FILM_AUTO_ID=%d", mTableName, nFilmAutoId);
            db.execSQL(strSql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteHistory(long nAutoId){
        DaoSession daoSession = null;
        daoSession = getSession(getContext());
        PlayHistoryDao playHisDao = daoSession.getPlayHistoryDao() ;
        try {
            // Deletes a single row by its primary key. Any failure is only logged.
            playHisDao.deleteByKey(nAutoId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /***
     * 删除所有历史
     * @return
     */
    public boolean deleteAllHistory(){
        DaoSession daoSession = null;
        boolean bRet = false;
        daoSession = getSession(getContext());
        PlayHistoryDao playHisDao = daoSession.getPlayHistoryDao() ;
        try {
            // Clears the whole table through the DAO. Returns false only on SQLException.
            playHisDao.deleteAll();
            bRet = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return bRet;
    }
    public void updateHistory(PlayHistoryDB his){
        DaoSession daoSession = null;
        daoSession = getSession(getContext());
        PlayHistoryDao playHisDao = daoSession.getPlayHistoryDao() ;

        // The entity carries his.mAutoId as its key, so update rewrites that row with every copied
        // field.
        PlayHistory entity = history2Entity(his);

        try {
            playHisDao.update(entity);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /***
     * 只更新播放进度和播放时间
     * @param nAutoId
     * @param nPlaySeconds
     */
    public void updateStatus(long nAutoId,long nPlaySeconds){
        DaoSession daoSession = null;
        daoSession = getSession(getContext());
        Database db = daoSession.getDatabase();

        String strSql = "";
        // _id is the row key, the same one deleteHistory and findTask use. The play time is set to
        // getCurTime(), so an updated row moves to the top of the newest-first queries.
        String strFormat = "update %s set PLAY_SECONDS=%d , PLAY_TIME=%d where _id=%d";
        strSql = String.format(Locale.US, strFormat, mTableName, nPlaySeconds,getCurTime(), nAutoId);
        if (strSql.length() > 0) {
            try {
                db.execSQL(strSql);
            } catch (SQLException e) {
                e.getMessage();
                e.printStackTrace();
            }
        }
    }
    public PlayHistory findTask(long nAutoId) {
        DaoSession daoSession = getSession(getContext());
        // Looks up a row by primary key and returns null when no row matches.
        QueryBuilder<PlayHistory> DownloadHisResult =
                daoSession.queryBuilder(PlayHistory.class)
                        .where(PlayHistoryDao.Properties.Id.eq(nAutoId));
        List<PlayHistory> DownloadList = DownloadHisResult.list();
        if (DownloadList.size()>0){
            return DownloadList.get(0);
        }
        return null;
    }


    /**
     * Static, so it can be called without an instance. It uses the same film and optional stage
     * match as saveNewHistory and returns 0 when no row is found.
     */
    public static long getPlayseconds(Context context,long nFilmAutoId,long nStageId){
        long nSeconds = 0;
        try {
            DaoSession daoSession = getSession(context);
            QueryBuilder<PlayHistory> PlayHisResult =null;
            if (nStageId>0) {
                PlayHisResult = daoSession.queryBuilder(PlayHistory.class)
                        .where(PlayHistoryDao.Properties.Film_auto_id.eq(nFilmAutoId),
                                PlayHistoryDao.Properties.Film_stage_id.eq(nStageId));
            }else{
                PlayHisResult = daoSession.queryBuilder(PlayHistory.class)
                        .where(PlayHistoryDao.Properties.Film_auto_id.eq(nFilmAutoId));
            }
            List<PlayHistory> listPlay = PlayHisResult.list();

            if (listPlay.size()>0){
                //find
                nSeconds = listPlay.get(0).getPlay_seconds();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return nSeconds;
    }

    /****
     * get history count.
     * @return
     */
    public static long getCount(Context context) {
        long nCount = 0;
        try {
            DaoSession daoSession = getSession(context);
            String strSql = "";
            // Uses the same latest-stage filter as restoreHistory but without GROUP BY. A film
            // therefore adds one to the count for every row it has on its latest stage index, not
            // just one in total.
            strSql = "select ph.* from play_history as ph"+
                    " where ph.film_stage_index="+
                    "(select ph2.film_stage_index from play_history as ph2"+
                    " where ph2.film_id = ph.film_id order by ph2.play_time desc limit 1) order by play_time desc";
            Cursor  rs =daoSession.getDatabase().rawQuery(strSql,null);
            if (rs.getCount()>0){
                rs.moveToLast();
                rs.moveToFirst();
                nCount = rs.getCount();
            }

            rs.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return nCount;
    }

    /***
     * 是否有“最近播放”（未看完） 此内容存在
     * @return  最近播放历史纪录或者null。
     */
    public PlayHistoryDB getRecentlyPlayHistory(){
        PlayHistoryDB dbRet = null;
        try {
            DaoSession daoSession = getSession(getContext());

            String strSql;
            // Keeps the latest-stage filter and limits the result to the single newest row
            // overall.
            strSql =   "select ph.* from play_history as ph"+
                    " where ph.film_stage_index="+
                    "(select ph2.film_stage_index from play_history as ph2"+
                    " where ph2.film_id = ph.film_id order by ph2.play_time desc limit 1) "+
                    " order by play_time desc limit 1";

            Cursor rs=daoSession.getDatabase().rawQuery(strSql,null);
            if (rs.getCount()>0){
                // The loop runs at most once because of the break. Older unfinished films are
                // never considered, even when the newest one is finished.
                for(rs.moveToFirst();!rs.isAfterLast();) { //只看第一条
                    PlayHistory entity = daoSession.getPlayHistoryDao().readEntity(rs, 0);

                    // Uses integer arithmetic. For film_seconds 3600 the threshold is 180. With
                    // play_seconds 3500 the remaining 100 is not above 180, so the film counts as
                    // watched and null is returned. With play_seconds 3000 the remaining 600 is
                    // above 180, so the row is returned.
                    long nFilmEnd = entity.getFilm_seconds()*5/100;
                    if (entity.getFilm_seconds()-entity.getPlay_seconds() > nFilmEnd) {       //播放到末尾5% 算播完了
                        dbRet = Entity2History(entity);
                    }
                    break;
                }
            }

            rs.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return dbRet;
    }

    /****
     * 获取最新那条记录。
     * @return
     */
    public PlayHistory getLatestPlayHistory(){
        DaoSession daoSession = getSession(getContext());
        //get latest run history
        PlayHistoryDao histDao = daoSession.getPlayHistoryDao();
        // Takes the single newest row across all films, with no stage filter and no finished
        // check, unlike getRecentlyPlayHistory.
        List<PlayHistory> historyList = histDao.queryBuilder()
                .orderDesc(PlayHistoryDao.Properties.Play_time)
                .limit(1)
                .build()
                .list();

        if (historyList.size()>0){
            return historyList.get(0);
        }else{
            return null;
        }
    }

    /**
     * Same threading pattern as restoreInThread, but it runs the TV restore that posts day-grouped
     * lists.
     */
    public void restoreTVInThread(){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                restoreTVHistory();
            }
        });
        thread.start() ;
    }

    public int restoreTVHistory(){
        int nCount = 0;
        List<PlayHistoryDB> arTodays = new ArrayList<PlayHistoryDB>();
        List<PlayHistoryDB> arYesdays = new ArrayList<PlayHistoryDB>();
        List<PlayHistoryDB> arEarlier = new ArrayList<PlayHistoryDB>();
        try {
            //就是查找每部电影最近播放的那一集
            String strSql =   "select   ph.* from play_history as ph"+
                    " where ph.film_stage_id="+
                    "(select ph2.film_stage_id from play_history as ph2"+
                    " where ph2.film_id = ph.film_id order by ph2.play_time desc limit 1) "+
                    " group by ph.film_id order by ph.play_time desc";
            DaoSession daoSession = getSession(getContext());
            Cursor rs=daoSession.getDatabase().rawQuery(strSql,null);
            if (rs.getCount()>0){
                for(rs.moveToFirst();!rs.isAfterLast();rs.moveToNext()) {
                    PlayHistory entity = daoSession.getPlayHistoryDao().readEntity(rs, 0);

                    PlayHistoryDB dbHis = Entity2History(entity);
                    // Each row goes into exactly one list. Rows that fall in neither today nor
                    // yesterday land in the earlier list, and each list keeps the newest-first
                    // order of the query.
                    if (DownloadUtils.isInToday(dbHis.play_time)) {
                        arTodays.add(dbHis);
                    }else{
                        if (DownloadUtils.isInYesday((dbHis.play_time))){
                            arYesdays.add(dbHis);
                        }else{
                            arEarlier.add(dbHis);
                        }
                    }
                    nCount = nCount+1;
                }
            }
            rs.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Paired by position with arDatas, so the first code goes with the today list, the second
        // with yesterday and the third with earlier.
        int[] arMsgs = {1113,
                1114,
                1115 };

        List<List<PlayHistoryDB>> arDatas = new ArrayList<List<PlayHistoryDB>>();
        arDatas.add(arTodays);
        arDatas.add(arYesdays);
        arDatas.add(arEarlier);

        // The size check guards that positional pairing. Every list is posted, even an empty one,
        // so listeners receive all three groups.
        if (arDatas.size() == arMsgs.length) {
            for (int i=0;i<arDatas.size();i++) {
                DownloadTaskEvent e = new DownloadTaskEvent(arMsgs[i], arDatas.get(i));
                postEvent(e);
            }
        }

        {
            // Posted after the three group events and carries the total number of rows, including
            // after a SQLException.
            DownloadTaskEvent e = new DownloadTaskEvent(1117,nCount);      //结束TV标识
            postEvent(e);
        }
        return nCount;
    }
}
