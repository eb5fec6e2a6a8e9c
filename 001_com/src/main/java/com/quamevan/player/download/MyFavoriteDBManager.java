package com.quamevan.player.download;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.download.AppMessage;
import com.quamevan.player.common.download.DownloadTaskEvent;
import com.quamevan.player.paly.download_base.DBManagerBase;
import com.quamevan.player.paly.download_base.DownloadDatasBase;
import com.quamevan.player.paly.download_base.DownloadUtils;
import com.altevia.player.db.film.DBFilmManager;
import com.altevia.player.db.film.FilmDBUtil;
import com.altevia.player.db.film.ReqResultItem;
import com.altevia.player.db.user.DaoSession;
import com.altevia.player.db.user.MyFavoriteDao;
import com.altevia.player.db.user.bean.MyFavorite;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Stores and reads the user's favorites in the MyFavorite table through greenDAO, and posts
 * DownloadTaskEvent messages that carry loaded favorites and delete completion. Favorites also
 * pick up details from the separate film database.
 */
public class MyFavoriteDBManager extends DBManagerBase {

    /**
     * Static, so every constructor call sets it again to "MyFavorite" for all instances. The
     * raw-SQL deletes read it, so they depend on a manager having been constructed first.
     */
    protected static String mTableName;

    public MyFavoriteDBManager(Context context) {
        super(context);
        mTableName = "MyFavorite";
    }

