package com.altevia.player.db.search;

import android.content.Context;

import com.altevia.player.db.user.SearchHistoryDao;
import com.altevia.player.db.user.bean.SearchHistory;
import com.quamevan.player.paly.download_base.DBManagerBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The search history (words searched, how often, when last) in the user database.
 */
public class DBSearchManager {

    private static SearchHistoryDao getDao(Context context) {
        return DBManagerBase.getSession(context).getSearchHistoryDao();
    }

    private static List<SearchHistory> find(SearchHistoryDao dao, String words) {
        return dao.queryBuilder().where(SearchHistoryDao.Properties.Search_words.eq(words)).list();
    }

    /** Counts one more search of the words and makes them the latest. */
    public static synchronized void updateSearchHistory(Context context, String words) {
        if (words == null || words.trim().isEmpty()) {
            return;
        }
        SearchHistoryDao dao = getDao(context);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        List<SearchHistory> list = find(dao, words);
        if (list.isEmpty()) {
            dao.insert(new SearchHistory(null, words, 1, now));
        } else {
            SearchHistory history = list.get(0);
            Integer times = history.getSearch_times();
            history.setSearch_times(times == null ? 1 : times + 1);
            history.setSearch_time(now);
            dao.update(history);
        }
    }

    /** The latest searched words, newest first, at most count. */
    public static List<String> queryAllSearchHistory(Context context, int count) {
        List<String> words = new ArrayList<>();
        for (SearchHistory history : getDao(context).queryBuilder()
                .orderDesc(SearchHistoryDao.Properties.Search_time, SearchHistoryDao.Properties.Id)
                .limit(count).list()) {
            words.add(history.getSearch_words());
        }
        return words;
    }

    public static int querySearchHistoryWordsCount(Context context) {
        return (int) getDao(context).count();
    }

    public static void deleteSearchWord(Context context, String words) {
        SearchHistoryDao dao = getDao(context);
        dao.deleteInTx(find(dao, words));
    }

    public static void deleteSearchHistory(Context context) {
        getDao(context).deleteAll();
    }
}
