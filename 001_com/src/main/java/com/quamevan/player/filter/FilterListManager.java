/*
 * Loads films page by page through a caller-supplied OnLoadListener and shows them in a
 * RecyclerView through a FilteredFilmListAdapter, with optional pull-to-refresh, a recommend
 * header and ad controllers. A caller first supplies the views through a constructor or init, then
 * calls an initView overload; the fullest overload builds the adapter, layout, divider and scroll
 * listener, and ends with refresh. Each refresh, and each scroll down to the footer, calls
 * getData. getData runs loadData on an RxJava io thread and hands a UIUpdateEvent to
 * notifyDataSetChanged on the main thread. Each initView renews a generation number, _judgeId, so
 * results from an older setup are dropped, and isLoading stops scrolling from starting a second
 * page load.
 */
package com.quamevan.player.filter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quamevan.player.base.R;
import com.quamevan.player.common.ColorUtil;
import com.quamevan.player.common.DimensUtil;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.TaskManager;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.ad.controller.FilterListAdCtr;
import com.quamevan.player.common.widget.XItemDecoration;
import com.quamevan.player.paly.PlayVideoEvent;
import com.bumptech.glide.Glide;
import com.altevia.player.db.film.FilmDBUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own SwipeRefreshLayout listener, so a pull gesture reaches onRefresh and reloads
 * from the first row.
 */
public class FilterListManager implements SwipeRefreshLayout.OnRefreshListener{
    private static final String TAG = "FilterListManager";
    /**
     * Divider line color, looked up once from resources; 0 means it has not been resolved yet.
     */
    private int color_2 = 0;

    private XItemDecoration itemDecoration;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    /**
     * Copied into the adapter when initView creates it, and forwarded at once by
     * setAddInitializedAd if the adapter already exists.
     */
    private boolean addInitializedAd = true;
    private FilteredFilmListAdapter adapter;

    /**
     * True while a scroll-triggered page load is running; the scroll listener reads and sets it,
     * and it is cleared when that load ends or fails, or when a refresh starts.
     */
    private AtomicBoolean isLoading = new AtomicBoolean(false);
    private Disposable disposable;
    private OnLoadListener onLoadListener;
    /**
     * Page size for refreshes; initView overwrites the starting value of 20 with its limit.
     */
    private int _limit = 20;
    /**
     * Generation of the current setup; a load result is applied only while its stamped id still
     * equals this value.
     */
    private int _judgeId = -1;
    /**
     * Shared by all instances, so generation ids differ across every manager in the process.
     */
    private static AtomicInteger autoId = new AtomicInteger(0);
    /**
     * Number of films loaded since the last refresh, used as the start offset of the next page; a
     * refresh resets it to 0 on the io thread and each non-empty result raises it.
     */
    private int current = 0;
    private int lineWidth;
    private Boolean isPaused;
    private OnLoadListenerGetter onLoadListenerGetter;
    private FilteredFilmListAdapter.OnItemClickListener onItemClickListener;
    /**
     * Ids of queued tasks that cancel hands to taskManager; each initView creates a fresh one.
     */
    private LinkedBlockingDeque<Integer> taskIdList;
    private TaskManager taskManager;
    private String adType = null;
    private FilmDBUtil.CategoryRecommend recommend;

    /**
     * Lets a listener be supplied lazily: getData asks the getter only when no OnLoadListener is
     * set, and keeps what it returns.
     */
    public interface OnLoadListenerGetter{
        OnLoadListener getLoader();
    }

    /**
     * Leaves all views null, so init must supply a RecyclerView before initView, which
     * dereferences it.
     */
    public FilterListManager() {
        _judgeId = getNextJudgeId();
        init(null, null, null);
    }

    /**
     * No SwipeRefreshLayout is attached, so refresh runs without a spinner and pull-to-refresh is
     * unavailable.
     */
    public FilterListManager(RecyclerView recyclerView, OnLoadListener onLoadListener) {
        _judgeId = getNextJudgeId();
        init(recyclerView, null, onLoadListener);
    }

    public FilteredFilmListAdapter getAdapter() {
        return adapter;
    }

