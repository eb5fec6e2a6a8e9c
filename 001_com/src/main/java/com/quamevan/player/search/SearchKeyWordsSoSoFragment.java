/*
 * Lists recent search words from the search-history database in a one-column RecyclerView and
 * passes taps to a SearchInteractive host. initData starts a worker thread that runs
 * loadDataFromDB, which queries up to limit words and posts to the main looper to refill the
 * shared data list and post a SendDataSize event. This fragment receives that event on the main
 * thread and calls notifyDataSetChanged. Clearing the whole history goes through a confirm dialog
 * and doDelete, which deletes in the database and reloads the same way, while deleting one word
 * removes its row directly.
 */
package com.quamevan.player.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quamevan.player.common.widget.CustomDialogFragment;
import com.quamevan.player.search.adapter.SearchByWordsNormalAdapter;
import com.altevia.player.db.search.DBSearchManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows up to eight recent search words and refreshes the list whenever a SendDataSize event is
 * posted. The history is queried on a worker thread and the list is refilled on the main thread.
 */
public class SearchKeyWordsSoSoFragment extends Fragment {
    /**
     * Shared by reference with the adapter, so it is refilled in place rather than replaced. It is
     * changed only on the main thread, by the posted refill and by the per-item delete.
     */
    private List data = new ArrayList();
    RecyclerView mKeywordsRecyclerView;
    private SearchByWordsNormalAdapter mSearchByWordsNormalAdapter;
    private int limit = 8; //显示8条记录
    /**
     * Set in onAttach and null before it; used for the history query, the adapter and resource
     * lookups.
     */
    private Context context;
    /**
     * Stays null until setSearchInteractive is called, and item clicks do nothing while it is
     * null.
     */
    private SearchInteractive searchInteractive;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_keywords_soso_layout, null);

        mKeywordsRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_search_bykeywords);
        // Loading can start before the adapter exists, because the refill is posted to the main
        // looper and cannot run until this main-thread call returns, by which time initView has
        // built the adapter.
        initData();
        initView(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws when an already registered subscriber registers again, so registration
        // is checked first; it stays active until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView has already started a load, so the first display of the fragment queries
        // the history twice.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * 从数据库加载数据
     */
    protected void loadDataFromDB() {
        // The lock keeps the queries of the load threads from initData and doDelete in order. The
        // list itself is cleared and refilled on the main thread, where the adapter reads it.
        synchronized (this) {
            final List<String> listResult = DBSearchManager.queryAllSearchHistory(context, limit);
            // The query result is handed to the main thread so the list the adapter reads is never
            // changed from the worker thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Clearing before adding replaces the contents, so at most limit words are
                    // shown after each reload.
                    data.clear();
                    data.addAll(listResult);

                    //发送通知，通知adaper刷新数据
                    EventBus.getDefault().post(new SendDataSize(data.size()));
                }
            });
        }
    }

    public void initData() {
        // Each call starts a fresh thread; overlapping loads wait on the lock in loadDataFromDB.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadDataFromDB();
            }
        }).start();
    }

    public void initView(View view) {
        mSearchByWordsNormalAdapter = new SearchByWordsNormalAdapter(context, data, false);
        // A span count of 1 lays the words out as a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
        mKeywordsRecyclerView.setLayoutManager(layoutManager);
        // The dimension is converted to pixels and truncated to an int; it is the only nonzero
        // value of the four given to the decoration.
        int spase_hight = (int) context.getResources().getDimension(R.dimen.margin_20);
        RecyclerViewSpaceItemDecoration mSpaceItemDecoration = new RecyclerViewSpaceItemDecoration(0, 0, 0, spase_hight);

        mKeywordsRecyclerView.addItemDecoration(mSpaceItemDecoration);
        mKeywordsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mKeywordsRecyclerView.setAdapter(mSearchByWordsNormalAdapter);
        mSearchByWordsNormalAdapter.setOnItemClickListener(new SearchByWordsNormalAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The host is told about the word in this order: fill the edit text, fetch
                // results, update the search time, then jump.
                if (data != null && searchInteractive != null) {
                    searchInteractive.setWordsToEditext(data.get(position).toString());
                    searchInteractive.getResultList((String) data.get(position));
                    searchInteractive.updateSearchTime((String) data.get(position));
                    searchInteractive.jump((String) data.get(position));
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

            @Override
            public void onItemDeleteClick(View view, int position) {
                // Runs on the main thread: the row is deleted in the database, then removed from
                // the list. notifyItemRemoved animates only that row, so the list can hold fewer
                // than limit words until the next reload.
                DBSearchManager.deleteSearchWord(getContext(), data.get(position).toString());
                // 刷新搜索记录数据
                data.remove(position);
                // 刷新界面
                mSearchByWordsNormalAdapter.notifyItemRemoved(position);
            }
        });
    }

    /**
     * Cancel only dismisses the dialog, and confirm starts doDelete before dismissing it.
     */
    public void showDeleteConfirmDialog() {
        final CustomDialogFragment customDialogFragment = new CustomDialogFragment();
        String strAlertMsg = getResources().getString(R.string.remove_search_history);
        customDialogFragment.setContent(strAlertMsg);
        customDialogFragment.setConfirmText(getString(R.string.confirm));
        customDialogFragment.setConfirmBtColor(getResources().getColor(R.color.color_statusbar));
        customDialogFragment.setCancelText(getString(R.string.cancel));
        customDialogFragment.setIgnoreBtnOnBtnClickListener(new CustomDialogFragment.OnBtnClickListener() {
            @Override
            public void onClick(View view) {
                customDialogFragment.dismiss();
            }
        });
        //销毁历史记录并通知各界面刷新
        customDialogFragment.setConfirmBtnOnBtnClickListener(new CustomDialogFragment.OnBtnClickListener() {
            @Override
            public void onClick(View view) {
                doDelete();
                customDialogFragment.dismiss();
            }
        });
        customDialogFragment.show(getFragmentManager(), "sure_delete_dialog");
    }

    //删除历史记录并重新加载
    public void doDelete() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If deleting throws, the exception is printed and the reload is skipped, so
                    // the list keeps showing the old words.
                    DBSearchManager.deleteSearchHistory(getActivity());
                    loadDataFromDB();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void setSearchInteractive(SearchKeyWordsSoSoFragment.SearchInteractive searchInteractive) {
        this.searchInteractive = searchInteractive;
    }

    /**
     * Host callbacks, all invoked from an item click with the tapped word.
     */
    public interface SearchInteractive {
        void jump(String words);

        void setWordsToEditext(String words);

        void updateSearchTime(String words);

        void getResultList(String keywords);
    }


    //  更新data
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendDataSize event) {
        // The adapter is null until onCreateView has run. Any SendDataSize posted on the default
        // bus reaches every registered instance, and dataSize is not read here.
        if (mSearchByWordsNormalAdapter != null) {
            mSearchByWordsNormalAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Non-static inner class, so creating one needs an enclosing fragment instance; dataSize holds
     * the list size at the time of posting.
     */
    public class SendDataSize {
        public int dataSize;

        public SendDataSize(int dataSize) {
            this.dataSize = dataSize;
        }
    }
}
