/*
 * Keeps a greenDAO-backed play-history table with one row per film or film stage. Each row holds
 * the play position, total length, last play time and fields copied from the film records.
 * saveNewHistory decides between insert and update by looking up existing rows, and
 * updatePlayHisSeconds builds a new record from the film database when it finds no row. Readers
 * either return entities directly or turn them into PlayHistoryDB items and deliver them through
 * postEvent. The restore queries keep, per film, rows whose stage matches the film's most recently
 * played row. The table name sits in a static field that the constructor assigns, and the instance
 * SQL strings read it.
 */
package com.quamevan.player.paly.download_base;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.download.AppMessage;
import com.quamevan.player.common.download.DownloadTaskEvent;
import com.altevia.player.db.film.FilmDBUtil;
import com.altevia.player.db.film.bean.FilmMain;
import com.altevia.player.db.film.bean.FilmStage;
import com.altevia.player.db.user.DaoSession;
import com.altevia.player.db.user.PlayHistoryDao;
import com.altevia.player.db.user.bean.PlayHistory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.WhereCondition;

public class PlayHistoryDBManager extends DBManagerBase {
    /**
     * Pairs a row id with a play position in seconds.
     */
    public static class PlayHistoryStatus{

        public long mAutoId;
        public long mPlaySeconds;
    }
    /**
     * Static, so every instance shares it; each constructor assigns it before any instance method
     * can build SQL from it.
     */
    protected static String mTableName;
    public static final int FILM_RUN_OUT = 300000;
    /**
     * Holds the list from the most recent deleteHistoryInThread call.
     */
    private ArrayList<DownloadDatasBase.TaskRequestDelete> mDeleteAutoIdList;

    public PlayHistoryDBManager(Context context) {
        super(context);
        mTableName = "play_history";
    }

