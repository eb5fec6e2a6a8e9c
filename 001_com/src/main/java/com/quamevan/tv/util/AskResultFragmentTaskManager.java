/*
 * Debounces three kinds of requests. Each newXTask call first removes any pending runnable of the
 * same kind from one shared Handler, then posts a fresh one 200 ms later. Of calls spaced less
 * than 200 ms apart, only the last delivers its EventBus event. Each kind keeps its own list of
 * runnables, so filter, search and match-word requests do not cancel one another. The Handler is
 * created lazily and bound to the main looper, so the tasks run on the UI thread whichever thread
 * called in.
 */
package com.quamevan.tv.util;

import android.os.Handler;
import android.os.Looper;

import com.quamevan.tv.filter.FilterDialogFragment;
import com.quamevan.tv.search.SearchCenterFragment;
import com.altevia.player.db.film.FilterAskCountManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AskResultFragmentTaskManager {

    private static Handler handler;
    /**
     * Runnables posted for each kind; entries stay after they run and are dropped at the next
     * cancel of that kind.
     */
    private static List<Runnable> listAskFilterResultTask = new ArrayList<>();
    private static List<Runnable> listAskSearchResultTask = new ArrayList<>();
    private static List<Runnable> listAskMatchWordsTask = new ArrayList<>();


    public static synchronized void newFilterResultTask(final Integer action, final Long channel_id,
                                                        final Long filter_category_id, final String filter_category_name,
                                                        final String filter_region_id, final String filter_region_name,
                                                        final String filter_issume_time, final Double filter_score,
                                                        final String filter_score_str) {
        // Three filter changes within 200 ms therefore produce one event, carrying the arguments
        // of the last call.
        cancelOtherFilterTask(listAskFilterResultTask);
        FilterAskCountManager.setIsCancel(true);
        if (null == handler) {
            handler = new Handler(Looper.getMainLooper());
        }
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                FilterAskCountManager.waiteRunnintCount(6);
                // The event is built from the final parameters captured when the task was created,
                // not from any state read at run time.
                FilterDialogFragment.NotifiFilterResultEvent notifiFilterResultEvent =
                        new FilterDialogFragment.NotifiFilterResultEvent(action, channel_id,
                        filter_category_id, filter_category_name, filter_region_id, filter_region_name,
                        filter_issume_time, filter_score, filter_score_str);
                EventBus.getDefault().post(notifiFilterResultEvent);
            }
        };
        listAskFilterResultTask.add(task);
        handler.postDelayed(task, 200);
    }

    public static synchronized void newSearchResultTask(final int action, final String searchword) {
        cancelOtherFilterTask(listAskSearchResultTask);
        if (null == handler) {
            handler = new Handler(Looper.getMainLooper());
        }
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                // A sticky post keeps the latest search event, so a subscriber that registers
                // after it is sent still receives it.
                EventBus.getDefault().postSticky(new SearchCenterFragment.NotifiSearchEvent(action, searchword));
            }
        };
        listAskSearchResultTask.add(task);
        handler.postDelayed(task, 200);
    }

    public static synchronized void newSearchMatchTask(final String strKey) {
        cancelOtherFilterTask(listAskMatchWordsTask);
        if (null == handler) {
            handler = new Handler(Looper.getMainLooper());
        }
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new SearchCenterFragment.NotifyCenterFragmentEvent(2, strKey));
            }
        };
        listAskMatchWordsTask.add(task);
        handler.postDelayed(task, 200);
    }

    /**
     * A null handler means nothing of any kind was posted yet, since tasks are only added after it
     * exists, so clearing the list is enough then.
     */
    public static void cancelOtherFilterTask(List<Runnable> list) {
        for (Runnable task : list) {
            if (null != handler) {
                handler.removeCallbacks(task);
            }
        }
        list.clear();
    }

    /**
     * Cancels the pending tasks of all three kinds; the Handler itself is kept for later calls.
     */
    public static void clearAllTask() {
        cancelOtherFilterTask(listAskFilterResultTask);
        cancelOtherFilterTask(listAskSearchResultTask);
        cancelOtherFilterTask(listAskMatchWordsTask);
    }

}