    /**
     * 推荐的位置
     * @param recommend
     */
    public void setRecommend(FilmDBUtil.CategoryRecommend recommend){
        // The recommend enters the adapter only with the next refresh result, as its first row;
        // the divider is registered here so a decoration built earlier by initView matches it.
        this.recommend = recommend;
        if (itemDecoration != null) {
            int divider = (int) DimensUtil.getDimen(R.dimen.channel_paper_divider);
            itemDecoration.addSpecialItem(new XItemDecoration.SpecialItem(0, divider, 0, divider, -1, ColorUtil.getColor(R.color.channel_paper_divider), -1, -1), 0);
        }
    }

    /**
     * 获取数据的加载
     * @param recyclerView
     * @param swipeRefreshLayout
     * @param onLoadListener   加载完成之后返回的回调函数
     */
    public void init(RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout, OnLoadListener onLoadListener){
        // Replaces all three references, so a second call with nulls detaches the previous views
        // and listener.
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.onLoadListener = onLoadListener;
    }
    /**
     * 获取数据的加载
     * @param recyclerView
     * @param swipeRefreshLayout
     * @param onLoadListener
     * @param adType   广告的类型
     */
    public void init(RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout, OnLoadListener onLoadListener, String adType){
        // adType only reaches an adapter created later, so this overload has to run before the
        // first initView.
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.onLoadListener = onLoadListener;
        this.adType = adType;
    }

    /**
     * 不显示推荐，只显示列表list
     * @param context
     * @param isFull
     * @param limit  获取数据的limit
     */
    public void initView(final Context context, boolean isFull, final int limit) {
        // Vertical list without recommend or item controller, with its own TaskManager and factor
        // 1.
        initView(context, isFull, limit, null, false, OrientationHelper.VERTICAL, 1);
    }

    /**
     * 带推荐位置的列表
     * @param context
     * @param isFull
     * @param limit
     * @param recommend
     */
    public void initView(final Context context, boolean isFull, final int limit, FilmDBUtil.CategoryRecommend recommend) {
        // Same as the plain vertical list, but the recommend is placed first after each refresh
        // and gets its own divider.
        initView(context, isFull, limit, null, false, OrientationHelper.VERTICAL, 1, recommend);
    }

    /**
     * 不显示推荐，总是使用共享的taskManager
     * @param context
     * @param isFull
     * @param limit
     * @param sharedTaskManager
     * @param orientation
     */
    public void initView(final Context context, boolean isFull, final int limit, boolean sharedTaskManager, int orientation) {
        // Forwards with no item controller and requests the shared TaskManager.
        initView(context, isFull, limit, null, true, orientation, 1);
    }
    /**
     *      为了获取自定义adapter而设定
     * @param context
     * @param isFull
     * @param limit
     * @param p
     */
    public void initView(final Context context, boolean isFull, final int limit, final FilterItemController p) {
        // Vertical list whose rows are built through the given FilterItemController; no shared
        // TaskManager and no recommend.
        initView(context, isFull, limit, p, false, OrientationHelper.VERTICAL, 1);
    }
    /**
     *      完整版可以支持自定义adapter和共享taskManager
     * @param context
     * @param isFull
     * @param limit
     * @param p
     * @param sharedTaskManager
     * @param orientation
     * @param factor
     */
    public void initView(final Context context, boolean isFull, final int limit, final FilterItemController p, boolean sharedTaskManager, int orientation, int factor) {
        // Adds a null recommend and delegates to the full overload.
        initView(context, isFull, limit, p, sharedTaskManager, orientation, factor, null);
    }

    /**
     * 初始化列表显示
     * @param context
     * @param isFull   为false时不显示加载更多
     * @param limit
     * @param p   列表项的控制器
     * @param sharedTaskManager   是否使用共享的taskManager
     * @param orientation
     * @param factor
     * @param recommend   推荐位置
     */
    public void initView(final Context context, boolean isFull, final int limit, final FilterItemController p, boolean sharedTaskManager, int orientation, int factor, FilmDBUtil.CategoryRecommend recommend) {
        // limit becomes the page size of every refresh; paging loads use the captured limit
        // argument, which holds the same value.
        _limit = limit;
        // A new generation here means any load still running for an earlier setup ends without
        // touching the adapter, because notifyDataSetChanged compares ids.
        _judgeId = getNextJudgeId();
        taskIdList = new LinkedBlockingDeque<Integer>();

        LogUtil.d("Filter initView!");
        // The shared instance is looked up by name, so all managers asking for it use one
        // TaskManager; otherwise each setup gets a private one.
        if (sharedTaskManager) {
            taskManager = TaskManager.getInstance("TM_FILTER_LIST_MANAGER", 1);
        }
        else {
            taskManager = new TaskManager();
        }
        this.recommend  = recommend;
        // An adapter from an earlier initView is kept and emptied, so its item controller and ad
        // type stay those of the first call.
        if (adapter != null) {
            if (adapter.getItemCount() > 0) {
                adapter.clear();
            }
            adapter.notifyDataSetChanged();
        }
        else {
            adapter = new FilteredFilmListAdapter(context, p, adType);
            adapter.setAddInitializedAd(addInitializedAd);
        }

        // With isFull false the adapter starts in its no-more-data state without a load-more
        // footer; a later FULL result still calls adapter.loading() in notifyDataSetChanged.
        if (!isFull) {
            adapter.noMoreData();
            adapter.setShowLoadMore(false);
        }

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(R.color.blueStatus);
            swipeRefreshLayout.setOnRefreshListener(this);
        }

