/*
 * Drives a TV-style RecyclerView list. It holds the item list and the per-type layout and listener
 * registrations, keeps the adapter told about changes, and tracks focus and selection as
 * remote-control focus moves. A global focus listener, installed by setRecyclerView, sees every
 * focus change, scales the focused item up and places one shared border view over it in window
 * coordinates. RxJava timers place the border again after scrolls, removals and delayed layouts,
 * and a drawing-order callback draws the focused child last. Key events go first to the focused
 * item's type listener, then to per-direction rules that can keep focus from leaving the list's
 * edges.
 */
package com.quamevan.tv.list;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.ViewPropertyAnimatorUpdateListener;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import com.quamevan.player.common.DisplayUtil;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.widget.XItemDecoration;
import com.quamevan.tv.R;
import com.quamevan.tv.list.util.AutoLayoutManager;
import com.quamevan.tv.list.util.AutoLinearLayoutManager;
import com.quamevan.tv.model.ListItem;
import com.quamevan.tv.widget.KeyEventListener;
import com.quamevan.tv.widget.OnSelectedEventListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.jetbrains.annotations.NotNull;

/**
 * Positions held here are adapter positions, except newFocusedIndex, which is a child index inside
 * the RecyclerView; -1 in any of them means none. The focus paths need setRecyclerView first, and
 * the key path also needs setLayoutManager.
 */
public abstract class ListController implements DataLoader, OnSelectedEventListener, KeyEventListener, DataLayoutConverter, ViewTreeObserver.OnGlobalFocusChangeListener, RecyclerView.ChildDrawingOrderCallback, ListLoadStateListener {
    /**
     * Synchronized so that single add and remove calls from other threads can't corrupt the list.
     * It is final so the reference handed out by getData stays valid across setData and clear,
     * which refill it in place.
     */
    public final List<ListItem> data = Collections.synchronizedList(new ArrayList<ListItem>());
    /**
     * Keyed by the view type that getType returns; each entry carries that type's layout and its
     * item select and key listeners.
     */
    public final SparseArray<TypeInfo> types = new SparseArray<>();
    @Nullable
    private ListAdapter adapter;
    private RecyclerView recyclerView;
    private Integer orientation;
    private RecyclerView.LayoutManager layoutManager;
    private GridLayoutManager.SpanSizeLookup spanSizeLookup;
    private RecyclerView.ItemDecoration itemDecoration;
    private ListLoadStateListener listLoadStateListener;
    private int initSize;
    /**
     * Adapter position of the last selected item. It is set by onSelected, by setSelectedIndex, or
     * by focus when selectedLastFocused is on; autoFocusSelected sends focus back here.
     */
    private AtomicInteger selectedIndex = new AtomicInteger(-1);
    /**
     * Adapter position of the most recent focused item, updated on each focus move inside the list
     * and when focus leaves it.
     */
    private AtomicInteger lastFocusedIndex = new AtomicInteger(-1);
    private AtomicBoolean autoFocusLastFocus = new AtomicBoolean(false);
    private AtomicBoolean autoFocusSelected = new AtomicBoolean(false);
    private AtomicBoolean selectedLastFocused = new AtomicBoolean(false);
    private AtomicBoolean loseFocus = new AtomicBoolean(false);
    /**
     * Child index, not adapter position, of the focused child; onGetChildDrawingOrder reads it.
     */
    private AtomicInteger newFocusedIndex = new AtomicInteger(-1);
    private OnFocusedListener onFocusedListener;
    private View borderView;
    /**
     * Guards inflation of the shared border in getView(Context).
     */
    private Lock borderViewLock = new ReentrantLock();
    @DrawableRes
    private int background = R.drawable.border_color_transparent;
    /**
     * Recursion counter for setParentClip; nothing resets it, so it limits clipping changes to the
     * first call chain.
     */
    private int clipDeep = 0;
    /**
     * Length in milliseconds of the scale-up animation in focusView.
     */
    private final int DURATION = 200;
    /**
     * Screen size cached by isPartiallyVisible; 0 means it has not been read yet.
     */
    private int width;
    private int height;
    /**
     * The one pending delayed-focus poll from onGlobalFocusChanged; each new poll replaces it.
     */
    private Disposable focusDelayDisposable;
    /**
     * Places the border again after scroll steps, because scrolling moves the focused child
     * without the focus change that would reach onGlobalFocusChanged.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (scrolledDispose != null) {
                scrolledDispose.dispose();
            }
            // Two ticks, at 100 ms and at 600 ms after the latest scroll event. The previous
            // subscription is disposed first, so a continuous scroll keeps restarting the timer
            // and the first tick runs only once the list has been still for 100 ms.
            scrolledDispose = Observable.intervalRange(0, 2, 100, 500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                // Lets the first tick run focusView on the focused child; a later tick in the same
                // run does so only under the position check below.
                boolean hasFocused = false;
                @Override
                public void accept(Long aLong) throws Exception {
                    View focusedView = recyclerView.getFocusedChild();
                    int[] focusRect = new int[2];
                    int[] focusedViewRect = new int[2];
                    // Window coordinates are read only while the border is attached; otherwise
                    // both arrays stay at zero.
                    if (borderView != null && borderView.getParent() != null) {
                        borderView.getLocationInWindow(focusRect);

                        if (focusedView != null) {
                            focusedView.getLocationInWindow(focusedViewRect);
                        }
                    }

                    if (focusedView != null) {
                        if (!hasFocused || (focusRect[0] < focusedViewRect[0] && focusRect[0] > focusedViewRect[0] + focusedView.getWidth())) {
                            hasFocused = true;
                            focusView(focusedView); //滚动后对焦点View重新聚焦
                        }
                    }
                }
            });
        }
    };

    /**
     * Per-direction switches cleared by disableFocusDirection; ifStopFindNextFocus reads them when
     * a key would move focus past the list's edge.
     */
    private boolean isEnableFocusLeft = true;
    private boolean isEnableFocusRight = true;
    private boolean isEnableFocusUp = true;
    private boolean isEnableFocusDown = true;
    private Disposable scrolledDispose;

