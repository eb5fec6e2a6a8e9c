/*
 * Shows paged search results for a keyword passed in the arguments, using a FilterListManager that
 * each instance owns. The list is only set up when a sticky ControllerEvent arrives through
 * EventBus with the display controller. initView then wires a loader that queries DBFilmManager
 * and re-posts each finished load as a ListUpdateEvent. The main-thread handler drops events from
 * other managers. It switches between the list and a message view based on the SearchResultState,
 * or posts UpdateUiWhenNoDataEvent when the first load finds nothing. Registration happens in
 * onCreateView, and unregistration in onDestroyView and again in onDestroy.
 */
package com.quamevan.player.search;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamevan.player.filter.FilterItemController;
import com.quamevan.player.filter.FilterListManager;
import com.altevia.player.db.film.DBFilmManager;
import com.altevia.player.db.film.FilmDBUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索结果界面
 */
public class SearchListResultFragment extends Fragment {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView view_illegal;
    /**
     * Latch set by any load whose state is not NONE. It is cleared once the list has been shown,
     * so each later event is judged afresh.
     */
    private boolean hasMatchedData;
    /**
     * Counts handled ListUpdateEvents, so the no-data event can only be posted for the first one.
     */
    private int flag = 0;
    private SearchResultState resultState = SearchResultState.STATE_NORMAL;
    private FilterItemController videoDisplayInterface;
    /**
     * Each instance creates its own manager in the constructor. ListUpdateEvent reads its judge
     * id from the fragment that builds the event.
     */
    private FilterListManager filterListManager;
    private String search_words;
    private Context context;
    private String keyWords = "";

    /**
     * Both values are read back in onCreateView. A SearchResultState other than ILLEGAL or
     * LOWER_SHELF shows the normal list.
     */
    public static SearchListResultFragment newSearchListResultFragmentInstance(String searchStr, SearchResultState searchResultState) {
        SearchListResultFragment searchListResultFragment = new SearchListResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_WORDS", searchStr);
        bundle.putSerializable("SEARCH_RESULT_STATE", searchResultState);
        searchListResultFragment.setArguments(bundle);
        return searchListResultFragment;
    }

    /**
     * Delivered to a sticky subscriber. Once posted as sticky, it reaches this fragment on every
     * registration.
     */
    public static class ControllerEvent {
        FilterItemController controller;

        public ControllerEvent() {
        }

        public ControllerEvent(FilterItemController controller) {
            this.controller = controller;
        }
    }

    /**
     * An inner class, so its constructor reads the judge id of the enclosing fragment's manager at
     * the moment the event is built.
     */
    public class ListUpdateEvent extends FilterListManager.UIUpdateEvent {
        public ListUpdateEvent(boolean success, List<FilmDBUtil.FilmInfo> list, LOADED_STATE loaded_state) {
            super(success, list, loaded_state, filterListManager.getJudgeId());
        }
    }

    public class UpdateUiWhenNoDataEvent {
    }

    public SearchListResultFragment() {
        super();
        filterListManager = new FilterListManager();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_result_layout, null);
        mSwipeRefreshLayout = view.findViewById(R.id.SwipeRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        view_illegal = view.findViewById(R.id.view_illegal);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key leaves keyWords or resultState null. A null resultState falls into the
            // normal-list branch of the handler.
            keyWords = bundle.getString("KEY_WORDS");
            resultState = (SearchResultState) bundle.getSerializable("SEARCH_RESULT_STATE");
        }
        initData();
        // The registration guard prevents a double register when the view is recreated.
        // Unregistering happens in onDestroyView, so each new view receives the sticky controller
        // event again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checked first, because onDestroyView normally unregisters before this runs.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs again on every controller delivery. Each page request gets an offset and a limit. The
     * current controller supplies the activity and the display-state map used to filter the query.
     */
    public void initView(String serchWords) {
        filterListManager.init(recyclerView, mSwipeRefreshLayout, new FilterListManager.OnLoadListener() {
            @Override
            public List<FilmDBUtil.FilmInfo> loadData(int from, int limit) {
                List<FilmDBUtil.FilmInfo> result = new ArrayList<>();
                try {
                    if (videoDisplayInterface != null) {
                        videoDisplayInterface.setActivity(getActivity());
                    }
                    search_words = serchWords;
                    result = DBFilmManager.loadVideoInfoBySearchWords(context, search_words, from, limit, videoDisplayInterface == null ? null : videoDisplayInterface.getDisplayStateMap());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onLoaded(boolean success, List<FilmDBUtil.FilmInfo> list, FilterListManager.UIUpdateEvent.LOADED_STATE loaded_state, int id) {
                // The id parameter is not used. The posted event carries this fragment's own judge
                // id, and notifyOnMainThread handles it on the main thread.
                EventBus.getDefault().post(new ListUpdateEvent(success, list, loaded_state));
            }
        }, "ad_search_open");
        filterListManager.initView(context, true, 10, videoDisplayInterface, true, 1, 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyOnMainThread(ListUpdateEvent uiUpdateEvent) {
        // Every registered SearchListResultFragment receives each ListUpdateEvent. Comparing judge
        // ids keeps only the events from this instance's manager.
        if (uiUpdateEvent.id != filterListManager.getJudgeId()) {
            return;
        }
        if (!hasMatchedData) {
            if (uiUpdateEvent.loadedStated != FilterListManager.UIUpdateEvent.LOADED_STATE.NONE) {
                hasMatchedData = true;
            }
        }
        // Both blocked states show their message instead of the list, whether or not data was
        // found.
        if (resultState == SearchResultState.STATE_ILLEGAL) {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            view_illegal.setVisibility(View.VISIBLE);
            view_illegal.setText(context.getResources().getString(R.string.illegal_search_word));
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        } else if (resultState == SearchResultState.STATE_LOWER_SHELF) {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            view_illegal.setVisibility(View.VISIBLE);
            view_illegal.setText(context.getResources().getString(R.string.lower_shelf_search_word));
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        } else {
            // Shows the list, stops the refresh spinner and clears the latch for the next event.
            if (hasMatchedData) {
                view_illegal.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                hasMatchedData = false;
            } else {
                // Only the first event can post the no-data signal. For example, if the first load
                // ends in NONE it is posted, while a later empty load posts nothing.
                if (flag == 0) {
                    EventBus.getDefault().post(new UpdateUiWhenNoDataEvent());
                }
            }
        }
        // Increments for every event from this manager, in all branches.
        flag++;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventReceiveController(ControllerEvent controllerEvent) {
        // The controller may be null. The list is still built, and the query then receives a null
        // display-state map.
        this.videoDisplayInterface = controllerEvent.controller;
        if (videoDisplayInterface != null) {
            videoDisplayInterface.setActivity(getActivity());
        }
        // Because the sticky event comes back on each registration, a recreated view rebuilds its
        // list here with the original keyword.
        initView(keyWords);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (filterListManager != null) {
            // Cancels in-flight loads before the views they would update are released.
            filterListManager.cancel();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public List<String> initData() {
        return null;
    }

}