        final MLinearLayoutManager linearLayoutManager = new MLinearLayoutManager(context);

        // recyclerView must be non-null here; init or the second constructor supplies it.
        recyclerView.setLayoutManager(linearLayoutManager);

        linearLayoutManager.setOrientation(orientation);

        // Resolved once per manager; later initView calls reuse the cached color.
        if (color_2 == 0) {
            color_2 = ContextCompat.getColor(context, R.color.divider_line_color);
        }

        // A fresh decoration draws dividers in color_2 along the list orientation; with a
        // recommend, an extra special item using the channel_paper_divider size and color is
        // registered.
        itemDecoration = new XItemDecoration(orientation, 1, 0, 0, color_2, 0);
        if (recommend != null) {
            int divider = (int) DimensUtil.getDimen(R.dimen.channel_paper_divider);
            itemDecoration.addSpecialItem(new XItemDecoration.SpecialItem(0, divider, 0, divider, -1,ColorUtil.getColor(R.color.channel_paper_divider), -1, -1), 0);
        }

        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        // Removes the listener of any earlier initView, so only the one added below can start page
        // loads.
        recyclerView.clearOnScrollListeners();

        // A page load that is still running is disposed, because its scroll listener is about to
        // be replaced. The refresh at the end of initView clears isLoading.
        if (isLoading.get() && disposable != null) {
            disposable.dispose();
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Holds the context weakly so the listener does not keep a finished Activity alive.
            private WeakReference<Context> contextWeakReference = new WeakReference<Context>(context);
            public boolean sIsScrolling;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Once the Activity is destroyed (API 17 and up) or finishing (older APIs), scroll
                // events are ignored so Glide is not called for it.
                if (contextWeakReference.get() != null && contextWeakReference.get() instanceof Activity) {
                    if (Build.VERSION.SDK_INT >= 17) {
                        if (((Activity) contextWeakReference.get()).isDestroyed()) {
                            return;
                        }
                    } else if (((Activity) contextWeakReference.get()).isFinishing()) {
                        return;
                    }
                }

                // Image loading pauses during a fling and resumes once the list is dragged or
                // idle; sIsScrolling makes the resume happen only after a pause this listener
                // made.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    sIsScrolling = true;
                    if (contextWeakReference.get() != null) {
                        Glide.with(contextWeakReference.get()).pauseRequests();
                    }
                }
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (sIsScrolling && contextWeakReference.get() != null) {
                        Glide.with(contextWeakReference.get()).resumeRequests();
                    }
                    sIsScrolling = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With limit 20 and 21 rows, last visible position 20 gives 21 == 21 and 20 < 21,
                // so a page load starts at offset current; a list holding one page or less never
                // pages.
                if (linearLayoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount() && _limit < adapter.getItemCount()) {
                    // While a pull-to-refresh is running, no page load is started, so it cannot
                    // race the refresh that resets current. The last row, the footer, is only
                    // rebound: no row was removed.
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        adapter.notifyItemChanged(adapter.getItemCount() - 1);
                    }
                    else{
                        // Many onScrolled calls arrive while one load is in flight; setting the
                        // flag before getData makes the next callback skip.
                        if (!isLoading.get()) {
                            isLoading.set(true);
                            getData(current, limit, false);
                        }
                    }
                }
            }
        });
        // Installed on every initView; a listener set with setOnItemClickListener takes over every
        // click, otherwise a click opens the player.
        adapter.setOnItemClickListener(new FilteredFilmListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, position);
                }
                else {
                    // Out-of-range positions and null items are ignored.
                    if (position < 0 || position >= adapter.getItemCount())  return;
                    Object o = adapter.getItem(position);
                    if (o == null) return;
                    if (o instanceof FilmDBUtil.FilmInfo) {

                        // The film id travels as a sticky EventBus event, posted before
                        // startActivity, so the player activity receives it when it subscribes
                        // after starting.
                        Long filmId = ((FilmDBUtil.FilmInfo)o).getRealFilmId();
                        EventBus.getDefault().postSticky(new PlayVideoEvent(false, null, filmId, null, null, null));
                        Intent intent = new Intent(context, UtilBase.getPlayActivityClass());
                        context.startActivity(intent);
                    }
                    else {
                        // A recommend row opens the film its recommend entry points to; other item
                        // types are ignored.
                        if (o instanceof FilmDBUtil.CategoryRecommend) {
                            Long filmId = ((FilmDBUtil.CategoryRecommend)o).recommend.getReal_film_id();
                            EventBus.getDefault().postSticky(new PlayVideoEvent(false, null, filmId, null, null, null));
                            Intent intent = new Intent(context, UtilBase.getPlayActivityClass());
                            context.startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

        // Loads the first page for the new setup right away.
        refresh();
    }

    /**
     * 该函数的作用主要是，在需要SwipeRefreshLayout时，可以触发onRefresh()
     */
    public void refresh() {
        // Shows the spinner first, since onRefresh alone does not; refresh therefore works with or
        // without a SwipeRefreshLayout.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
        onRefresh();
    }

    /**
     * start is the row offset and init marks a refresh; refreshes replace the list, other calls
     * append a page, and results arrive on the main thread through notifyDataSetChanged.
     */
    private void getData(int start, int limit, boolean init) {
        // Any earlier load is disposed before a new one starts, so at most one request is active
        // at a time. A refresh therefore cancels a page load still in progress, and clears its
        // isLoading so that scrolling can load pages again.
        if (disposable != null) {
            disposable.dispose();
        }
        if (init) {
            isLoading.set(false);
        }

        disposable = Observable.create(new ObservableOnSubscribe<UIUpdateEventImpl>() {

            // Generation captured when the work starts on the io thread; it is compared with
            // _judgeId before loading and again before reporting, so a setup replaced meanwhile
            // gets nothing.
            private int mJudgeId = -1;

            @Override
            public void subscribe(ObservableEmitter<UIUpdateEventImpl> e) throws Exception {
                mJudgeId = _judgeId;
                // Runs on the io thread; the listener obtained from the getter is stored and
                // reused by later loads.
                if (onLoadListener == null && onLoadListenerGetter != null) {
                    onLoadListener = onLoadListenerGetter.getLoader();
                }
                if (onLoadListener != null) {
                    if (init) {
                        // A refresh restarts the offset; paging loads keep counting from the
                        // previous total.
                        current = 0;
                    }
                    if(_judgeId != mJudgeId) return;
                    // Blocking call on the io thread, so loadData must not touch views.
                    List<FilmDBUtil.FilmInfo> list = onLoadListener.loadData(start, limit);

                    UIUpdateEvent.LOADED_STATE loadedStated;
                    // With limit 20, 20 items give FULL and more pages may follow, 12 give
                    // PARTIAL, and an empty or null list gives NONE; the last two make
                    // notifyDataSetChanged mark no more data.
                    if (list != null && list.size() > 0) {
                        current += list.size();
                        if (list.size() >= limit) {
                            loadedStated = UIUpdateEvent.LOADED_STATE.FULL;
                        }
                        else {
                            loadedStated = UIUpdateEvent.LOADED_STATE.PARTIAL;
                        }
                    }
                    else {
                        loadedStated = UIUpdateEvent.LOADED_STATE.NONE;
                    }
                    // A null result is replaced by an empty list, so listeners and the adapter
                    // never receive null.
                    if(list == null) list = new ArrayList<>();
                    if(_judgeId != mJudgeId) return;
                    // onLoaded is called on the io thread before the main-thread update is queued.
                    onLoadListener.onLoaded(init, list, loadedStated, mJudgeId);
                    e.onNext(new UIUpdateEventImpl(init, list, loadedStated, mJudgeId));
                }
                else {
                    // With no listener and no getter that can supply one, the error goes to the
                    // error consumer, which logs it, stops the spinner and clears isLoading.
                    throw new NullPointerException("onLoadListener should not be null. Please implement it, and set to \"FilteredFilmListFragment\" through method \"setOnLoadListener\"");
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UIUpdateEventImpl>() {
                    @Override
                    public void accept(UIUpdateEventImpl uiUpdateEvent) throws Exception {
                        // adapter.addAll ui update
                        notifyDataSetChanged(uiUpdateEvent);
                        // Paging loads clear isLoading here, because the scroll listener is the
                        // only code that sets it. A refresh cleared it when it started.
                        if (!init) {
                            isLoading.set(false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e(throwable);
                        isLoading.set(false);
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    private void initData() {
        getData(0, _limit, true);
    }

    /**
     * Concrete subclass, so getData can build events of the abstract UIUpdateEvent type.
     */
    private class UIUpdateEventImpl extends UIUpdateEvent {
        private UIUpdateEventImpl(boolean isInit, List<FilmDBUtil.FilmInfo> list, LOADED_STATE loadedStated, int id) {
            super(isInit, list, loadedStated, id);
        }
    }

    /**
     * Result of one load: whether it was a refresh, the films, how full the page was, and the
     * generation id it belongs to.
     */
    public static abstract class UIUpdateEvent {
        public boolean isInit = true;
        /**
         * Raw List, handed straight to adapter.addAll by notifyDataSetChanged.
         */
        public List list;
        public LOADED_STATE loadedStated;
        public int id;

        public UIUpdateEvent(boolean isInit, List<FilmDBUtil.FilmInfo> list, LOADED_STATE loadedStated, int id) {
            this.isInit = isInit;
            this.loadedStated = loadedStated;
            this.id = id;
            this.list = list;
        }

        /**
         * FULL means a whole page came back; PARTIAL and NONE mean the source is exhausted.
         */
        public enum LOADED_STATE {
            FULL,
            PARTIAL,
            NONE
        }
    }

    /**
     * Public, so callers can push their own events; an event whose id is not the current
     * generation is ignored.
     */
    public void notifyDataSetChanged(UIUpdateEvent e) {
        if (_judgeId != e.id) {
            return;
        }
        // A refresh empties the adapter and puts the recommend, if any, back as the first row
        // before the new films.
        if (e.isInit) {
            adapter.clear();
            if(recommend != null) adapter.add(recommend);
        }
        if(e.list != null){
            adapter.addAll(e.list);
        }
        adapter.notifyDataSetChanged();
        // Footer state follows the page size: only a FULL page leaves it in loading state, so
        // scrolling can fetch more.
        if (e.loadedStated == UIUpdateEvent.LOADED_STATE.NONE || e.loadedStated == UIUpdateEvent.LOADED_STATE.PARTIAL) {
            adapter.noMoreData();
        }
        else {
            adapter.loading();
        }
        // setRefreshing(false) is posted to the view's message queue, not called directly.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // Every pull, refresh call and empty-list resume lands here and reloads from offset 0 with
        // page size _limit.
        initData();
    }

    /**
     * Stops the running load, then drains taskIdList, cancelling each positive id on taskManager,
     * and closes every ad; the adapter keeps its rows.
     */
    public void cancel() {
        if (disposable != null) {
            disposable.dispose();
        }

        if (taskIdList != null) {
            Integer taskId = taskIdList.poll();

            while (taskId != null) {
                if (taskId > 0) {
                    taskManager.cancel(taskId);
                }
                taskId = taskIdList.poll();
            }
        }
        closeAllAd();
    }

    /**
     * 重新resume时的操作，列表为空时重新加载数据
     */
    public void onPauseResume() {
        // Only with a SwipeRefreshLayout: after 100 ms an empty list is reloaded with the spinner
        // shown; otherwise the spinner is hidden and the rows are rebound.
        if (adapter != null && adapter.getItemCount() == 0 && swipeRefreshLayout != null) {
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The count is checked again, since a load may have filled the list during the
                    // delay.
                    if (adapter.getItemCount() == 0) {
                        swipeRefreshLayout.setRefreshing(true);
                        initData();
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }, 100);
        }
        else if(swipeRefreshLayout != null){
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }, 100);
        }
    }

    /**
     * Returns the current generation when it is positive; otherwise a new id is drawn from the
     * shared counter but not stored.
     */
    public int getJudgeId() {
        if (_judgeId > 0) {
            return _judgeId;
        }
        return getNextJudgeId();
    }

    private static int getNextJudgeId() {
        // Atomic increment gives distinct ids even when managers are built on different threads;
        // the first id handed out is 1.
        return autoId.incrementAndGet();
    }

    /**
     * Replaces the default play-on-click behaviour for every row, the recommend included.
     */
    public void setOnItemClickListener(FilteredFilmListAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Null until initView runs; after that it is either the named shared instance or this
     * manager's own.
     */
    public TaskManager getTaskManager() {
        return taskManager;
    }

    /**
     * 回到列表的初始状态
     */
    public void reset() {
        // Empties the list and drops the RecyclerView's child views; generation, offset and
        // listeners stay as they are, so the next refresh refills it.
        if (adapter != null && recyclerView != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
            recyclerView.removeAllViews();
        }
    }

    /**
     * Consulted by getData only while no OnLoadListener is set.
     */
    public void setOnLoadListenerGetter(OnLoadListenerGetter onLoadListenerGetter) {
        this.onLoadListenerGetter = onLoadListenerGetter;
    }

    /**
     * Takes precedence over the getter from the next load on.
     */
    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * 上次检查时广告是否处于可见状态
     */
    private boolean lastAdVisibleState = false;
    /**
     * Reports at most one ad exposure per call: the first laid-out ad row that is more than two
     * thirds but not wholly on screen, while lastAdVisibleState is false, gets notifyAdExposure;
     * rows without a view are skipped.
     */
    public void applyAdState() {

        List<FilterListAdCtr> aCtrList = adapter.getAdCtrs();

        for (FilterListAdCtr adCtr : aCtrList) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            View v = linearLayoutManager.findViewByPosition(adapter.positionOf(adCtr));
            if (v == null) {
                continue;
            }
            Rect r = new Rect();
            final boolean mostlyVisible;
            ///广告在屏幕显示的范围大于总的2/3
            v.getGlobalVisibleRect(r);
                // For a row measured at 300 px, 250 px on screen gives 250 > 200, so it counts as
                // mostly visible; 100 px or less, a third, resets lastAdVisibleState.
                mostlyVisible = (float) (r.bottom - r.top) > (float) v.getMeasuredHeight() * 0.6666667F;
            // One flag is shared by all ad rows, so after one exposure no ad is reported again
            // until some ad row drops to a third of its height or less.
            boolean visible = r.bottom - r.top != v.getMeasuredHeight() && !this.lastAdVisibleState && mostlyVisible;
            if (visible) {
                lastAdVisibleState = true;
                /**
                 * 滑动，不变广告状态，仅仅是上报
                 */
                adCtr.notifyAdExposure();
                 break;
            } else if (r.bottom - r.top <= v.getMeasuredHeight() * 0.33333334F) {
                /**
                 * 可见高度不超过1/3
                 */
                lastAdVisibleState = false;
            }
        }
    }


    public void closeAllAd() {
        if (adapter != null) {
            // Iterates a copy of the ad controller list, so changes to the adapter's own list
            // while ads close do not disturb the loop.
            List<FilterListAdCtr> aCtrList = new ArrayList<>(adapter.getAdCtrs());
            for (FilterListAdCtr adCtr : aCtrList) {
                adCtr.closeAd(0);
            }


        }
    }

    /**
     * 是否要第一个位置的广告
     * @param addInitializedAd
     */
    public void setAddInitializedAd(boolean addInitializedAd) {
        // Stored so an adapter created by a later initView gets it, and passed on now to an
        // adapter that already exists.
        this.addInitializedAd = addInitializedAd;
        if(adapter != null){
            adapter.setAddInitializedAd(addInitializedAd);
        }



    }

    /**
     * loadData runs on an io thread with start as the row offset and limit as the page size;
     * onLoaded follows on the same thread with the generation id of the request.
     */
    public interface OnLoadListener {
        List<FilmDBUtil.FilmInfo> loadData(int start, int limit);

        void onLoaded(boolean init, List<FilmDBUtil.FilmInfo> list, UIUpdateEvent.LOADED_STATE loadedStated, int judgeId);
    }
}
