/*
 * Base for database helpers. It keeps a Context and hands out one process-wide greenDAO DaoSession
 * on the database named by mDBName. It also posts download events on the default EventBus and
 * reads the current time. The session is opened lazily on first use and cleared on every call, so
 * each caller starts without cached entities.
 */
package com.quamevan.player.paly.download_base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quamevan.player.common.download.DownloadTaskEvent;
import com.altevia.player.db.user.DaoMaster;
import com.altevia.player.db.user.DaoSession;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class DBManagerBase {
    protected Context mContext;
    protected static final String mDBName="WMUserDB";
    private static DaoSession daoSession;
    
    public DBManagerBase(Context context) {
        mContext=context;
    }

    public Context getContext() {
        return mContext;
    }
    
    /**
     * Only the Context from the call that creates the session is used to open the database;
     * contexts passed on later calls are ignored.
     */
    public static DaoSession getSession(Context context) {
        if(daoSession==null) {
            synchronized(mDBName) {
                if(daoSession==null) {
                    DaoMaster.DevOpenHelper devOpenHelper=new DaoMaster.DevOpenHelper(context,mDBName);
                    SQLiteDatabase db=devOpenHelper.getWritableDatabase();
                    daoSession=new DaoMaster(db).newSession();
                    // Both branches clear the session's identity scope, so entities loaded before
                    // this call are not reused from the cache.
                    daoSession.clear();
                }
            }
        }
        else {
            daoSession.clear();
        }
        return daoSession;
    }

    public void postEvent(DownloadTaskEvent event) {
        EventBus.getDefault().post(event);
    }
    
    /**
     * A new formatter is built on each call because SimpleDateFormat instances are not
     * thread-safe; the result is local time, such as "2000-01-31 08:05:09".
     */
    public String getCurTimeString() {
        SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(new Date());
    }
    
    public long getCurTime() {
        return System.currentTimeMillis();
    }
}