    /**
     * Returns at once. The loaded favorites arrive only through the events that restoreFavorite
     * posts, not through a return value.
     */
    public void restoreInThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                restoreFavorite();
            }
        }).start();
    }

    /**
     * Several rows may share a film auto id, so they are sorted newest create_time first and the
     * most recent is returned. Returns null when no row matches.
     */
    public MyFavorite findFavorite(long filmAutoId){
        DaoSession session = getSession(getContext());
        MyFavoriteDao  myFavoriteDao = session.getMyFavoriteDao();
        List<MyFavorite> dbs = myFavoriteDao.queryBuilder()
                .where(MyFavoriteDao.Properties.Film_auto_id.eq(filmAutoId))
                .orderDesc(MyFavoriteDao.Properties.Create_time)
                .build()
                .list();

        if (dbs.size()>0){
            return dbs.get(0);
        }else return null;
    }

    /**
     * Same lookup as the long overload, but keyed on the film id string. Returns the newest match
     * or null.
     */
    public MyFavorite findFavorite(String filmId){
        DaoSession session = getSession(getContext());
        MyFavoriteDao  myFavoriteDao = session.getMyFavoriteDao();
        List<MyFavorite> dbs = myFavoriteDao.queryBuilder()
                .where(MyFavoriteDao.Properties.Film_id.eq(filmId))
                .orderDesc(MyFavoriteDao.Properties.Create_time)
                .build()
                .list();

        if (dbs.size()>0){
            return dbs.get(0);
        }else return null;
    }

    /**
     * Loads every favorite newest first and posts one MSG_FAVORITE_LOADITEM event per row, in that
     * order. It then posts MSG_FAVORITE_LOADDONE with the number of items posted.
     */
    public int restoreFavorite(){
        int size = 0;
        try {
            DaoSession session = getSession(getContext());
            MyFavoriteDao  myFavoriteDao = session.getMyFavoriteDao();
            List<MyFavorite> dbs = myFavoriteDao.queryBuilder().orderDesc(MyFavoriteDao.Properties.Create_time).list();
            size = 0;
            for(int i = 0; i<dbs.size(); i++){
                MyFavorite entity = dbs.get(i);

                MyFavoriteDB db = Entity2Favorite(entity);
                // getExternInfo returns null when its film-database queries fail, so listeners
                // must allow a null mExternInfo.
                db.mExternInfo =getExternInfo(db.mFavoriteBase.mFilmAutoId, db.mFavoriteBase.mFilmId);
                // mIsOnline becomes true exactly when FilmDBUtil.IsFilmOffline returns a positive
                // value for this film id.
                if (FilmDBUtil.IsFilmOffline(getContext(), db.mFavoriteBase.mFilmId)>0) {
                    db.mIsOnline = true;
                } else {
                    db.mIsOnline = false;
                }
                postEvent(new DownloadTaskEvent(AppMessage.MSG_FAVORITE_LOADITEM, db));
                size++;
            }
        } catch (SQLException e){
            e.printStackTrace();
        }
        // Posted even after a SQLException. Items already sent stay delivered, and the count
        // covers only those.
        postEvent(new DownloadTaskEvent(AppMessage.MSG_FAVORITE_LOADDONE, size));
        return size;
    }

    /**
     * Returns the number of matching rows, not a flag. Any value above zero means a match exists.
     */
    private long isExist(DaoSession session, WhereCondition where, WhereCondition ... more) {
        return session.queryBuilder(MyFavorite.class).where(where, more).count();
    }

    /**
     * Returns every row that meets all the given conditions. The list is empty when none do.
     */
    private List<MyFavorite> findEntity(DaoSession session, WhereCondition where, WhereCondition ... more) {
        return session.queryBuilder(MyFavorite.class).where(where, more).list();
    }

    /**
     * Sets no id, so inserting the result gets a new primary key. mStageIndex is stored in the
     * reserve1 column.
     */
    public MyFavorite favorite2Entity(MyFavoriteBase base) {
        MyFavorite entity = new MyFavorite();
        entity.setInit_url(base.mInitUrl);
        entity.setFilm_id(base.mFilmId);
        entity.setPlay_stage_id(base.mPlayStageId);
        entity.setName(base.mName);
        entity.setImageurl(base.mImageUrl);
        entity.setFilm_auto_id(base.mFilmAutoId);
        entity.setFilm_group_flag(base.mFilmGroupFlag);
        entity.setSource(base.mSource);
        entity.setStatus(base.mStatus);
        entity.setCreate_time(base.mCreateTime);
        entity.setReserve1(base.mStageIndex);
        return entity;
    }
    /**
     * Same field mapping as the MyFavoriteBase overload, read from the wrapped mFavoriteBase.
     */
    public MyFavorite favorite2Entity(MyFavoriteDB db) {
        MyFavorite entity = new MyFavorite();
        entity.setInit_url(db.mFavoriteBase.mInitUrl);
        entity.setFilm_id(db.mFavoriteBase.mFilmId);
        entity.setPlay_stage_id(db.mFavoriteBase.mPlayStageId);
        entity.setName(db.mFavoriteBase.mName);
        entity.setImageurl(db.mFavoriteBase.mImageUrl);
        entity.setFilm_auto_id(db.mFavoriteBase.mFilmAutoId);
        entity.setFilm_group_flag(db.mFavoriteBase.mFilmGroupFlag);
        entity.setSource(db.mFavoriteBase.mSource);
        entity.setStatus(db.mFavoriteBase.mStatus);
        entity.setCreate_time(db.mFavoriteBase.mCreateTime);
        entity.setReserve1(db.mFavoriteBase.mStageIndex);
        return entity;
    }

    /**
     * Overwrites every mapped column but keeps the entity's own id, so a later update writes the
     * same row.
     */
    public void updateEntity(MyFavoriteBase base, MyFavorite entity){
        entity.setInit_url(base.mInitUrl);
        entity.setFilm_id(base.mFilmId);
        entity.setPlay_stage_id(base.mPlayStageId);
        entity.setName(base.mName);
        entity.setImageurl(base.mImageUrl);
        entity.setFilm_auto_id(base.mFilmAutoId);
        entity.setFilm_group_flag(base.mFilmGroupFlag);
        entity.setSource(base.mSource);
        entity.setStatus(base.mStatus);
        entity.setCreate_time(base.mCreateTime);
        entity.setReserve1(base.mStageIndex);
    }

    /**
     * The primary key goes into mAutoId. Every other column is copied by
     * MyFavoriteBase.copyValues.
     */
    public MyFavoriteDB Entity2Favorite(MyFavorite entity) {
        MyFavoriteDB db = new MyFavoriteDB();
        db.mAutoId = entity.getId();

        db.mFavoriteBase = new MyFavoriteBase();
        db.mFavoriteBase.copyValues(entity);

        return db;
    }

    /**
     * Acts as an upsert keyed on film auto id. With no match it inserts a new row; otherwise it
     * overwrites the first match in place. Returns null if the write throws SQLException.
     */
    public MyFavoriteDB saveNewFavorite(MyFavoriteBase favorite) {
        DaoSession session = getSession(getContext());
        MyFavoriteDao favoriteDao = session.getMyFavoriteDao();
        List<MyFavorite> dbs = findEntity(session, MyFavoriteDao.Properties.Film_auto_id.eq(favorite.mFilmAutoId));
        MyFavoriteDB ret = null;
        try {
            MyFavorite entity;
            if (dbs.size() <=0) {
                entity = favorite2Entity(favorite);
                // Replaces the mCreateTime copied from the argument with the current time. This
                // moves the favorite to the front of every newest-first list.
                entity.setCreate_time(getCurTime());
                favoriteDao.insert(entity);
            } else {
                entity = dbs.get(0);
                updateEntity(favorite, entity);
                // The update branch also resets the time, so adding an existing favorite again
                // counts as fresh.
                entity.setCreate_time(getCurTime());
                favoriteDao.update(entity);
            }
            ret = Entity2Favorite(entity);
        } catch (SQLException e){
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Field shared by all delete calls; each delete thread walks the list of its own call.
     */
    private ArrayList<DownloadDatasBase.TaskRequestDelete> mDeleteAutoIdList ;
    public void deleteFavoriteInThread(ArrayList<DownloadDatasBase.TaskRequestDelete> delFavoriteAutoIdList) {
        mDeleteAutoIdList = delFavoriteAutoIdList;
        final ArrayList<DownloadDatasBase.TaskRequestDelete> arDeleteList = delFavoriteAutoIdList;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for(int i = 0; i< arDeleteList.size(); i++) {
                    long filmAutoId = arDeleteList.get(i).mFilmAutoId;
                    MyFavoriteDBManager.this.deleteFavoriteFilm(filmAutoId);
                }
                DownloadTaskEvent event;
                // Posted once after the whole list is processed. Each deleteFavoriteFilm call
                // swallows its own SQLException, so this fires even when some deletes failed.
                event = new DownloadTaskEvent(AppMessage.MSG_FAVORITE_DELETE_DONE, null);
                postEvent(event);
            }
        }).start();
    }
    /**
     * Removes every row with this film auto id, not only one. Locale.US keeps the %d output in
     * ASCII digits for the SQL text. Failures are only printed, and nothing is reported back.
     */
    public void deleteFavoriteFilm(long filmAutoId) {
        Database db = getSession(getContext()).getDatabase();
        try {
            db.execSQL(String.format(Locale.US, "delete from %s where FILM_AUTO_ID=%d", MyFavoriteDBManager.mTableName, filmAutoId));
        }catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true only when deleteAll completes without a SQLException.
     */
    public boolean deleteAllFavorite() {
        boolean ret = false;
        MyFavoriteDao myFavoriteDao = getSession(getContext()).getMyFavoriteDao();
        try {
            myFavoriteDao.deleteAll();
            ret = true;
        }catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Removes all rows for the film id and returns false only on SQLException. A null id becomes
     * the text "null" through String.valueOf, so it matches only a row whose id is literally
     * "null". For example, O'Brien is sent as O''Brien.
     */
    public boolean deleteFavoriteFilm(String filmId) {
        boolean ret = true;
        Database db = getSession(getContext()).getDatabase();
        try {
            // Escape single quotes so the id stays inside the SQL string literal
            String safeFilmId = String.valueOf(filmId).replace("'", "''");
            db.execSQL(String.format("delete from %s where FILM_ID='%s'", MyFavoriteDBManager.mTableName, safeFilmId));
        }catch (SQLException e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    /**
     * Deletes by primary key, so at most one row is removed. An unknown key deletes nothing.
     */
    public void deleteFavorite(long favoriteAutoId) {
        MyFavoriteDao myFavoriteDao = getSession(getContext()).getMyFavoriteDao();
        try {
            myFavoriteDao.deleteByKey(favoriteAutoId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * favorite2Entity(MyFavoriteDB) never copies mAutoId, so the id is set here before the
     * update.
     */
    public void updateFavorite(MyFavoriteDB favorite) {
        MyFavoriteDao myFavoriteDao = getSession(getContext()).getMyFavoriteDao();
        MyFavorite dbInfo = favorite2Entity(favorite);
        dbInfo.setId(favorite.mAutoId);
        try {
            // Matches the row by primary key and writes every mapped column. The stored
            // create_time is replaced with the one the caller's object carries.
            myFavoriteDao.update(dbInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the row by primary key. Returns null when no row has that id.
     */
    public MyFavorite findTask(long myFavoriteAutoId) {
        MyFavorite result = null;
        DaoSession session = getSession(getContext());
        List<MyFavorite> dbs = session.queryBuilder(MyFavorite.class).where(MyFavoriteDao.Properties.Id.eq(myFavoriteAutoId)).list();
        if (dbs.size()>0){
            result = dbs.get(0);
        }
        return result;
    }

    /**
     * Joins the first column of every result row with splitStr. For example, rows Drama and Comedy
     * with "/" give "Drama/Comedy". Returns "" when there are no rows or the query throws.
     */
    protected String Row2String(Database db, String sql, String splitStr) {
        String result = "";
        try {
            Cursor cursor = db.rawQuery(sql, null);
            int record = cursor.getCount();
            if (record > 0) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    String part = cursor.getString(0);
                    if (!result.isEmpty())
                        result += splitStr + part;
                    else
                        result = part;
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Collects film details from the film database: issue time, highest stage index and region
     * from film_main, category names joined by "/", and actor names joined by ",". Any exception
     * makes it return null instead of a partial result.
     */
    public MyFavoriteDB.FavoriteExternInfo getExternInfo(long filmAutoId, String filmId) {
        MyFavoriteDB.FavoriteExternInfo result = null;
        try {
            String year = "";
            int maxCount = 0;
            String category = "";
            String actors = "";
            String region = "";

            com.altevia.player.db.film.DaoSession session = FilmDBUtil.getSession(getContext());
            session.clear();
            Database filmDB = session.getDatabase();

            // Escape single quotes so the id stays inside the SQL string literals
            String safeFilmId = String.valueOf(filmId).replace("'", "''");

            //MainFilm
            String sqlCount = "select max(fs.stage_index) from film_stage fs  INNER JOIN film_main fm on fs.real_film_id = fm.id  where   fm.film_id = '" + safeFilmId + "'  ";
            // The subquery takes the largest stage_index over film_stage rows linked to this
            // film's film_main row. For example, stages 1 to 12 give a stage_count of 12.
            String sqlFilm = "select issue_time , (" + sqlCount + " ) as stage_count , region from film_main where film_id='"+ safeFilmId + "'";
            Cursor cursor = filmDB.rawQuery(sqlFilm, null);
            int record = cursor.getCount();
            // With no film_main row, year and region stay empty and maxCount stays 0, while
            // categories and actors are still queried.
            if (record > 0) {
                cursor.moveToFirst();
                year = cursor.getString(0);
                maxCount = cursor.getInt(1);
                region = cursor.getString(2);
            }
            cursor.close();

            String sqlCategory = "select c.name from film_category fc inner JOIN category c on fc.category_id = c.id where fc.film_id = '"+safeFilmId+"'";
            category = Row2String(filmDB, sqlCategory, "/");

            //Actor
            String sqlActors = "select a.name from film_actor fa INNER JOIN actor a on fa.actor_id=a.id where fa.film_id = '"+ safeFilmId + "'";
            actors = Row2String(filmDB, sqlActors, ",");

            result = new MyFavoriteDB.FavoriteExternInfo();
            result.mActors = actors;
            result.mCategory = category;
            result.mMaxStageCount = maxCount;
            result.mYear = year;
            result.mRegion = region;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Static, so it counts every favorite row without needing a manager instance.
     */
    public static long getCount(Context context){
        return getSession(context).getMyFavoriteDao().queryBuilder().count();
    }
    public void restoreTVInThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // As with restoreInThread, the results come only from the events posted on this
                // thread.
                restoreTVFavorite();
            }
        }).start();
    }

    /**
     * Splits favorites by the day their create_time falls on (today, yesterday or earlier) and
     * posts each group as one list, then a done event with the total. Unlike restoreFavorite, it
     * sends no per-item events and does not set mIsOnline.
     */
    public int restoreTVFavorite(){
        List<MyFavoriteDB> dbsed = new ArrayList<MyFavoriteDB>();
        List<MyFavoriteDB> dbed = new ArrayList<MyFavoriteDB>();
        List<MyFavoriteDB> dbing = new ArrayList<MyFavoriteDB>();

        int size = 0;
        try {
            DaoSession session = getSession(getContext());
            MyFavoriteDao myFavoriteDao = session.getMyFavoriteDao();
            List<MyFavorite> dbs = myFavoriteDao.queryBuilder().orderDesc(MyFavoriteDao.Properties.Create_time).list();
            size = 0;
            for(int i = 0; i<dbs.size(); i++){
                MyFavorite entity = dbs.get(i);
                MyFavoriteDB db = Entity2Favorite(entity);
                // Each favorite still runs the film-database queries, so cost grows with the
                // number of favorites.
                db.mExternInfo =getExternInfo(db.mFavoriteBase.mFilmAutoId, db.mFavoriteBase.mFilmId);

                // Group by creation day: today, yesterday, older
                if (DownloadUtils.isInToday(db.mFavoriteBase.mCreateTime)) {
                    dbing.add(db);
                }else if (DownloadUtils.isInYesday(db.mFavoriteBase.mCreateTime)) {
                    dbsed.add(db);
                } else {
                    dbed.add(db);
                }
                size++;
            }
        } catch (SQLException e){
            e.printStackTrace();
        }
        // The position of each code must match the order the lists are added to ll: 0 is today
        // with dbing, 1 is yesterday with dbsed, 2 is earlier with dbed.
        final int event_codes [] =  {
                AppMessage.MSG_FAVORITE_RES_TV_TODAY,
                AppMessage.MSG_FAVORITE_RES_TV_YESDAY,
                AppMessage.MSG_FAVORITE_RES_TV_EARLIER,
        };
        List<List<MyFavoriteDB>> ll = new ArrayList<List<MyFavoriteDB>>();
        ll.add(dbing);
        ll.add(dbsed);
        ll.add(dbed);
        // Both hold three entries as built here, so the check passes. It keeps the index pairing
        // from going out of bounds if either one changes.
        if (ll.size() == event_codes.length) {
            for(int i = 0; i<ll.size(); i++){
                DownloadTaskEvent event;
                event = new DownloadTaskEvent(event_codes[i], ll.get(i));
                postEvent(event);
            }

        }
        // Posted after the three group events, even if loading stopped on a SQLException. The
        // total then counts only the rows that were grouped.
        postEvent(new DownloadTaskEvent(AppMessage.MSG_FAVORITE_RES_TV_LOADDONE, size));
        return size;
    }

    /**
     * Walks favorites newest first and asks DBFilmManager for an update item, using the film id
     * and the stage index kept in reserve1. Only non-null items are returned, in the same order.
     */
    public static List<ReqResultItem> getFavResult(Context context) {
        List<ReqResultItem> updteResult = new ArrayList<ReqResultItem>();
        List<MyFavorite> dbs = getSession(context).getMyFavoriteDao().queryBuilder().orderDesc(MyFavoriteDao.Properties.Create_time).list();
        for(int i = 0; i<dbs.size(); i++){
            MyFavorite favItem = dbs.get(i);
            ReqResultItem item = DBFilmManager.getFavUpdateItem(context, favItem.getFilm_id(), favItem.getReserve1() );
            if (item != null) {
                updteResult.add(item);
            }
        }
        return updteResult;
    }

    /**
     * Stores a new reserve1 on the first row for the film id. The query sets no order, so if
     * several rows share the id, only one of them changes. A missing film is a no-op, and write
     * errors are logged through LogUtil.
     */
    public static void updateFavResult(Context context, String filmId, Long reserve1){
        DaoSession session = getSession(context);
        MyFavoriteDao myFavoriteDao = session.getMyFavoriteDao();
        List<MyFavorite> dbs = myFavoriteDao.queryBuilder()
                .where(MyFavoriteDao.Properties.Film_id.eq(filmId))
                .build()
                .list();
        MyFavorite entry = null;
        if (dbs.size()>0){
            entry = dbs.get(0);
        }
        if (entry != null) {
            try {
                entry.setReserve1(reserve1);
                myFavoriteDao.update(entry);
            }catch(Exception e){
                LogUtil.e(e);
            }
        }
    }

}
