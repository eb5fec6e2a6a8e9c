/*
 * Runs SQL scripts stored in local files against the app database. Each file is read twice: the
 * first pass counts its non-empty lines, and the second joins lines until isSqlLineEnd accepts a
 * complete statement, then executes it. A progress percentage is posted on EventBus after each
 * statement that is executed. The methods that take only a file name look up the database from the
 * film session of the stored Context, so setContext must be called first. executeSql(String) runs
 * the whole file in one transaction and reports its counts in an ExecResult.
 */
package com.quamevan.player.updatedb.updatesql;

import android.content.Context;
import android.database.SQLException;

import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.download.AppMessage;
import com.quamevan.player.common.download.DownloadTaskEvent;
import com.altevia.player.db.film.FilmDBUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.database.Database;

/**
 *
 * 执行文件中的查询sql
 */
public class ExecSql {

    public Context getContext()
    {
        return mContext;
    }
    public void setContext(Context context) {
        mContext = context;
    }
    /**
     * Stays null until setContext is called, and FilmDBUtil.getSession is handed whatever this
     * holds.
     */
    private Context  mContext = null;


    /**
     *A constructor for this tool
     */
    public ExecSql(){}

    /**
     * 执行一个本地数据库的文件sql，使用系统的api
     * @param database
     * @param fileName
     * @return
     */
    public int executeSql(Database database, String fileName)
    {
        // Counts only statements that ran without an SQLException; failed ones are printed and
        // skipped, and a thrown read error returns the count reached so far.
        int nRet = 0;

        File file = new File(fileName);

        try {
            InputStreamReader dr = new InputStreamReader(new FileInputStream(file));
            BufferedReader dbr = new BufferedReader(dr);
            // The file's byte length is the read-ahead limit, so the buffer can hold the whole
            // counting pass and reset can return to the start.
            dbr.mark((int)file.length());
            int nLineCount = 0;
            int nLine = 0;
            String str = null;
            while ((str = dbr.readLine()) != null) {
                if(str.length() > 0)
                    nLineCount++;
            }
            dbr.reset();
            long time1 = System.currentTimeMillis();
            String sql = "";
            while((str = dbr.readLine()) != null)
            {
                if(str.length() > 0)
                {
                    // Lines are joined with nothing between them, so a statement spread over lines
                    // keeps a space at each join only if the file's lines carry one.
                    sql +=str;
                    nLine++;
                    if(this.isSqlLineEnd(sql))
                    {
                        // Each complete statement is executed on its own, as execSQL runs only
                        // the first statement of a string.
                        try {
                            database.execSQL(sql);
                            nRet++;
                        }catch (SQLException e)
                        {
                            e.printStackTrace();
                        }
                        // 1220: 增量更新数据库的进度事件
                        ExecSql.this.postEvent(AppMessage.MSG_UPDATEDB_INCREMENTING_DB, (int)((nLine*100.0f)/nLineCount));
                        // The progress value is nLine over nLineCount as a percentage, so 50 of
                        // 200 lines gives 25. It is reached only after a non-empty line was read,
                        // so nLineCount is above zero here.
                        sql = "";
                    }
                }
            }
            dbr.close();
            dr.close();
        }catch (Throwable e)
        {
            e.printStackTrace();
        }
        return nRet;
    }

