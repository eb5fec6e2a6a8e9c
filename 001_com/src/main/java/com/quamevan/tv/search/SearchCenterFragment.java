/*
 * Fills the middle panel of the TV search screen with a child list picked by the "action"
 * argument. Action 1 shows film-name matches for keyStr. Action 2 shows saved search history, or
 * hot words when there is none. Results come back as EventBus events handled on the main thread in
 * onNotifySearchCenterFragment, which swaps the child inside fl_center_fragment_list. Picking an
 * item in any of these lists calls newSearchResultTask(1, text) with that item's text.
 */
package com.quamevan.tv.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quamevan.player.BaseFragment;
import com.quamevan.player.common.BindView;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.ViewUtils;
import com.quamevan.tv.R;
import com.quamevan.tv.communal.NoDataFragment;
import com.quamevan.tv.model.search.MatchResButton;
import com.quamevan.tv.model.search.SearchHisButton;
import com.quamevan.tv.model.search.SearchHotButton;
import com.quamevan.tv.util.AskResultFragmentTaskManager;
import com.norbelio.fc.ListController;
import com.norbelio.fc.ListFragment;
import com.norbelio.fc.ListLoadStateListener;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.model.ListItem;
import com.norbelio.fc.util.KeyCodeUtil;
import com.altevia.player.db.search.DBSearchManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchCenterFragment extends BaseFragment {
    private static final String TAG = "SearchCenterFragment";
    /**
     * Defaults to true. It is replaced from the arguments only in match mode, and only when a
     * keyStr argument exists; the match query then receives it.
     */
    private Boolean isPYShort = true;
    private String keyStr;
    /**
     * Stays null until onViewCreated reads the arguments, so every mode check tests for null
     * first. If a bundle lacks "action", Bundle.getInt yields 0, which matches neither mode.
     */
    private Integer showType = null;
    private NotifyCenterFgWithNoData notifyCenterFgWithNoData;

    /**
     * action and isPYShort must be non-null, because they are unboxed into putInt and putBoolean.
     */
    public static SearchCenterFragment newInstance(Integer action, Boolean isPYShort, String keyStr) {
        Bundle arg = new Bundle();
        arg.putInt("action", action);
        arg.putBoolean("isPYShort", isPYShort);
        arg.putString("keyStr", keyStr);
        SearchCenterFragment fg = new SearchCenterFragment();
        fg.setArguments(arg);
        return fg;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_search_tv_center, container, false);
        ViewUtils.bindViews(view, this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers before the background count query starts, so the event it posts finds a
        // subscriber.
        registerEventBus();
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            showType = bundle.getInt("action");
        }
        if (showType != null && showType == 1) {
            tv_center_fragment_title.setText(TextUtil.getString(R.string.search_center_fragment_title_match));
            if (bundle.getString("keyStr") != null) {
                isPYShort = bundle.getBoolean("isPYShort");
                keyStr = bundle.getString("keyStr");
            }
            // The match list is not built here. onNotifySearchCenterFragment builds it when it
            // receives an action-2 event that carries the keyword.
            AskResultFragmentTaskManager.newSearchMatchTask(keyStr);
        } else if (showType != null && showType == 2) {
            // Reads the history count off the main thread and returns it as an action-1 event. For
            // example, 5 saved searches posts (1, 5) and shows history; 0 posts (1, 0) and shows
            // hot words.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int count = DBSearchManager.querySearchHistoryWordsCount(getContext());
                    EventBus.getDefault().post(new NotifyCenterFragmentEvent(1, count));
                }
            }).start();
        }

        // Consumes only the centre key; any other key returns false so default handling still
        // applies. The delete runs on its own thread while (1, 0) is posted at once, so the panel
        // switches to hot words without waiting for the delete.
        imgbt_center_clear.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyCodeUtil.INSTANCE.isCenterKeyDown(event)) {
                    clearHis();
                    EventBus.getDefault().post(new NotifyCenterFragmentEvent(1, 0));
                    return true;
                }
                return false;
            }
        });
    }

    @BindView(R.id.tv_center_fragment_title)   TextView tv_center_fragment_title;
    @BindView(R.id.imgbt_center_clear)   Button imgbt_center_clear;

    OnItemSelectedListener searchResultListener = new OnItemSelectedListener() {
        @Override
        public void onSelect(View v, ListItem data, int position) {
            if (data.getData() instanceof MatchResButton) {
                AskResultFragmentTaskManager.newSearchResultTask(1, ((MatchResButton) data.getData()).text.get());
            }
        }
    };

    OnItemSelectedListener searchHisAndHotButtonListener = new OnItemSelectedListener() {
        @Override
        public void onSelect(View v, ListItem data, int position) {
            if (data.getData() instanceof SearchHisButton) {
                AskResultFragmentTaskManager.newSearchResultTask(1, ((SearchHisButton) data.getData()).text.get());
            } else if (data.getData() instanceof SearchHotButton) {
                AskResultFragmentTaskManager.newSearchResultTask(1, ((SearchHotButton) data.getData()).text.get());
            }
        }
    };

    /**
     * Action 1 expects an Integer count in data and action 2 a String keyword. Any other action is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifySearchCenterFragment(final NotifyCenterFragmentEvent event) {
        switch (event.action) {
            case 1:
                // History appears only in history mode with a positive count. Every other case,
                // including match mode receiving a count, shows hot words and hides the clear
                // button.
                if (((Integer) event.data) > 0 && showType != null && showType == 2) {
                    tv_center_fragment_title.setText(TextUtil.getString(R.string.search_center_fragment_title_his));
                    imgbt_center_clear.setVisibility(View.VISIBLE);
                    FragmentManager manager = getChildFragmentManager();
                    // commitAllowingStateLoss lets the swap run even after the host's state has
                    // been saved.
                    manager.beginTransaction().replace(R.id.fl_center_fragment_list,
                            SearchFragmentsManager.getSearchTVHisFragment(getContext(), searchHisAndHotButtonListener)).
                            commitAllowingStateLoss();
                } else {
                    tv_center_fragment_title.setText(TextUtil.getString(R.string.search_center_fragment_title_recommend));
                    imgbt_center_clear.setVisibility(View.GONE);
                    FragmentManager manager = getChildFragmentManager();
                    manager.beginTransaction().replace(R.id.fl_center_fragment_list,
                            SearchFragmentsManager.getSearchTVHotFragment(getContext(), searchHisAndHotButtonListener)).
                            commitAllowingStateLoss();
                }

                break;
            case 2:
                imgbt_center_clear.setVisibility(View.GONE);
                FragmentManager manager = getChildFragmentManager();
                ListFragment matchFragment = SearchFragmentsManager.getMatchTvResult(getContext(),
                        isPYShort, (String) event.data, searchResultListener);
                manager.beginTransaction().replace(R.id.fl_center_fragment_list, matchFragment).
                        commitAllowingStateLoss();
                // When the match list reports its initial data, a null or empty result replaces
                // the list with NoDataFragment. The observer is told true for empty and false
                // otherwise.
                matchFragment.getController().setListLoadStateListener(new ListLoadStateListener() {
                    @Override
                    public void onDataInitialized(List data) {
                        if (data == null || data.size() <= 0) {
                            // The callback may arrive after this fragment is detached, so isAdded
                            // guards the child transaction.
                            if (isAdded() && getChildFragmentManager() != null) {
                                getChildFragmentManager().beginTransaction().replace(R.id.fl_center_fragment_list, new NoDataFragment()).commitAllowingStateLoss();
                            }
                        }

                        if (notifyCenterFgWithNoData != null) {
                            notifyCenterFgWithNoData.notifyUI(data == null || data.size() <= 0);
                        }
                    }
                });

                break;
        }
    }

    /**
     * Returns at once; nothing reports when the delete finishes.
     */
    private void clearHis() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DBSearchManager.deleteSearchHistory(getContext());
            }
        }).start();
    }

    public void setNotifyCenterFgWithNoData(NotifyCenterFgWithNoData notifyCenterFgWithNoData) {
        this.notifyCenterFgWithNoData = notifyCenterFgWithNoData;
    }

    /**
     * The handler casts data to Integer for action 1 and to String for action 2, so the poster
     * must match that pairing.
     */
    public static class NotifyCenterFragmentEvent {
        int action;
        Object data;

        public NotifyCenterFragmentEvent(int action, Object data) {
            this.action = action;
            this.data = data;
        }
    }

    public static class NotifiSearchEvent {

        public NotifiSearchEvent(Integer action, String searchword) {
            this.action = action;
            this.searchword = searchword;
        }

        public Integer action;
        public String searchword;
    }

    public interface NotifyCenterFgWithNoData {
        void notifyUI(boolean isShow);
    }


    /**
     * Reloads the child only when it is an added, visible ListFragment whose first row is a
     * SearchHisButton. Hot-word, match and no-data children are left alone, and exceptions are
     * only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyHis(NotifyHisEvent data) {
        try {
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fl_center_fragment_list);
            if (fragment != null && fragment.isAdded() && fragment.isVisible()) {
                if (fragment instanceof ListFragment) {
                    ListController controller = ((ListFragment) fragment).getController();
                    if (controller.getData() != null && controller.getData().size() > 0
                            && controller.getData().get(0).getData()
                            instanceof SearchHisButton) {
                        controller.getAdapter().reloadData();
                    }

                }
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }
}