    /**
     * Runs restoreHistory on a new thread, so the caller does not wait and receives results only
     * through the posted events.
     */
    public  void restoreInThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                restoreHistory();
            }
        }).start();
    }

    /**
     * Returns the most recently played row for the film, or null when the film has no rows.
     */
    public PlayHistory getPlayHistory(String film_id) {
        List<PlayHistory> list = getSession(getContext()).getPlayHistoryDao().queryBuilder().
                where(PlayHistoryDao.Properties.Film_id.eq(film_id)).orderDesc(PlayHistoryDao.Properties.Play_time).build().list();
        if (list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * Like the single-argument lookup, but restricted to one stage index.
     */
    public PlayHistory getPlayHistory(String film_id, Long film_stage_index) {
        List<PlayHistory> list = getSession(getContext()).getPlayHistoryDao().queryBuilder().
                where(PlayHistoryDao.Properties.Film_id.eq(film_id),PlayHistoryDao.Properties.Film_stage_index.eq(film_stage_index))
                .orderDesc(PlayHistoryDao.Properties.Play_time).build().list();
        if (list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * Posts one load-item event per listed film in newest-first order, then a done event, and
     * returns how many items it posted.
     */
    public int restoreHistory() {
        int count=0;

        try {
            DaoSession daoSession= getSession(getContext());

            // The correlated subquery finds the stage index of the film's latest-played row, and
            // the outer filter keeps only rows of that stage. For example, with stage 1 played at
            // time 10 and stage 2 at time 20, only stage-2 rows stay, and the group by collapses
            // them to one row per film.
            String sql="select "+
                    "ph.* "+
                    "from play_history as ph "+
                    "where ph.film_stage_index=(select ph2.film_stage_index from play_history as ph2 where ph2.film_id = ph.film_id order by ph2.play_time desc limit 1) "+
                    " group by ph.film_id order by ph.play_time desc";


            Cursor cursor =daoSession.getDatabase().rawQuery(sql,null);
            if( cursor.getCount()>0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Offset 0 works because ph.* yields the table's columns in the order the DAO
                    // reads them.
                    PlayHistory playHistory=  daoSession.getPlayHistoryDao().readEntity(cursor, 0);
                    PlayHistoryDB playHistoryDB= Entity2History(playHistory);
                    if(FilmDBUtil.IsFilmOffline(getContext(),playHistoryDB.mHistoryBase.mFilmId)>0){
                        playHistoryDB.mIsOnline=true;
                    }else{
                        playHistoryDB.mIsOnline=false;
                    }
                    // Each item is posted as soon as it is read, so listeners receive items before
                    // the done event.
                    postEvent(new DownloadTaskEvent(AppMessage.MSG_PLAYHISTORY_LOADITEM, playHistoryDB));
                    count++;
                    cursor.moveToNext();
                }
            }
            cursor.close();
            }catch (SQLException e) {
            e.printStackTrace();
        }
        // This event is posted after an SQLException too, carrying the number of items already
        // sent.
        postEvent(new DownloadTaskEvent(AppMessage.MSG_PLAYHISTORY_LOADDONE, count));

        return  count;
    }


    /**
     * Returns the count of matching rows; a value above zero means a match exists.
     */
    private long isExist(DaoSession session, WhereCondition cond, WhereCondition... condMore) {

        return session.queryBuilder(PlayHistory.class).where(cond, condMore).count();
    }

    /**
     * Returns every matching row; findEntity sets no ordering.
     */
    private List<PlayHistory> findEntity(DaoSession session, WhereCondition cond, WhereCondition... condMore) {

        return session.queryBuilder(PlayHistory.class).where(cond, condMore).list();
    }

    /**
     * Builds a new entity with no id or play time; the id stays unset so an insert assigns a key,
     * and saveNewHistory stamps the play time. The film source goes into the reserve2 column.
     */
    public PlayHistory history2Entity(PlayHistoryBase base) {
        PlayHistory history = new PlayHistory();
        history.setDownload_url(base.mDownload_url);
        history.setFilm_id(base.mFilmId);
        history.setFilm_seconds(base.mFilm_seconds);
        history.setFilm_stage_id(base.mFilm_stage_id);
        history.setFilm_stage_name(base.mFilm_stage_name);
        history.setFilm_stage_index(base.mFilm_stage_index);
        history.setName(base.mName);
        history.setImageurl(base.mImage_url);
        history.setLocal_path(base.mLocal_path);
        history.setMemo(base.mMemo);
        history.setPlay_seconds(base.mPlay_seconds);
        history.setFilm_auto_id(base.mFilmAutoId);
        history.setFilm_group_flag(base.mGroupFlag);
        history.setReserve2(base.mFilmSource);
        return  history;
    }

    /**
     * Unlike the PlayHistoryBase variant, this one carries the row id, play time and play seconds
     * from the PlayHistoryDB itself, so the result can update an existing row by key.
     */
    public PlayHistory history2Entity(PlayHistoryDB base) {
        PlayHistory history = new PlayHistory();
        history.setDownload_url(base.mHistoryBase.mDownload_url);
        history.setFilm_id(base.mHistoryBase.mFilmId);
        history.setFilm_seconds(base.mHistoryBase.mFilm_seconds);
        history.setFilm_stage_id(base.mHistoryBase.mFilm_stage_id);
        history.setFilm_stage_name(base.mHistoryBase.mFilm_stage_name);
        history.setFilm_stage_index(base.mHistoryBase.mFilm_stage_index);
        history.setFilm_auto_id(base.mHistoryBase.mFilmAutoId);
        history.setName(base.mHistoryBase.mName);
        history.setImageurl(base.mHistoryBase.mImage_url);
        history.setLocal_path(base.mHistoryBase.mLocal_path);
        history.setMemo(base.mHistoryBase.mMemo);
        history.setId(base.mAutoId);
        history.setPlay_time(base.play_time);
        history.setPlay_seconds(base.play_seconds);
        history.setFilm_group_flag(base.mHistoryBase.mGroupFlag);
        history.setReserve2(base.mHistoryBase.mFilmSource);
        return  history;
    }

    /**
     * Overwrites an existing row's fields in memory without touching its id or play time. The film
     * length is written only when positive, so an unknown length of 0 keeps the stored value.
     */
    public void updateEntity(PlayHistoryBase base,PlayHistory playHistory){

        playHistory.setDownload_url(base.mDownload_url);
        playHistory.setFilm_auto_id(base.mFilmAutoId);
        playHistory.setFilm_id(base.mFilmId);
        if(base.mFilm_seconds>0)
             playHistory.setFilm_seconds(base.mFilm_seconds);
        playHistory.setPlay_seconds(base.mPlay_seconds);
        playHistory.setFilm_stage_id(base.mFilm_stage_id);
        playHistory.setFilm_stage_name(base.mFilm_stage_name);
        playHistory.setFilm_stage_index(base.mFilm_stage_index);
        playHistory.setName(base.mName);
        playHistory.setImageurl(base.mImage_url);
        playHistory.setLocal_path(base.mLocal_path);
        playHistory.setMemo(base.mMemo);
        playHistory.setFilm_group_flag(base.mGroupFlag);
        playHistory.setReserve2(base.mFilmSource);
    }
    /**
     * Play seconds and play time are copied only when non-null; otherwise the PlayHistoryDB
     * defaults remain. reserve2 is copied into mFilmSource when non-null.
     */
    public PlayHistoryDB  Entity2History(PlayHistory history){
        PlayHistoryDB db=new PlayHistoryDB();
        db.mAutoId=history.getId();
        db.mHistoryBase=new PlayHistoryBase();
        db.mHistoryBase.copyValues(history);
        if(history.getPlay_seconds()!=null) {
            db.play_seconds = history.getPlay_seconds();
        }
        if(history.getPlay_time()!=null) {
            db.play_time = history.getPlay_time();
        }
        if(history.getReserve2()!=null) {
            db.mHistoryBase.mFilmSource = history.getReserve2();
        }


        return  db;
    }
    /**
     * Returns the inserted or found record as a PlayHistoryDB, or null when a row already exists
     * for an entry without a position, or on SQLException.
     */
    public PlayHistoryDB saveNewHistory(PlayHistoryBase base){
        DaoSession session = getSession(getContext());
        PlayHistoryDao playHistoryDao=session.getPlayHistoryDao();
        List<PlayHistory> list=null;
        // When both play and film seconds are positive, rows are looked up by film auto id, plus
        // stage id when it is above 0. Otherwise they are looked up by film id, plus stage index.
        if (base.mPlay_seconds>0&&base.mFilm_seconds>0) {
            if(base.mFilm_stage_id>0) {
                list = findEntity(session, PlayHistoryDao.Properties.Film_auto_id.eq(base.mFilmAutoId), PlayHistoryDao.Properties.Film_stage_id.eq(base.mFilm_stage_id));
            }else{
                list = findEntity(session, PlayHistoryDao.Properties.Film_auto_id.eq(base.mFilmAutoId));
            }
        }else{

            if(base.mFilm_stage_id>0) {
                list = findEntity(session, PlayHistoryDao.Properties.Film_id.eq(base.mFilmId), PlayHistoryDao.Properties.Film_stage_index.eq(base.mFilm_stage_index));
            }else{
                list = findEntity(session, PlayHistoryDao.Properties.Film_id.eq(base.mFilmId));
            }
            // Without a real position an existing row is never overwritten; the call returns null
            // instead.
            if(list.size()>0)
                return null;
        }
        try {
            if(list.size()<=0){
                PlayHistory history=history2Entity(base);
                history.setPlay_time(getCurTime());
                // The insert assigns the generated key to the entity, so the converted result
                // carries the new row id.
                playHistoryDao.insert(history);
                return Entity2History(history);
            }else{
                for(PlayHistory playHistory:list){
                    // && binds tighter than ||, so a row matches when the stage id is non-negative
                    // and equal to the row's, or when the stage id is negative and the film auto
                    // id is equal. For example, stage id 7 updates only rows with stage id 7.
                    if(base.mFilm_stage_id>=0&&base.mFilm_stage_id==playHistory.getFilm_stage_id()||base.mFilm_stage_id<0&&base.mFilmAutoId==playHistory.getFilm_auto_id()) {
                        updateEntity(base, playHistory);
                        playHistory.setPlay_time(getCurTime());
                        playHistoryDao.update(playHistory);
                    }
                }


                // Also writes the position to every row sharing the film id and stage index, not
                // just the matched rows.
                if (base.mPlay_seconds>0&&base.mFilm_seconds>0) {
                    updatePlayHistory(session.getDatabase(),base.mFilmId,base.mPlay_seconds,base.mFilm_stage_index);
                }
            }
            // Returns the first found row, which includes the in-memory changes when the loop
            // updated it.
            return Entity2History(list.get(0));
        } catch (SQLException e) {
            e.printStackTrace();
            return  null;
        }

    }

    /**
     * The position is formatted into the SQL as a number, while the film id is bound as a
     * parameter. With stage index 3 the statement ends with "and film_stage_index=3". A null or
     * negative index updates all rows of the film. Errors are logged, not thrown.
     */
    private void updatePlayHistory(Database db, String mFilmId,long play_seconds,Long stage_index) {
        try {
            String sql = String.format(Locale.US, "update %s set PLAY_SECONDS=%d  where film_id=? %s ", mTableName, play_seconds
                    ,(stage_index!=null&&stage_index>=0?" and film_stage_index="+stage_index:""));

            db.execSQL(sql, new Object[]{mFilmId});
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * Updates the first matching row's position and play time by its id. When no row exists and
     * the film is in the film database, it creates the record instead; it does nothing when the
     * film is not found there either.
     */
    public void updatePlayHisSeconds(final PlayHistoryBase.PlayHisSecondsUpdate update) {
        DaoSession session = getSession(getContext());

        Database db = session.getDatabase();
        try {
            List<PlayHistory> list=null;
            if (update.mFilm_stage_id > 0) {
                list = findEntity(session, PlayHistoryDao.Properties.Film_auto_id.eq(update.mFilmAutoId),
                        PlayHistoryDao.Properties.Film_stage_id.eq(update.mFilm_stage_id));
            } else {
                list = findEntity(session, PlayHistoryDao.Properties.Film_auto_id.eq(update.mFilmAutoId));
            }
            if (list.size()>0) {
                // Only the first matching row is updated, even when several rows share the film
                // auto id.
                Long autoId=list.get(0).getId();
                String sql=String.format(Locale.US, "update %s set PLAY_SECONDS=%d , PLAY_TIME=%d  where _id = %d ", mTableName, update.mPlay_seconds, getCurTime(), autoId);
                if (update.mFilm_stage_id > 0) {
                    sql = String.format(Locale.US, "update %s set PLAY_SECONDS=%d , PLAY_TIME=%d  where _id =%d ", mTableName, update.mPlay_seconds, getCurTime(), autoId);
                }
                db.execSQL(sql);
            }else{//建立历史记录
                List<FilmMain> films=FilmDBUtil.getFilm(getContext(),update.mFilmAutoId);
                if(films.size()>0){
                    // The new record takes its name, url, film id and image from the film record,
                    // and its position, length and local path from the update.
                    PlayHistoryBase base=new PlayHistoryBase();
                    base.mFilmAutoId=update.mFilmAutoId;
                    base.mFilm_stage_id=update.mFilm_stage_id;
                    base.mPlay_seconds=update.mPlay_seconds;
                    FilmMain filmtmp=films.get(0);
                    base.mDownload_url=filmtmp.getUrl();
                    base.mFilmId=filmtmp.getFilm_id();
                    base.mName=filmtmp.getName();
                    base.mImage_url=filmtmp.getImageurl();
                    base.mLocal_path=update.mLocalUrl;
                    base.mFilm_seconds=update.mFilm_seconds;
                    // A film source flag of 1 gives group flag 0; any other value gives 1.
                    if(filmtmp.getSource_flag()==1)
                        base.mGroupFlag=0;
                    else
                        base.mGroupFlag=1;
                    // The stage index and name are filled in only when the stage id is above 0 and
                    // the stage is found; otherwise they keep the PlayHistoryBase defaults.
                    if(update.mFilm_stage_id>0){
                        List<FilmStage> stages= FilmDBUtil.getFilmStage(getContext(),update.mFilm_stage_id,filmtmp.getFilm_id(),null);
                        if(stages.size()>0){
                            FilmStage stagetmp= stages.get(0);
                            base.mFilm_stage_index=stagetmp.getStage_index();
                            base.mFilm_stage_name=stagetmp.getName();
                        }
                    }
                    // With a positive play position and length, saveNewHistory will look up by
                    // auto id again and insert, since the earlier lookup found nothing.
                    saveNewHistory(base);
                }

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public void deleteHistoryInThread(ArrayList<DownloadDatasBase.TaskRequestDelete> ids) {
        mDeleteAutoIdList = ids;
        final ArrayList<DownloadDatasBase.TaskRequestDelete> arDeleteList = ids;
        new Thread(new Runnable() {//启动多线程删除
            @Override
            public void run() {
                // The loop walks the list of this call. Event 1109 is posted once all deletions
                // are done.
                for (int ii = 0; ii < arDeleteList.size(); ii++) {
                    long aotuId=arDeleteList.get(ii).mFilmAutoId;
                    // deleteHistoryFilm removes every row of the film behind this auto id, not
                    // only the row holding that auto id.
                    deleteHistoryFilm(aotuId);

                }
                DownloadTaskEvent down = new DownloadTaskEvent(AppMessage.MSG_PLAYHISTORY_DELETE_DONE, null);
                postEvent(down);
            }
        }).start();
    }

    /**
     * Removes every row with the film id, bound as a parameter; returns false only on
     * SQLException.
     */
    public boolean deleteHistoryByFilmId(String mFilmId) {
        DaoSession session = getSession(getContext());
        Database db = session.getDatabase();
        try {
            String sql=String.format("delete from %s where FILM_ID=?", mTableName);
            db.execSQL(sql, new Object[]{mFilmId});
        } catch (SQLException e) {
            e.printStackTrace();
            return  false;
        }
        return  true;
    }
    /**
     * When a row with the auto id exists, it deletes all rows sharing that row's film id, covering
     * every stage. Otherwise it deletes by auto id directly.
     */
    public void deleteHistoryFilm(long id) {
        DaoSession session = getSession(getContext());

        Database db = session.getDatabase();
        try {
            List<PlayHistory> list = findEntity(session, PlayHistoryDao.Properties.Film_auto_id.eq(id));
            if (list.size() > 0) {
                String sql=String.format("delete from %s where FILM_ID=?", mTableName);
                db.execSQL(sql, new Object[]{list.get(0).getFilm_id()});
            } else {
                String sql=String.format(Locale.US, "delete from %s where FILM_AUTO_ID=%d", mTableName, id);
                db.execSQL(sql);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }


    }

    /**
     * Deletes one row by its primary key.
     */
    public void deleteHistory(long id) {
        PlayHistoryDao playHistoryDao = getSession(getContext()).getPlayHistoryDao();
        try {
            playHistoryDao.deleteByKey(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the whole table; returns false only on SQLException.
     */
    public boolean deleteAllHistory() {
        PlayHistoryDao playHistoryDao = getSession(getContext()).getPlayHistoryDao();
        try {
            playHistoryDao.deleteAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return  false;
        }
        return  true;
    }

    /**
     * Writes all fields of the item back to the row whose key is item.mAutoId.
     */
    public void updateHistory(PlayHistoryDB item) {
        final PlayHistoryDao playHistoryDao = getSession(getContext()).getPlayHistoryDao();
         PlayHistory  playHistory=history2Entity(item);
        try {
            playHistoryDao.update(playHistory);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the row's position and stamps its play time with the current time, so the row moves to
     * the top of the play-time ordering.
     */
    public void updateStatus(long autoId, long playSeconds) {

        DaoSession daoSession =getSession(getContext());
        Database ddb = daoSession.getDatabase();

        String sql = String.format(Locale.US, "update %s set PLAY_SECONDS=%d , PLAY_TIME=%d where _id=%d", mTableName, playSeconds, getCurTime(), autoId);

        if (sql.length() > 0) {
            try {
                ddb.execSQL(sql);
            } catch (SQLException e) {
                e.getMessage();
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up by primary key; returns null when absent.
     */
    public PlayHistory findTask(long autoId) {
        DaoSession session = getSession(getContext());
        List<PlayHistory> list = findEntity(session, PlayHistoryDao.Properties.Id.eq(autoId));
        if (list.size() > 0) {
            return  list.get(0);
        } else {
            return  null;
        }
    }

    /**
     * Static so that it can be called without an instance. It returns the first matching row's
     * position, or 0 when no row matches or an SQLException occurs. A stage id of 0 or below
     * matches on the film auto id alone.
     */
    public static long getPlayseconds(Context context,long filmAutoId,long stageId){
        long result=0;
        try {
            DaoSession session = getSession(context);
            List<PlayHistory> list=null;
            if(stageId>0)
                list= session.queryBuilder(PlayHistory.class).where(PlayHistoryDao.Properties.Film_auto_id.eq(filmAutoId),
                        PlayHistoryDao.Properties.Film_stage_id.eq(stageId)).list();
            else
                list= session.queryBuilder(PlayHistory.class).where(PlayHistoryDao.Properties.Film_auto_id.eq(filmAutoId)).list();

            if(list.size()>0) {
                result= list.get(0).getPlay_seconds();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return  result;
    }
    /**
     * Uses the same query as restoreHistory with a literal table name, so the result equals the
     * number of items restoreHistory would post.
     */
    public static long getCount(Context context){
        long result=0;
        try {
            DaoSession daoSession=getSession(context);

            String sql="select "+
                    "ph.* "+
                    "from play_history as ph "+
                    "where ph.film_stage_index=(select ph2.film_stage_index from play_history as ph2 where ph2.film_id = ph.film_id order by ph2.play_time desc limit 1) "+
                    " group by ph.film_id order by ph.play_time desc";
            Cursor cursor =daoSession.getDatabase().rawQuery(sql,null);
            if( cursor.getCount()>0) {
                cursor.moveToLast();
                cursor.moveToFirst();
                result=cursor.getCount();
            }
            cursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return   result;
    }
    /**
     * Returns the latest-played row among rows that match their film's latest stage, but only when
     * the film is not nearly finished; otherwise it returns null.
     */
    public  PlayHistoryDB getRecentlyPlayHistory(){
        PlayHistoryDB playHistoryDB=null;

        try {
            DaoSession daoSession=getSession(getContext());

            String sql="select "+
                    "ph.* "+
                    "from play_history as ph "+
                    "where ph.film_stage_index=(select ph2.film_stage_index from play_history as ph2 where ph2.film_id = ph.film_id order by ph2.play_time desc limit 1) "+
                    "order by play_time desc limit 1";
            Cursor cursor =daoSession.getDatabase().rawQuery(sql,null);
            if( cursor.getCount()>0) {
                cursor.moveToFirst();
                if(!cursor.isAfterLast()) {
                    PlayHistory playHistory=  daoSession.getPlayHistoryDao().readEntity(cursor, 0);
                    // Five percent of the length, in integer arithmetic. For 3600 s the threshold
                    // is 180. Play 3500 leaves 100, which is not above 180, so the result is null.
                    // Play 3000 leaves 600, so the row is returned.
                    long diff=playHistory.getFilm_seconds()*5/100;
                    if(playHistory.getFilm_seconds()-playHistory.getPlay_seconds()>(diff)) {
                        playHistoryDB = Entity2History(playHistory);
                    }else{
                        playHistoryDB = null;
                    }
                }
            }
            cursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return  playHistoryDB;
    }

    /**
     * Takes the single latest row by play time with no stage filtering; returns null when the
     * table is empty.
     */
    public PlayHistory getLatestPlayHistory() {
        DaoSession session = getSession(getContext());
        List<PlayHistory> list = session.getPlayHistoryDao().queryBuilder().orderDesc(PlayHistoryDao.Properties.Play_time).limit(1).build().list();
        if (list.size() > 0) {
            return  list.get(0);
        } else {
            return  null;
        }
    }

    /**
     * Runs restoreTVHistory on a new thread; results arrive only through the posted events.
     */
    public  void restoreTVInThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                restoreTVHistory();
            }
        }).start();
    }

    /**
     * Filters like restoreHistory but matches on stage id instead of stage index. It splits the
     * films into today, yesterday and earlier by play time, and it sets no online flag.
     */
    public int restoreTVHistory() {
        int count=0;
        List<PlayHistoryDB> list1=new ArrayList<>();
        List<PlayHistoryDB> list2=new ArrayList<>();
        List<PlayHistoryDB> list3=new ArrayList<>();
        try {
            DaoSession daoSession= getSession(getContext());

            String sql=
                                    "select   "+
                                    "ph.* "+
                                    "from play_history as ph "+
                                    "where ph.film_stage_id=(select ph2.film_stage_id from play_history as ph2 where ph2.film_id = ph.film_id order by ph2.play_time desc limit 1)"+
                                    " group by ph.film_id order by ph.play_time desc";


            Cursor cursor =daoSession.getDatabase().rawQuery(sql,null);
            if( cursor.getCount()>0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PlayHistory playHistory=  daoSession.getPlayHistoryDao().readEntity(cursor, 0);
                    PlayHistoryDB playHistoryDB= Entity2History(playHistory);
                    // The today check comes first, so a time counted as today never reaches the
                    // yesterday check.
                    if(DownloadUtils.isInToday(playHistoryDB.play_time))
                        list1.add(playHistoryDB);
                    else if(DownloadUtils.isInYesday(playHistoryDB.play_time))
                        list2.add(playHistoryDB);
                    else
                        list3.add(playHistoryDB);
                    count++;
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }catch (SQLException e) {
            e.printStackTrace();
        }
        // one event per group: today, yesterday, older
        int events[]={AppMessage.MSG_PLAYHISTORY_RES_TV_TODAY,AppMessage.MSG_PLAYHISTORY_RES_TV_YESDAY,AppMessage.MSG_PLAYHISTORY_RES_TV_EARLIER};
        List<List<PlayHistoryDB>> list=new ArrayList<>();
        list.add(list1);list.add(list2);list.add(list3);
        if(list.size()==events.length) {
            for (int ii=0;ii<list.size();ii++) {
                // Each group is posted even when empty, so listeners always receive all three
                // lists in order.
                postEvent(new DownloadTaskEvent(events[ii], list.get(ii)));
            }

        }
        // The total across the three groups is posted last.
        postEvent(new DownloadTaskEvent(AppMessage.MSG_PLAYHISTORY_RES_TV_LOADDONE, count));

        return  count;
    }
}