    /**
     * 执行一个本地数据库的文件sql，使用系统的api
     * @param fileName
     * @return
     */
    public ExecResult executeSql(String fileName)
    {

        File file = new File(fileName);
        int nLineCount = 0;
        int nSuccessed = 0;
        int nFailedCount = 0;
        String failedString = "";
        try {
            InputStreamReader dr = new InputStreamReader(new FileInputStream(file));
            BufferedReader dbr = new BufferedReader(dr);
            Database db  = FilmDBUtil.getSession(getContext()).getDatabase();
            db.beginTransaction();
            dbr.mark((int)file.length());
            int nLine = 0;
            String str = null;
            while ((str = dbr.readLine()) != null) {
                if(str.length() > 0)
                    nLineCount++;
            }
            dbr.reset();
            long time1 = System.currentTimeMillis();
            String sql = "";
            while((str = dbr.readLine()) != null)
            {
                if(str.length() > 0)
                {
                    sql +=str;
                    if(this.isSqlLineEnd(sql))
                    {
                        try {
                            db.execSQL(sql);
                            nSuccessed++;
                        } catch (SQLException e) {
                            LogUtil.e("ExecSql->executeSql: sql= ", sql, ",err=", e.getMessage());
                            nFailedCount++;
                            failedString = failedString + "\n" + e.getMessage();
                        }
                        // 1220: 增量更新数据库的进度事件
                        ExecSql.this.postEvent(AppMessage.MSG_UPDATEDB_INCREMENTING_DB, (int)((nLine*100.0f)/nLineCount));
                        sql = "";
                    }
                    // nLine grows after the event here, so the percent counts earlier lines only:
                    // a statement ending on the 4th of 8 lines posts 3*100/8, cut to 37.
                    nLine++;
                }
            }
            // Statement errors are caught one by one, so the statements that succeeded are
            // committed even when others failed.
            db.setTransactionSuccessful();
            dbr.close();
            dr.close();
            db.endTransaction();

        }catch (Throwable e) {

            e.printStackTrace();
            LogUtil.e("ExecSql->executeSql: err=", e.getMessage());
        }
        // mAllCount receives the non-empty line count, not a statement count; if the file cannot
        // be opened, every count is zero.
        return new ExecResult(nLineCount, nSuccessed, nFailedCount, failedString);
    }

    private boolean execSQL(Database db, String sql)
    {
        try {

            db.execSQL(sql);
            return true;
        } catch (SQLException e) {

            e.printStackTrace();
            return false;
        }
    }
    /**
     * 执行一个本地数据库的文件sql，使用系统的api
     * @param fileName
     * @return
     */
    public int executeSql2(String fileName) throws Exception
    {

        long time = 0;
        if(UtilBase.isDebug())
            time = System.currentTimeMillis();
        int nRet = 0;

        Database database = FilmDBUtil.getSession(getContext()).getDatabase();

        nRet = this.executeSql(database, fileName);

        if (UtilBase.isDebug())
        {
            LogUtil.d("IncrementDB->executeSql2:time = ", (System.currentTimeMillis()  - time));
        }
        return nRet;
    }
    /**
     * 是否是sql语句结尾
     * @param sql
     * @return
     */
    public boolean isSqlLineEnd(String sql)
    {
        // A statement is complete when it ends with ';' and holds an even number of single quotes.
        // "VALUES('a;" has one quote and keeps collecting, while "VALUES('a;');" has two and ends.
        // A doubled quote adds two and keeps the parity. sql must be non-empty because its last
        // char is read; both callers only pass it after appending a non-empty line.
        boolean bRet = false;
        boolean bIsEnd = sql.charAt(sql.length() - 1) == ';' ? true : false;
        boolean bQuo = false;
        if(bIsEnd)
        {
            //  是否是偶数个引号
            int nQuo  = 0;
            for(int i=0; i< sql.length(); i++)
            {
                if(sql.charAt(i) == '\'')
                    nQuo++;
            }
            if(nQuo%2 == 0)
                bQuo = true;
        }
        bRet = bIsEnd && bQuo;
        return bRet;
    }

    /**
     * 执行sql的结果
     */
    public static class ExecResult
    {
        /**
         * mErrorText gathers each failure message, each preceded by a newline.
         */
        public int  mAllCount = 0;
        public int  mSuccessedCount = 0;
        public int  mFailedCount = 0;
        public String mErrorText = "";
        public ExecResult(int allCount, int successed, int failedCount, String errorText)
        {
            this.mSuccessedCount = successed;
            this.mFailedCount = failedCount;
            this.mErrorText = errorText;
            this.mAllCount = allCount;
        }
    }

    /**
     * The executeSql methods pass an Integer percentage as the payload.
     */
    public void postEvent(int nType, Object object)
    {
        DownloadTaskEvent downloadTaskEvent = new DownloadTaskEvent(nType, object);
        EventBus.getDefault().post(downloadTaskEvent);
    }
}