    /**
     * Adapter position of a direct child of the list. It is -1 when no list is set or the view is
     * not a direct child, for example a view nested inside an item.
     */
    public int positionOf(View view) {
        return recyclerView != null && recyclerView.indexOfChild(view) >= 0 ? recyclerView.getLayoutManager().getPosition(view) : -1;
    }

    /**
     * Index among the list's current children, which changes as items scroll in and out. It is -1
     * in the same cases as positionOf, and also for a null view.
     */
    public int indexOf(View view) {
        return recyclerView != null && recyclerView.indexOfChild(view) >= 0 && view != null ? recyclerView.indexOfChild(view) : -1;
    }

    /**
     * Records the position as selected whatever the outcome, then hands the item to the select
     * listener registered for its type. Returns true only when such a listener exists.
     */
    @Override
    public boolean onSelected(View view) {
        boolean result;
        int position = positionOf(view);
        if (position >= 0) {
            selectedIndex.set(position);
            TypeInfo typeInfo = types.get(getType(position));

            if (typeInfo != null && typeInfo.getOnItemSelectedListener() != null) {
                typeInfo.getOnItemSelectedListener().onSelect(view, getItem(position), position);
                result = true;
            } else {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * List.get throws IndexOutOfBoundsException for a position outside the data.
     */
    public ListItem getItem(int position) {
        return getData().get(position);
    }

    /**
     * Appends the item and reports exactly one inserted row at the old end; with 5 items, the new
     * one is reported at position 5.
     */
    public void addItem(ListItem item) {
        int lastEnd = getData().size();
        getData().add(item);
        if (adapter != null) {
            adapter.notifyItemRangeInserted(lastEnd, 1);
        }
    }

    /**
     * Removes the item at the first equal element's index; an item not in the list is ignored.
     */
    public void rmItem(ListItem item) {
        if (getData().contains(item)) {
            int position = getData().indexOf(item);
            rmItem(position);

        }
    }

    /**
     * Removes a row and works out which position should carry the border afterwards. Normally that
     * is the same position, which the next item slides into. Removing the last row targets the
     * previous one: removing position 3 of 4 items targets 2. Removing the only row gives -1 and
     * also clears focus.
     */
    public void rmItem(int position) {
        int nFocusedIndex = position;
        if (data.size() <= 1) {
            nFocusedIndex = -1;
            recyclerView.clearFocus();
        } else if (position == data.size() - 1) {
            nFocusedIndex = position - 1;
        }
        getData().remove(position);
        if (adapter != null) {
            adapter.notifyItemRangeRemoved(position, 1);
        }
        // The border follows focus by window coordinates, so it must be moved once the remaining
        // items shift.
        correctBorderPos(nFocusedIndex);
    }

    /**
     * Reports the whole batch as one range insert starting at the old size; 5 items plus 3 new
     * gives notifyItemRangeInserted(5, 3).
     */
    public void addItems(List<ListItem> items) {
        int lastEnd = getData().size();
        getData().addAll(items);
        if (adapter != null) {
            adapter.notifyItemRangeInserted(lastEnd, items.size());
        }
    }

    public List<ListItem> getData() {
        return data;
    }

    /**
     * Copies into the existing list rather than replacing it, so any holder of the list object
     * keeps seeing current data.
     */
    public void setData(List<ListItem> data) {
        this.data.clear();
        this.data.addAll(data);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void clear() {
        data.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Hooks the controller into the list. The parents stop clipping, so the scaled item and its
     * border can draw past their bounds, and the focus, drawing-order and scroll callbacks are
     * registered. The focus listener is added to the view tree, so focus changes anywhere in the
     * window reach onGlobalFocusChanged.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        setParentClip(recyclerView.getParent(), false);
        // Lays out the whole window again so the clipping changes take effect.
        recyclerView.getRootView().requestLayout();
        recyclerView.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        recyclerView.setChildDrawingOrderCallback(this);
        recyclerView.addOnScrollListener(onScrollListener);
    }

    /**
     * Walks up the parent chain, turning off padding and child clipping. With clipDeep starting at
     * 0, the first call handles the direct parent (clipDeep 1), the recursive call the grandparent
     * (2), and the next call stops at 3.
     */
    private void setParentClip(ViewParent view, boolean clip) {
        clipDeep++;
        if (view != null && view instanceof ViewGroup && clipDeep < 3) {
            ((ViewGroup) view).setClipToPadding(clip);
            ((ViewGroup) view).setClipChildren(clip);
            setParentClip(view.getParent(), clip);

        }
    }

    public Integer getOrientation() {
        return orientation;
    }

    public void setOrientation(Integer orientation) {
        this.orientation = orientation;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return spanSizeLookup;
    }

    public void setSpanSizeLookup(GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
    }

    @Override
    public abstract int getSpanSize();

    /**
     * @param orientation    指定方向
     * @param verticalSpace  行间距
     * @param horizontalSpan 列间距
     */
    public void setItemDivider(int orientation, int verticalSpace, int horizontalSpan) {
        setItemDecoration(new XItemDecoration(orientation, 0, verticalSpace, horizontalSpan, 0, 0)
                .addSpecialItem(new XItemDecoration.SpecialItem(0, 0, horizontalSpan, verticalSpace, 0), 0));
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        return itemDecoration;
    }

    public void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        this.itemDecoration = itemDecoration;
    }

    /**
     * Subclasses map a position to a view type. The result is the key into types for getLayout,
     * onSelected and dispatchKeyEvent, so every type returned needs a registered TypeInfo.
     */
    public abstract int getType(int position);

    @LayoutRes
    public Integer getLayout(int type) {
        // Fails fast with IllegalStateException when a type has no registered TypeInfo.
        TypeInfo typeInfo = types.get(type);
        if (typeInfo == null) {
            throw new IllegalStateException("You should specify the layout for type:" + type + ", which you should specify when add type (ListController#addTypeInfo) ");
        }
        return typeInfo.getTypeLayout();
    }

    /**
     * A second TypeInfo with the same type replaces the first.
     */
    public void addTypeInfo(TypeInfo typeInfo) {
        types.put(typeInfo.getType(), typeInfo);
    }

    public void addTypeInfo(TypeInfo... typeInfo) {
        for (TypeInfo item : typeInfo) {
            addTypeInfo(item);
        }
    }

    public void addTypeInfo(List<TypeInfo> typeInfo) {
        for (TypeInfo item : typeInfo) {
            addTypeInfo(item);
        }
    }

    @Nullable
    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
    }

    public void setSelectedIndex(int index) {
        selectedIndex.set(index);
    }

    public int getSelectedIndex() {
        return selectedIndex.get();
    }

    /**
     * Handles every focus change in the window. Indices from indexOf tell whether the old and new
     * views are direct children of this list, and positions from positionOf give their adapter
     * positions. Leaving the list records the last position and shrinks the old item. Entering the
     * list or moving inside it may send focus on to the selected or last-focused item; otherwise
     * the new item is scaled and gets the border.
     */
    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        if (newFocus != null || oldFocus != null) {
            final int oldIndex = oldFocus == null ? -1 : indexOf(oldFocus);
            final int newIndex = newFocus == null ? -1 : indexOf(newFocus);
            // Focus moved between views outside this list; the border is hidden unless something
            // inside the list still holds focus, such as a nested view.
            if ((oldIndex < 0 && newIndex < 0)) {
                View view = getCacheBorderView();
                if (view != null && !recyclerView.hasFocus()) {
                    view.setAlpha(0f);
                }
            } else {
                if (oldIndex >= 0) {
                    // Focus is leaving the list, so its position is kept for autoFocusLastFocus.
                    if (newIndex < 0) {
                        loseFocus.set(true);
                        lastFocusedIndex.set(positionOf(oldFocus));
                    }
                    // Any running animation is stopped before scaling back to 1, so the old item
                    // does not stay enlarged.
                    oldFocus.clearAnimation();
                    ViewCompat.animate(oldFocus).scaleX(1).scaleY(1).setDuration(200).start();

                    // The border is hidden here; focusView shows it again over the new item.
                    View view = getView(oldFocus.getContext());
                    if (view != null) {
                        view.setAlpha(0f);
                    }

                }

                if (newIndex >= 0) {
                    loseFocus.set(false);
                    // Case 1: focus came from outside, autoFocusSelected is on, and a different
                    // item is selected, so focus is sent there after a scroll. The focus change
                    // that the redirect causes is handled here again.
                    if (oldIndex < 0 && autoFocusSelected.get() && selectedIndex.get() >= 0 && selectedIndex.get() != recyclerView.getLayoutManager().getPosition(newFocus)) { //1.丢失焦点，且自动焦点选中
                        recyclerView.scrollToPosition(selectedIndex.get());
                        View view = recyclerView.getLayoutManager().findViewByPosition(selectedIndex.get());
                        // Asks for focus when the target is laid out, or at least within the item
                        // count; requestFocus tries again after 300 ms if the row isn't ready.
                        if (view != null || recyclerView.getLayoutManager().getItemCount() > selectedIndex.get()) {
                            requestFocus(selectedIndex.get(), 300);
                        }
                    } else {
                        // Looks up the view at the last focused position; when it isn't laid out,
                        // falls back to the child at that same number taken as a child index.
                        View lostFoucsview = getRecyclerView().getLayoutManager().findViewByPosition(lastFocusedIndex.get());
                        if (lostFoucsview == null && getRecyclerView().getLayoutManager().getChildCount() > lastFocusedIndex.get()) {
                            lostFoucsview = getRecyclerView().getLayoutManager().getChildAt(lastFocusedIndex.get());
                        }
                        // Case 2: focus came from outside, autoFocusLastFocus is on, and the last
                        // focused item differs from where focus landed, so focus is sent back to
                        // it.
                        if (oldIndex < 0 && autoFocusLastFocus.get() && lastFocusedIndex.get() >= 0 && lastFocusedIndex.get() != positionOf(newFocus) && lostFoucsview != null) { //2.丢失焦点,且焦点定制
                            recyclerView.scrollToPosition(lastFocusedIndex.get());
                            requestFocus(lastFocusedIndex.get(), 300);
                        } else {
                            int currentFocusPos = positionOf(newFocus);
                            if (onFocusedListener != null) {
                                // The third argument is true when focus lands on the remembered
                                // position with autoFocusLastFocus on. lastFocusedIndex still
                                // holds the old value here, because it is updated only at the end
                                // of this branch.
                                onFocusedListener.OnFocused(newFocus, currentFocusPos, autoFocusLastFocus.get() && lastFocusedIndex.get() == currentFocusPos);
                            }
                            // With selectedLastFocused on, focus doubles as selection: the new
                            // item is marked selected and the old one is unmarked below.
                            if (selectedLastFocused.get()) {
                                newFocus.setSelected(true);
                                selectedIndex.set(positionOf(newFocus));
                            }
                            if (oldFocus != null && oldFocus.getScaleX() > 1) {
                                ViewCompat.animate(oldFocus).scaleX(1).scaleY(1).setDuration(200).start();
                            }
                            if (oldIndex >= 0 && selectedLastFocused.get()) {
                                oldFocus.setSelected(false);
                            }
                            // An item fully on screen, with the list not scrolling, gets the
                            // border at once; otherwise the border would be placed at coordinates
                            // that are still moving.
                            if (!isPartiallyVisible(newFocus) && recyclerView != null && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                                // displayAtAniStart is true only when the old focus was a child at
                                // an index above 0.
                                focusView(newFocus, oldIndex > 0);
                            } else {
                                // Held weakly so the poll does not keep a detached or recycled
                                // view alive.
                                final WeakReference<View> holdNewFocus = new WeakReference<View>(newFocus);
                                if (focusDelayDisposable != null) {
                                    focusDelayDisposable.dispose();
                                }
                                final int i = oldIndex;
                                // Polls up to 10 times, every 50 ms starting at 50 ms (about half
                                // a second). It decorates the view once, on the first tick where
                                // it is still the list's focused child; a newer focus change
                                // disposes this poll.
                                focusDelayDisposable = Observable.intervalRange(0, 10, 50, 50, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                                    boolean hasFocused = false;

                                    @Override
                                    public void accept(Long aLong) throws Exception {
                                        if (holdNewFocus.get() != null && recyclerView.getFocusedChild() == holdNewFocus.get() && !hasFocused) {
                                            hasFocused = true;
                                            focusView(holdNewFocus.get(), i > 0);
                                        }
                                    }
                                });
                            }
                            // Updated only after the listener call above, so that call could
                            // compare against the previous value.
                            lastFocusedIndex.set(currentFocusPos);
                            // Drives onGetChildDrawingOrder, so this child is drawn last.
                            newFocusedIndex.set(newIndex);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when the view's position lies outside the range of completely visible items.
     * The layout manager must be a LinearLayoutManager or a subclass for the cast to succeed.
     */
    public boolean isFullVisible(View viewFocus) {
        int tPos = positionOf(viewFocus);
        int firstIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        int lastIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        if (tPos < firstIndex || tPos > lastIndex) {
            return true;
        }
        return false;
    }


    /**
     * Scale applied to the focused item on both axes; 1.08 enlarges it by 8%.
     */
    public float scale = 1.08f;

    /**
     * 针对每个Item设置焦点放大或缩小的比例
     *
     * @param width
     * @param height
     * @return
     */
    private float[] getScale(int width, int height) {
        float[] result = new float[]{scale, scale};
        return result;
    }

    /**
     * 自动定位到上次焦点ui
     *
     * @param autoFocusLastFocus
     */
    public void setAutoFocusLastFocus(boolean autoFocusLastFocus) {
        this.autoFocusLastFocus.set(autoFocusLastFocus);
    }

    /**
     * When on, focus entering the list from outside is sent to the selected position (case 1 in
     * onGlobalFocusChanged).
     */
    public void setAutoFocusSelected(boolean autoFocusSelected) {
        this.autoFocusSelected.set(autoFocusSelected);
    }

    @Nullable
    public View getCacheBorderView() {
        return borderView;
    }

    /**
     * Inflates the border once and reuses it. After destroy clears it, the next call inflates a
     * new one.
     */
    private View getView(Context context) {
        if (borderView == null) {
            borderViewLock.lock();
            borderView = getBorderView(context);
            borderViewLock.unlock();
        }
        return borderView;
    }

    public static View getBorderView(Context context) {
        // Inflated with no parent, so it has no layout params until addBorderView attaches it. It
        // is made non-focusable so it can't take focus from the items it covers.
        View child = LayoutInflater.from(context).inflate(R.layout.list_focused_border, null, false);
        child.invalidate();
        child.setFocusable(false);
        return child;
    }

    /**
     * Attaches the shared border to the focused view's root view, so it draws over the window
     * hierarchy and can be placed in window coordinates. Nothing is done when the layout manager
     * reports that its last search for the next focus failed.
     */
    private void addBorderView(View newFocus, View child) {
        if (child != null && (!(layoutManager instanceof FocusFindStateListener) || !((FocusFindStateListener) layoutManager).isFindNexFocusFailed())) {
            // A border whose parent is not this root is detached first, since a view can have only
            // one parent.
            if (child.getParent() != newFocus.getRootView()) {
                if (child.getParent() instanceof ViewGroup) {
                    ((ViewGroup) child.getParent()).removeView(child);
                }
            }
            // An AutoLoadRecyclerView is given the focused position so it can bring that row
            // forward.
            if (recyclerView != null && recyclerView instanceof AutoLoadRecyclerView && recyclerView.getLayoutManager() != null) {
                ((AutoLoadRecyclerView) recyclerView).bringToFront(recyclerView.getLayoutManager().getPosition(newFocus));
            }
            if (child.getParent() == null) {
                View view = newFocus.getRootView();
                if (view instanceof ViewGroup && child.getParent() == null) {
                    ((ViewGroup) view).addView(child);
                }
            }
        }
    }

    /**
     * Raises the border, then the list, within their parents.
     */
    private void bringToFront(View child) {
        child.bringToFront();
        if (recyclerView != null) {
            recyclerView.bringToFront();
        }
    }

    @DrawableRes
    public int getBackground() {
        return background;
    }

    public void setBackground(@DrawableRes int background) {
        this.background = background;
    }

    private int focusViewIndex;
    private int focusid;

    /**
     * Swaps the focused child with the last drawing slot, so it draws on top of its neighbours.
     * With 5 children and focused child 2: i=2 returns 4 and saves focusid=2, i=4 returns 2, and
     * the others return i. This relies on i being asked in increasing order, so focusid is set
     * before the last slot is asked for.
     */
    @Override
    public int onGetChildDrawingOrder(int childCount, int i) {
        focusViewIndex = newFocusedIndex.get();
        if (focusViewIndex != -1) {
            if (focusViewIndex == i) {
                focusid = i;
                return childCount - 1;
            } else if (i == childCount - 1) {
                return focusid;
            }
        }
        return i;
    }

    /**
     * Shorthand that shows the border from the start of the animation.
     */
    private void focusView(View newFocus) {
        focusView(newFocus, true);
    }

    /**
     * @param newFocus
     * @param displayAtAniStart 是否在动画开始后显示
     */
    private void focusView(final View newFocus, final boolean displayAtAniStart) {
        // Scales the item over DURATION ms while keeping the border on it. The border is attached
        // and raised now, then appendTo runs again on every frame, at the start and at the end.
        // Each callback checks hasFocus, so an item that lost focus mid-animation no longer moves
        // the border.
        if (newFocus != null) {
            float[] scale = getScale(newFocus.getWidth(), newFocus.getHeight());

            if (!displayAtAniStart) {
                getView(recyclerView.getContext()).setAlpha(0);
            }

            addBorderView(newFocus, getView(recyclerView.getContext()));
            bringToFront(getView(newFocus.getContext()));

            ViewCompat.animate(newFocus).scaleX(scale[0]).scaleY(scale[1]).setDuration(DURATION).setUpdateListener(new ViewPropertyAnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(View view) {
                    if (view.hasFocus()) {
                        if (!displayAtAniStart) {
                            getView(recyclerView.getContext()).setAlpha(0);
                        }
                        appendTo(view, getView(view.getContext()));
                    }

                }
            }).setListener(new ViewPropertyAnimatorListener() {
                @Override
                public void onAnimationStart(View view) {
                    if (view.hasFocus()) {
                        if (!displayAtAniStart) {
                            getView(recyclerView.getContext()).setAlpha(0);
                        }
                        appendTo(view, getView(view.getContext()));
                        bringToFront(borderView);
                    }
                }

                @Override
                public void onAnimationEnd(View view) {
                    if (view.hasFocus()) {
                        appendTo(view, getView(view.getContext()));
                        // Makes the border fully visible once the item reaches its final size.
                        getView(recyclerView.getContext()).setAlpha(1);
                    }
                }

                @Override
                public void onAnimationCancel(View view) {

                }
            }).start();
        }
    }

    /**
     * 使用控件覆盖被附加View
     *
     * @param viewFocus
     * @param borderView
     */
    public static void appendTo(View viewFocus, View borderView) {
        // Sizes and moves the border to surround the view's scaled bounds, with a margin of 17
        // times the density factor from DisplayUtil. For a view 200 wide at scale 1.08 with factor
        // 2: the margin is 34, the width is 200 * 1.08 + 68 = 284, and translationX is the view's
        // window x minus 34. Window coordinates work here because the border sits in the root
        // view.
        if (viewFocus == null || borderView == null) {
            return;
        }
        int iSizeX = viewFocus.getMeasuredWidth();
        int iSizeY = viewFocus.getMeasuredHeight();
        float scaleDensity = DisplayUtil.getScaleDensity(UtilBase.getAppContext());
        float widthPadding = 17 * scaleDensity;
        float heightPadding = 17 * scaleDensity;
        int[] position = new int[2];
        viewFocus.getLocationInWindow(position);
        ViewGroup.LayoutParams borderLayoutParams = borderView.getLayoutParams();
        // Layout params are null until the border has a parent; until then only its position is
        // updated.
        if (borderLayoutParams != null) {
            borderLayoutParams.width = (int) (iSizeX * viewFocus.getScaleX() + 2 * widthPadding);
            borderLayoutParams.height = (int) (iSizeY * viewFocus.getScaleY() + 2 * heightPadding);
        }
        borderView.setTranslationX(position[0] - widthPadding);
        borderView.setTranslationY(position[1] - heightPadding);
        borderView.setAlpha(1);
        borderView.setVisibility(View.VISIBLE);
        borderView.requestLayout();
        borderView.invalidate();
    }

    /**
     * Uses the layout manager passed to setLayoutManager; null when none was set or the position
     * isn't laid out.
     */
    public View getView(int pos) {
        return getLayoutManager() != null ? getLayoutManager().findViewByPosition(pos) : null;
    }

    /**
     * True when any edge of the view, in window coordinates, falls outside the screen. On a
     * 1920-wide screen, a 300-wide view at x 1700 ends at 2000 and counts.
     */
    private boolean isPartiallyVisible(View viewFocus) {
        int[] xy = new int[2];
        int[] x = new int[]{-1, -1};
        viewFocus.getLocationInWindow(xy);

        // Screen size is read once and cached; 0 means it has not been read yet.
        if (width == 0 || height == 0) {
            width = DisplayUtil.getScreenWidth(viewFocus.getContext());
            height = DisplayUtil.getScreenHeight(viewFocus.getContext());
        }

        return xy[0] < 0 || xy[0] + viewFocus.getWidth() > width || xy[1] < 0 || xy[1] + viewFocus.getHeight() > height;
    }

    /**
     * When on, the focused item is also marked selected and becomes selectedIndex.
     */
    public void setSelectedLastFocused(boolean selectedLastFocused) {
        this.selectedLastFocused.set(selectedLastFocused);
    }

    public void setOnFocusedListener(OnFocusedListener onFocusedListener) {
        this.onFocusedListener = onFocusedListener;
    }

    public void setInitSize(int initSize) {
        this.initSize = initSize;
    }

    public int getInitSize() {
        return initSize;
    }

    /**
     * 矫正border位置
     */
    private Disposable correctDisposable;

    /**
     * Moves the border back onto the focused view after the layout shifts, as after rmItem. It
     * records the focused view's window position now, then checks 16 times, 50 ms apart, starting
     * at 200 ms (the last check is near 950 ms). Once the focused view at the expected position is
     * completely visible and has moved from the recorded spot, it asks for focus again, attaches
     * the border again and stops.
     */
    public void correctBorderPos(final int position) {
        final int[] xy = new int[]{-1, -1};
        View view = recyclerView.findFocus();
        if (view != null) {
            view.getLocationInWindow(xy);
        }
        // Only one correction runs; a newer call cancels the older one.
        if (correctDisposable != null) {
            correctDisposable.dispose();
        }
        correctDisposable = Observable.intervalRange(0, 16, 200, 50, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                View view = recyclerView.findFocus();
                if (view != null && recyclerView.getLayoutManager().isViewPartiallyVisible(view, true, true)) {
                    if (recyclerView.getLayoutManager().getPosition(view) == position) {
                        int[] xy2 = new int[2];
                        view.getLocationInWindow(xy2);
                        // With no focused view at the start, the recorded position stays -1, so no
                        // correction is made; only a position that changed triggers one.
                        if (xy[0] > 0 && xy[1] > 0 && (xy2[0] != xy[0] || xy2[1] != xy[1])) {
                            view.requestFocus();
                            addBorderView(view, getView(view.getContext()));
                            if (correctDisposable != null) {
                                correctDisposable.dispose();
                            }
                        }
                    }
                } else if (view == null) {
                    View borderView = getCacheBorderView();
                    if (borderView != null) {
                        borderView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }


    /**
     * 请求焦点
     *
     * @param position
     * @param duration 延迟时间
     */
    public void requestFocus(int position, int duration) {
        // Focuses the position at once when its view is laid out and completely visible
        // (isViewPartiallyVisible with completelyVisible true); otherwise tries once more after
        // the given delay. The Handler binds to the calling thread's looper, so this must be
        // called on a thread that has one, such as the main thread.
        if (getRecyclerView() == null) {
            return;
        }
        View view = getRecyclerView().getLayoutManager().findViewByPosition(position);
        if (view != null && recyclerView.getLayoutManager().isViewPartiallyVisible(view, true, true)) {
            view.requestFocus();
        } else {
            if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                recyclerView.scrollToPosition(lastFocusedIndex.get());
            }
            //延迟定位
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    View vFocus = getRecyclerView().getLayoutManager().findViewByPosition(position);
                    if (vFocus != null) {
                        vFocus.requestFocus();
                    }
                }
            }, duration);
        }
    }

    /**
     * 数据初始化后请求指定位置的焦点
     *
     * @param position
     */
    public void requestInitFocus(final int position) {
        // Tries for up to a second: 20 main-thread checks, 50 ms apart and starting at once. It
        // focuses the item the first time it is laid out, unfocused and completely visible; the
        // requested flag keeps later ticks from doing it again.
        final AtomicBoolean requested = new AtomicBoolean(false);
        Observable.intervalRange(0, 20, 0, 50, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                View view = getRecyclerView().getLayoutManager().findViewByPosition(position);
                if (!requested.get() && view != null && !view.hasFocus() && recyclerView.getLayoutManager().isViewPartiallyVisible(view, true, true)) {
                    requested.set(true);
                    if (!view.hasFocus()) {
                        view.requestFocus();
                    }
                }
            }
        });
    }

    /**
     * 初始化加载完毕,不包含loadMore的加载完毕
     *
     * @param data
     */
    @Override
    public void onDataInitialized(List data) {
        // Forwards the initial load result, then passes disabled focus directions to the layout
        // manager.
        if (listLoadStateListener != null) {
            listLoadStateListener.onDataInitialized(data);
        }
        initDisableFocusDirection(layoutManager);
    }

    public void setListLoadStateListener(ListLoadStateListener listLoadStateListener) {
        this.listLoadStateListener = listLoadStateListener;
    }

    public void reloadData() {
        // Delegates to the adapter; nothing happens before one is set.
        ListAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.reloadData();
        }
    }

    @Nullable
    @Override
    public abstract List<?> initData();

    @Nullable
    @Override
    public abstract List<?> loadMore(int page, Object o);

    @Nullable
    @Override
    public abstract ListItem convertData(@Nullable Object data, int position);

    @Override
    public abstract void convert(int position, @NotNull ListItem item, @NotNull ViewDataBinding binding);

    /**
     * Counter for the long-press check, compared with the key's down time in 100 ms units.
     */
    private AtomicInteger lastKeyDown = new AtomicInteger(1);

    /**
     * Handles keys only while focus is inside the list and a layout manager is set; returning true
     * consumes the event. The focused item's type listener gets the first chance, then the edge
     * rules decide.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isFinishEvent = false;
        if (recyclerView != null && recyclerView.hasFocus() && layoutManager != null) {
            // For long-press events, an event whose down time in 100 ms units, plus one, exceeds
            // the counter by less than one is consumed without further handling; otherwise the
            // counter goes up by one.
            if (event.isLongPress()) {
                synchronized (this) {
                    if (event.getDownTime() / 100f + 1 > lastKeyDown.get()) {
                        if ((event.getDownTime() / 100f + 1 - lastKeyDown.get()) < 1) {
                            return true;
                        }
                    }
                    lastKeyDown.incrementAndGet();
                }
            }
            View v = recyclerView.findFocus();
            int position = positionOf(v);
            if (position >= 0) {
                TypeInfo typeInfo = types.get(getType(position));
                if (typeInfo != null && typeInfo.getOnItemKeyListener() != null) {
                    isFinishEvent = typeInfo.getOnItemKeyListener().dispatchKeyEvent(event, v, getItem(position), position);
                }
            }
            if (!isFinishEvent &&
                    (isEnableFocusLeft || isEnableFocusRight || isEnableFocusUp || isEnableFocusDown)) {
                isFinishEvent = ifStopFindNextFocus(layoutManager.getLayoutDirection(), event.getKeyCode(), position);
            }
        }
        return isFinishEvent;
    }

    /**
     * Returns true to stop a key from moving focus past an edge whose direction was disabled.
     * Edges come from the position and, for AutoLayoutManager, its span count; other layout
     * managers never block. With span count 3 and 10 items, left to right: position 1 is a left
     * edge (1 < 3), 8 a right edge (8 >= 10 - 3), 6 a top edge (6 % 3 == 0) and 5 a bottom edge (5
     * % 3 == 2).
     */
    private boolean ifStopFindNextFocus(int layoutDirection, int keyCode, int positionIndex) {
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) { //RecyclerView 排版逻辑是否从右向左
            if (layoutManager instanceof AutoLinearLayoutManager) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        return !isEnableFocusLeft;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        return !isEnableFocusRight;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        return positionIndex == 0 && !isEnableFocusUp;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        return positionIndex == layoutManager.getItemCount() - 1 && !isEnableFocusDown;
                    default:
                        break;
                }
            } else if (layoutManager instanceof AutoLayoutManager) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        return positionIndex % ((AutoLayoutManager) layoutManager).getSpanCount() == 0 && !isEnableFocusLeft;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        return positionIndex % ((AutoLayoutManager) layoutManager).getSpanCount() == ((AutoLayoutManager) layoutManager).getSpanCount() - 1 && !isEnableFocusRight;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        return positionIndex < ((AutoLayoutManager) layoutManager).getSpanCount() && !isEnableFocusUp;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        return positionIndex
                                >= layoutManager.getItemCount() - ((AutoLayoutManager) layoutManager).getSpanCount() && !isEnableFocusDown;
                    default:
                        break;

                }
            } else {
                return false;
            }
        } else {
            // Left to right: for a linear layout, left and right block only at the first and last
            // item, while up and down block wherever their direction is disabled.
            if (layoutManager instanceof AutoLinearLayoutManager) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT://容器为最左侧,且方向为左 终止接收焦点事件
                        return positionIndex == 0 && !isEnableFocusLeft;
                    case KeyEvent.KEYCODE_DPAD_RIGHT://容器为最右侧,且方向为右 终止接收焦点事件
                        return positionIndex == layoutManager.getItemCount() - 1 && !isEnableFocusRight;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        return !isEnableFocusUp;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        return !isEnableFocusDown;
                    default:
                        break;
                }
            } else if (layoutManager instanceof AutoLayoutManager) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT://容器为最左侧,且方向为左 终止接收焦点事件
                        return positionIndex < ((AutoLayoutManager) layoutManager).getSpanCount() && !isEnableFocusLeft;
                    case KeyEvent.KEYCODE_DPAD_RIGHT://容器为最右侧,且方向为右 终止接收焦点事件
                        return positionIndex
                                >= layoutManager.getItemCount() - ((AutoLayoutManager) layoutManager).getSpanCount() && !isEnableFocusRight;

                    case KeyEvent.KEYCODE_DPAD_UP:
                        return positionIndex % ((AutoLayoutManager) layoutManager).getSpanCount() == 0 && !isEnableFocusUp;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        return positionIndex % ((AutoLayoutManager) layoutManager).getSpanCount() == ((AutoLayoutManager) layoutManager).getSpanCount() - 1 && !isEnableFocusDown;
                    default:
                        break;
                }

            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Takes View.FOCUS_* constants and ignores other values; directions can only be switched off
     * here, not back on.
     */
    public void disableFocusDirection(int direction) {
        switch (direction) {
            case View.FOCUS_LEFT:
                isEnableFocusLeft = false;
                break;
            case View.FOCUS_UP:
                isEnableFocusUp = false;
                break;
            case View.FOCUS_RIGHT:
                isEnableFocusRight = false;
                break;
            case View.FOCUS_DOWN:
                isEnableFocusDown = false;
                break;
            default:
                break;
        }
    }

    /**
     * Passes a disabled direction on to a layout manager that implements FocusFindStateListener,
     * checking left, right, up and down in that order.
     */
    public void initDisableFocusDirection(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager != null && layoutManager instanceof FocusFindStateListener) {
            if (!isEnableFocusLeft) {
                ((FocusFindStateListener) layoutManager).disableFocusDirection(View.FOCUS_LEFT);
            } else if (!isEnableFocusRight) {
                ((FocusFindStateListener) layoutManager).disableFocusDirection(View.FOCUS_RIGHT);
            } else if (!isEnableFocusUp) {
                ((FocusFindStateListener) layoutManager).disableFocusDirection(View.FOCUS_UP);
            } else if (!isEnableFocusDown) {
                ((FocusFindStateListener) layoutManager).disableFocusDirection(View.FOCUS_DOWN);
            }
        }
    }

    /**
     * Detaches the border from its parent and drops the reference, so the next focus inflates a
     * new one; a border that was never attached is kept.
     */
    public void destroy() {
        if (borderView != null && borderView.getParent() != null && borderView.getParent() instanceof ViewGroup) {
            ((ViewGroup) borderView.getParent()).removeView(borderView);
            borderView = null;
        }
    }

    /**
     * Called for each focus move that is not sent on elsewhere, with the item's adapter position
     * and whether focus came back to the remembered last position.
     */
    public interface OnFocusedListener {
        void OnFocused(View view, int position, boolean onLastFocused);
    }
}
