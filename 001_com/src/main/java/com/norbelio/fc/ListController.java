/*
 * Keeps the item list and per-type settings for a RecyclerView-based list, and drives D-pad focus
 * for it: it scales the focused item and overlays a single border view on the window's root view.
 * setRecyclerView registers three hooks: a global focus-change listener, a child drawing-order
 * callback and a scroll listener. onGlobalFocusChanged records the last focused and selected
 * positions, may redirect focus to a remembered position, and then calls focusView, which animates
 * the scale and positions the border through appendTo. Key events pass through dispatchKeyEvent,
 * first to the focused item's type listener and then to an edge check that can block focus from
 * leaving in disabled directions. Positions live in atomics; several RxJava timers polling on the
 * main thread repeat the border placement until layout settles.
 */
package com.norbelio.fc;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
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

import com.norbelio.fc.model.ListItem;
import com.norbelio.fc.util.AutoLayoutManager;
import com.norbelio.fc.util.AutoLinearLayoutManager;
import com.norbelio.fc.util.Util;
import com.norbelio.fc.widget.KeyEventListener;
import com.norbelio.fc.widget.OnSelectedEventListener;
import com.quamevan.player.common.widget.XItemDecoration;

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

/**
 * ListController to manage focus and focused state of each item when you embed RecyclerView in many different layout.
 * <p>1. border ：The View which is added to the root view above the focused view.
 * <p>2. focus : You will simply ignore the item if it needn't to be focused.
 * <p>3. scale:Zoom the focused view.
 * <p>you should init the view&layoutManager&adapter&data&types for the ListController(through {@link ListController#setRecyclerView(RecyclerView)}&{@link ListController#setLayoutManager(RecyclerView.LayoutManager)}
 * & {@link ListController#setAdapter(ListAdapter)} & {@link ListController#setData(List)} & {@link ListController#addTypeInfo(List)})
 */
public abstract class ListController implements DataLoader, OnSelectedEventListener, KeyEventListener, DataLayoutConverter, ViewTreeObserver.OnGlobalFocusChangeListener,
        RecyclerView.ChildDrawingOrderCallback, ListLoadStateListener {

    // ---------- public final field ----------

    public final List<ListItem> data = Collections.synchronizedList(new ArrayList<>());
    /**
     * Per-type settings keyed by the value getType returns; getLayout, onSelected and
     * dispatchKeyEvent all look up the focused or requested item's type here.
     */
    public final SparseArray<TypeInfo> types = new SparseArray<>();

    // ---------- private field ----------

    private AtomicInteger selectedPos = new AtomicInteger(-1);
    /**
     * Adapter position of the item that last held focus; -1 until an item has been focused. It is
     * written when focus leaves the list or lands on an item, and read to send focus back when
     * autoFocusLastFocus is on.
     */
    private AtomicInteger lastFocusedPos = new AtomicInteger(-1);
    /**
     * Whether to move the focus back to the last focused position when the focus enters the list from outside.
     * The default value is false.
     */
    private AtomicBoolean autoFocusLastFocus = new AtomicBoolean(false);
    /**
     * Whether to scroll to the selected position when the focus enters the list from outside.
     * The default value is false.
     */
    private AtomicBoolean autoFocusSelected = new AtomicBoolean(false);
    /**
     * Select the item when focus changes to this view.
     */
    private AtomicBoolean selectedLastFocused = new AtomicBoolean(false);

    /**
     * Set when the focus has left the recyclerView.
     */
    private AtomicBoolean loseFocus = new AtomicBoolean(false);

    /**
     * It's determined that whether you need to re-adjust the view drawing order when your items are layout above each other
     * (about {@link RecyclerView.ChildDrawingOrderCallback#onGetChildDrawingOrder(int, int)})
     */
    private AtomicInteger newFocusedIndex = new AtomicInteger(-1);
    /**
     * Guards only the inflation step in getView(Context); the null check runs before the lock is
     * taken.
     */
    private Lock borderViewLock = new ReentrantLock();
    @DrawableRes
    private int background = R.drawable.border_color_transparent;
    private boolean useDefaultBg = true;
    private int clipDeep = 0;

    /**
     * Length in milliseconds of every scale-up and scale-down animation on items.
     */
    private final int DURATION = 200;
    private boolean disableFocusLeft = false;
    private boolean disableFocusRight = false;
    private boolean disableFocusUp = false;
    private boolean disableFocusDown = false;

    /**
     * Factor applied to both axes of a focused item; 1.08 turns a 200x100 item into 216x108 on
     * screen.
     */
    public float scale = 1.08f;

    // ---------- value uninitialized field ----------
    private View borderView;
    /**
     * Set by setRecyclerView; most methods dereference it without a null check, so it must be set
     * before focus or data calls arrive.
     */
    private RecyclerView recyclerView;
    private Integer orientation;
    private RecyclerView.ItemDecoration itemDecoration;
    private ListAdapter adapter;
    /**
     * Child index that onGetChildDrawingOrder swaps into the last drawing slot, kept so the last
     * slot can hand back the index it displaced.
     */
    private int focusid;
    /**
     * Holds the polling timer that waits for a new focus to settle; each focus change disposes the
     * previous one so only the latest focus places the border.
     */
    private Disposable focusDelayDisposable;

    /**
     * Optional listener that onDataInitialized forwards to.
     */
    private ListLoadStateListener listLoadStateListener;
    private OnFocusedListener onFocusedListener;

    /**
     * Re-runs focusView after scrolling, because the focused child moves while the border stays at
     * its old window coordinates.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Each scroll callback cancels the pending timer, so the checks below run only after
            // scrolling pauses.
            if (scrolledDispose != null) {
                scrolledDispose.dispose();
            }
            //延时连续确定新的focused item
            scrolledDispose = Observable
                    .intervalRange(0, 2, 100, 500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        // Keeps its value across both ticks of one timer; the first tick that
                        // finds a focused child redraws, and a later tick redraws only when the
                        // border-position test below passes.
                        boolean hasFocused = false;

                        @Override
                        public void accept(Long aLong) throws Exception {
                            // intervalRange(0, 2, 100, 500) emits twice: 100 ms after the last
                            // scroll callback and again 500 ms later, both on the main thread.
                            View x = recyclerView.getFocusedChild();
                            int[] borderViewLocation = new int[2];
                            int[] xLocation = new int[2];
                            if (borderView != null && borderView.getParent() != null) {
                                borderView.getLocationInWindow(borderViewLocation);
                                if (x != null) {
                                    x.getLocationInWindow(xLocation);
                                }
                            }
                            // The location arrays stay at 0 when the border is detached or there
                            // is no focused child; in that case only the hasFocused flag decides.
                            if (x != null && (!hasFocused || borderViewLocation[0] < xLocation[0] && borderViewLocation[0] > xLocation[0] + x.getWidth())) {
                                hasFocused = true;
                                focusView(x);
                            }
                        }
                    });
        }
    };

    /**
     * Pending post-scroll timer, replaced on every onScrolled call.
     */
    private Disposable scrolledDispose;
    /**
     * Used to drop repeated long-press down events dispatched within 0.1 second.
     */
    private AtomicInteger lastKeyDown = new AtomicInteger(1);

    /**
     * Subclasses map an adapter position to a key in types; the result must match a registered
     * TypeInfo for the per-type listeners to fire.
     */
    public abstract int getType(int position);

    /**
     * Converts a view to its adapter position through the RecyclerView's own layout manager, and
     * returns -1 for null, for views not attached to the list, or when no RecyclerView is set.
     */
    public int positionOf(View view) {
        if (recyclerView != null && recyclerView.indexOfChild(view) >= 0) {
            return recyclerView.getLayoutManager().getPosition(view);
        }
        return -1;
    }

    /**
     * Gives the drawing index among the RecyclerView's children, not the adapter position; only a
     * direct child counts, so a view nested inside an item yields -1.
     */
    public int indexOf(View view) {
        if (recyclerView == null || view == null || view.getParent() != recyclerView) {
            return -1;
        }
        return recyclerView.indexOfChild(view);
    }

    /**
     * Records the selected position whenever the view belongs to the list, even if no listener
     * exists, but returns true only when a type listener was called.
     */
    @Override
    public boolean onSelected(View view) {
        int pos = positionOf(view);
        if (pos >= 0) {
            selectedPos.set(pos);
            TypeInfo to = types.get(getType(pos));
            if (to != null && to.getOnItemSelectedListener() != null) {
                to.getOnItemSelectedListener().onSelect(view, getItem(pos), pos);
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * @param position
     * @return listItem at position.
     */
    public ListItem getItem(int position) {
        // Reads straight from the shared list, so a position outside 0..size-1 makes List.get
        // throw.
        return getData().get(position);
    }

    /**
     * add a listItem to List<ListItem> and notify the adapter.
     *
     * @param item listItem.
     */
    public void addItem(ListItem item) {
        // The size is read before the add, so for a list of 3 the notification covers index 3, the
        // new last item.
        int size = getData().size();
        getData().add(item);
        if (adapter != null) {
            adapter.notifyItemRangeInserted(size, 1);
        }
    }

    /**
     * remove the listItem from List<ListItem> and notify the adapter.
     *
     * @param item listItem.
     */
    public void rmItem(ListItem item) {
        if (getData().contains(item)) {
            rmItem(getData().indexOf(item));
        }
    }

    /**
     * remove the listItem at position from List<ListItem> and notify the adapter.
     *
     * @param position
     */
    public void rmItem(int position) {
        // Picks the position that should hold the border after removal: the index that the next
        // item slides into, the previous index when the last item goes (5 items, remove 4, gives
        // 3), or -1 when the list is emptied.
        int afterRm = position;
        // With one item or none left, focus is cleared first, since there will be no item to keep
        // it; remove still requires a valid index.
        if (data.size() <= 1) {
            afterRm = -1;
            recyclerView.clearFocus();
        } else if (position == data.size() - 1) {
            afterRm = position - 1;
        }
        getData().remove(position);
        if (adapter != null) {
            adapter.notifyItemRangeRemoved(position, 1);
        }
        // Runs after the adapter notification so its timer checks the layout produced by the
        // removal animation.
        correctBorderPos(afterRm);
    }

    /**
     * add listItems to List<ListItem> and notify the adapter.
     *
     * @param list
     */
    public void addItems(List<ListItem> list) {
        // Notification starts at the old size and spans list.size(), matching where addAll
        // appended; an empty list notifies a zero-length range.
        int size = getData().size();
        getData().addAll(list);
        if (adapter != null) {
            adapter.notifyItemRangeInserted(size, list.size());
        }
    }

    public List<ListItem> getData() {
        return data;
    }

    /**
     * Copies into the existing final list instead of replacing it, so anyone holding a reference
     * to data sees the new contents; passing the same list object would clear it before the copy.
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
     * Must be called before focus tracking works, because every listener below is registered here
     * and only here.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Turns off child and padding clipping on the parent chain so a scaled item can draw past
        // its container bounds.
        setParentClip(recyclerView.getParent(), false);
        recyclerView.getRootView().requestLayout();
        // The listener is attached to the whole view tree, so it fires for focus changes anywhere
        // in the window; isChild filters them.
        recyclerView.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        // Lets the focused child be drawn last so its scaled bounds overlap its neighbours instead
        // of sitting under them.
        this.recyclerView.setChildDrawingOrderCallback(this);
        recyclerView.addOnScrollListener(onScrollListener);
    }

    /**
     * clipDeep is a field that is never reset: the first pass through setRecyclerView touches the
     * parent and grandparent, and the third call returns, so any later call returns at once.
     */
    private void setParentClip(ViewParent viewParent, boolean clip) {
        if (++clipDeep >= 3) {
            return;
        }
        // Stops at the first ancestor that is not a ViewGroup, such as the view root.
        if (viewParent != null && viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).setClipToPadding(clip);
            ((ViewGroup) viewParent).setClipChildren(clip);
            setParentClip(viewParent.getParent(), clip);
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

    public void setItemDivider(int orientation, int normal, int specialIndex) {
        setItemDecoration(new XItemDecoration(orientation, 0, normal, specialIndex, 0, 0)
                .addSpecialItem(new XItemDecoration.SpecialItem(0, 0, specialIndex, normal, 0), 0));
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        return itemDecoration;
    }

    public void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        this.itemDecoration = itemDecoration;
    }

    private RecyclerView.LayoutManager layoutManager;
    private GridLayoutManager.SpanSizeLookup spanSizeLookup;

    @Override
    public abstract int getSpanSize();

    /**
     * Throws rather than returning null so that an unregistered type fails when its layout is
     * first asked for.
     */
    @LayoutRes
    public Integer getLayout(int type) {
        // types is a SparseArray, so a missing key gives null instead of an exception.
        TypeInfo typeInfo = types.get(type);
        if (typeInfo == null) {
            throw new IllegalStateException("You should specify the layout for type:"
                    + type
                    + ", which you should specify when add type (ListController#addTypeInfo) ");
        } else {
            return typeInfo.getTypeLayout();
        }
    }

    /**
     * You should add the info of all your [type] to [types] for each type of item in the adapter.
     */
    public void addTypeInfo(TypeInfo typeInfo) {
        // Keyed by getType(); registering a second TypeInfo with the same type replaces the first.
        types.put(typeInfo.getType(), typeInfo);
    }

    /**
     * add multiple typeInfos to types
     *
     * @param typeInfos
     */
    public void addTypeInfo(TypeInfo... typeInfos) {
        for (TypeInfo item : typeInfos) {
            addTypeInfo(item);
        }
    }

    public void addTypeInfo(List<TypeInfo> typeInfos) {
        for (TypeInfo item : typeInfos) {
            addTypeInfo(item);
        }
    }

    // ---------- getter & setter & inner value change listener ----------

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
    }

    // set 需谨慎使用

    public void setSelectedPos(int selectedPos) {
        this.selectedPos.set(selectedPos);
    }

    public int getSelectedPos() {
        return selectedPos.get();
    }


    private boolean isChild(View oldFocus, View newFocus) {
        if ((oldFocus != null && oldFocus.getParent() == recyclerView) || (newFocus != null && newFocus.getParent() == recyclerView)) {
            return true;
        }
        return false;
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // The tree-wide listener can report a change with no views on either side; nothing here
        // can act on that.
        if (null == newFocus && null == oldFocus) {
            return;
        }

        // Focus moved between views outside this list; the border is hidden only if the list holds
        // no focus at all, so a border still belonging to this list stays visible.
        if (!isChild(oldFocus, newFocus)) {
            View border = getCacheBorderView();
            if (border != null && !recyclerView.hasFocus()) {
                border.setAlpha(0);
            }
            return;
        }

        // Child indexes are -1 for views that are not direct children, and that sign is what the
        // branches below test to tell entry, exit and in-list moves apart.
        int oldFocusIndex = oldFocus == null ? -1 : indexOf(oldFocus);
        int newFocusIndex = newFocus == null ? -1 : indexOf(newFocus);
        // Snapshots the atomics before they are overwritten below, so later comparisons use the
        // values from before this change.
        int selectedPos = this.selectedPos.get();
        int lastFocusedPos = this.lastFocusedPos.get();
        int newFocusPos = positionOf(newFocus);
        int oldFocusPos = positionOf(oldFocus);

        // Focus is leaving an item: it is scaled back to 1 and the border is hidden, whether focus
        // moves to another item or out of the list.
        if (oldFocusIndex >= 0) {
            // Leaving the list entirely is remembered so autoFocusLastFocus can return to this
            // position later.
            if (newFocusIndex < 0) {
                loseFocus.set(true);
                this.lastFocusedPos.set(oldFocusPos);
            }
            // Cancels any running scale-up so the scale-down below starts from the current scale.
            oldFocus.clearAnimation();
            ViewCompat.animate(oldFocus)
                    .scaleX(1).scaleY(1)
                    .setDuration(DURATION)
                    .start();
            // getView(Context) inflates the border on first use, so this may create it just to
            // hide it.
            View border = getView(oldFocus.getContext());
            if (border != null) {
                border.setAlpha(0);
            }
        }

        if (newFocusIndex >= 0) {
            loseFocus.set(false);

            // oldFocusIndex < 0: the focus came from outside the list or after scrollToPosition;
            // move it to the selected position if autoFocusSelected is set.
            if (oldFocusIndex < 0 && autoFocusSelected.get() && selectedPos >= 0 && selectedPos != newFocusPos) {
                // Focus entered from outside and is redirected to the selected item: scroll it
                // into layout first, then focus it after a 300 ms wait once the layout exists.
                recyclerView.scrollToPosition(selectedPos);
                // The second clause allows the request whenever the position is within the item
                // count, even if the view is not laid out yet; requestFocus handles the delayed
                // case.
                if (recyclerView.getLayoutManager().findViewByPosition(selectedPos) != null
                        || recyclerView.getLayoutManager().getItemCount() > selectedPos) {
                    // Returns without updating lastFocusedPos or the border, because the
                    // redirected focus change will come back through this method.
                    requestFocus(newFocus, selectedPos, 300);
                }
                return;
            }

            // Looks up the remembered position with the snapshot taken before the change; the
            // redirect below needs that item to be attached.
            View viewByPosition = getRecyclerView().getLayoutManager().findViewByPosition(lastFocusedPos);

            // Only a real entry from another view (oldFocus not null, not a list child) is
            // redirected, and only when the remembered item differs from the one that received
            // focus.
            if (oldFocus != null && oldFocusIndex < 0 && autoFocusLastFocus.get() && lastFocusedPos >= 0
                    && lastFocusedPos != newFocusPos && viewByPosition != null) {
                recyclerView.scrollToPosition(lastFocusedPos);
                requestFocus(newFocus, lastFocusedPos, 300);
            } else {
                // Stored as a child index as well as a position, because the drawing-order
                // callback works with indexes.
                this.lastFocusedPos.set(newFocusPos);
                this.newFocusedIndex.set(newFocusIndex);
                if (onFocusedListener != null) {
                    // The third argument is true when auto-return is on and focus landed on the
                    // remembered position, as happens on the second pass after the redirect above.
                    onFocusedListener.OnFocused(newFocus, newFocusPos, autoFocusLastFocus.get() && lastFocusedPos == newFocusPos);
                }

                // Selection follows focus only in this mode; otherwise selectedPos changes only
                // through onSelected or setSelectedPos.
                if (selectedLastFocused.get()) {
                    newFocus.setSelected(true);
                    this.selectedPos.set(newFocusPos);
                }

                if (oldFocus != null && oldFocus.getScaleX() > 1) {
                    ViewCompat.animate(oldFocus)
                            .scaleX(1).scaleY(1)
                            .setDuration(DURATION)
                            .start();
                }
                // Every attached child, index 0 included, loses its selected state when focus
                // moves away from it.
                if (oldFocusIndex >= 0 && selectedLastFocused.get()) {
                    oldFocus.setSelected(false);
                }
                // Items fully inside the screen bounds get the border at once; items sticking out
                // of the screen, or any move made while scrolling, wait for the poll below.
                if (!(isPartiallyVisible(newFocus)) && recyclerView != null && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    // The second argument is false when the old index is 0 or focus came from
                    // outside, and focusView then hides the border while the scale animation
                    // starts.
                    focusView(newFocus, oldFocusIndex > 0);
                } else {
                    // wait until the new focused view is the focused child before showing the border
                    WeakReference<View> reference = new WeakReference<>(newFocus);
                    if (focusDelayDisposable != null) {
                        focusDelayDisposable.dispose();
                    }
                    int finalOldFocusIndex = oldFocusIndex;
                    // Polls 10 times, 50 ms apart, starting 50 ms after the change, which is about
                    // half a second, and places the border once the RecyclerView reports this view
                    // as its focused child.
                    focusDelayDisposable = Observable.intervalRange(0, 10, 50, 50, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Long>() {
                                boolean hasFocused = false;

                                @Override
                                public void accept(Long aLong) throws Exception {
                                    if (reference.get() != null && recyclerView.getFocusedChild() == reference.get()) {
                                        if (!hasFocused) {
                                            hasFocused = true;
                                            focusView(reference.get(), finalOldFocusIndex > 0);
                                        }
                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * Uses completely visible positions, so an item cut by the edge counts as not visible; for
     * example, with items 3..7 fully shown, position 8 gives false. The cast requires a
     * LinearLayoutManager or a subclass of it.
     */
    public boolean isFullVisible(View view) {
        int position = positionOf(view);
        int firstFullVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        int lastFullVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        if (position < firstFullVisibleItem || position > lastFullVisibleItem) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The width and height are not used: every item gets the same factor on both axes.
     */
    private float[] getScale(int w, int h) {
        return new float[]{scale, scale};
    }


    public void setAutoFocusLastFocus(boolean autoFocusLastFocus) {
        this.autoFocusLastFocus.set(autoFocusLastFocus);
    }

    public void setAutoFocusSelected(boolean autoFocusSelected) {
        this.autoFocusSelected.set(autoFocusSelected);
    }

    public View getCacheBorderView() {
        return borderView;
    }

    /**
     * Every border lookup goes through here, so all focused items share one inflated border view
     * until destroy clears it.
     */
    private View getView(Context context) {
        if (borderView == null) {
            borderViewLock.lock();
            borderView = getBorderView(context);
            borderViewLock.unlock();
        }
        return borderView;
    }

    /**
     * Inflated without a parent, the view has no LayoutParams until addBorderView adds it to the
     * root; appendTo checks for null because of this. It is also made non-focusable so the overlay
     * cannot take focus from the list.
     */
    public static View getBorderView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_focused_border, null, false);
        view.invalidate();
        view.setFocusable(false);
        return view;
    }

    /**
     * First : viewgroup holds new focused one's must can bring drawing order to front(or elevation for > api 21).
     * Second : if RecyclerView's childDrawingFocusedOrder has been provided,
     * you can only add border to the ancestor which is one of the RecyclerView's groupParent,so when
     * onGlobalChange(newFocus & oldFocus) you can draw again to keep it at the topOfAncestor.
     */
    private void addBorderView(View focusedView, View borderView) {
        // The border is attached to the root view, not to the RecyclerView, so that it can be
        // drawn above every sibling of the list.
        if (borderView == null) {
            return;
        }
        // A layout manager that reports a failed focus search skips the border step, so the border
        // stays where it was.
        if (layoutManager instanceof FocusFindStateListener && ((FocusFindStateListener) layoutManager).isFindNexFocusFailed()) {
            return;
        }
        // A border left in a different window root is detached first so it can be re-added under
        // this view's root.
        if (borderView.getParent() != focusedView.getRootView() && borderView.getParent() instanceof ViewGroup) {
            ((ViewGroup) borderView.getParent()).removeView(borderView);
        }
        // 1. support child's view drawing order;
        if (recyclerView != null && recyclerView instanceof AutoLoadRecyclerView
                && recyclerView.getLayoutManager() != null) {
            ((AutoLoadRecyclerView) recyclerView).bringToFront(recyclerView.getLayoutManager().getPosition(focusedView));
        }
        // 2. add this view to the root view:
        if (borderView.getParent() == null) {
            // Each attach adds the border as the root's last child, which draws above its existing
            // children.
            View rootView = focusedView.getRootView();
            if (rootView instanceof ViewGroup) {
                if (borderView.getParent() == null) {
                    ((ViewGroup) rootView).addView(borderView);
                }
            }
        }

    }


    private void bringToFront(View view) {
        view.bringToFront();
        if (recyclerView != null) {
            recyclerView.bringToFront();
        }
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    @Override
    public int onGetChildDrawingOrder(int childCount, int i) {
        // The focused child's index is read on every drawing pass; -1 keeps natural order. Example
        // with 5 children and focus at index 2: i=2 returns 4, i=4 returns 2, and other indexes
        // return themselves.
        focusViewIndex = newFocusedIndex.get();
        if (focusViewIndex == -1) {
            return i;
        }
        if (focusViewIndex == i) {
            focusid = i;
            return childCount - 1;
        }
        // Drawing passes ask for i in ascending order, so focusid has already been set when the
        // last slot is reached.
        if (i == childCount - 1) {
            return focusid;
        }
        return i;
    }

    /**
     * scale the focused view ,then display the border view.
     */
    private void focusView(View child) {
        focusView(child, true);
    }

    /**
     * Order matters: the border is attached first, then the border and the RecyclerView are
     * brought to the front, and only then does the scale animation start.
     */
    private void focusView(View child, boolean displayAtAniStart) {
        if (child == null) {
            return;
        }
        float[] scale = getScale(child.getWidth(), child.getHeight());
        // When false, the border is hidden before it is attached so it does not flash at the
        // previous item's location.
        if (!displayAtAniStart) {
            getView(recyclerView.getContext()).setAlpha(0);
        }
        addBorderView(child, getView(recyclerView.getContext()));
        // Brings the border, then the RecyclerView, to the front of their own parents.
        bringToFront(getView(child.getContext()));
        ViewCompat.animate(child)
                .scaleX(scale[0]).scaleY(scale[1])
                .setDuration(DURATION)
                .setUpdateListener(new ViewPropertyAnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(View view) {
                        // The border follows the item on each animation frame, but only while the
                        // item still has focus, so a view that lost focus mid-animation does not
                        // pull the border back.
                        if (view.hasFocus()) {
                            if (!displayAtAniStart) {
                                getView(recyclerView.getContext()).setAlpha(0);
                            }
                            appendTo(view, getView(view.getContext()));
                        }
                    }
                })
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        // The border is brought to the front again at animation start, since the
                        // RecyclerView was raised after it in focusView.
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
                        // At the end, the border is sized to the final scaled bounds and fully
                        // shown.
                        if (view.hasFocus()) {
                            appendTo(view, getView(view.getContext()));
                            getView(recyclerView.getContext()).setAlpha(1);
                        }
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                    }
                })
                .start();
    }


    /**
     * append border padding to content size,then set the border size and translation.
     *
     * @param content
     * @param border
     */
    public static void appendTo(View content, View border) {
        // Sizes and moves the border from the item's measured size times its current scale plus
        // the padding on every side.
        if (content == null || border == null) {
            return;
        }
        int w = content.getMeasuredWidth();
        int h = content.getMeasuredHeight();
        // The padding is 17 units multiplied by the density factor Util returns.
        float padding = Util.Companion.getScaleDensity(content.getContext()) * 17;
        int[] xy = new int[2];
        content.getLocationInWindow(xy);
        ViewGroup.LayoutParams params = border.getLayoutParams();
        if (params != null) {
            // For example, with density 2 the padding is 34, so a 200x100 item at scale 1.08 gives
            // 216+68 by 108+68, that is a 284x176 border.
            params.width = (int) (w * (content.getScaleX()) + padding * 2);
            params.height = (int) (h * (content.getScaleY()) + padding * 2);
        }
        // Placed through translation from the root's origin, using the item's window location
        // minus the padding, so the border's own layout position should stay at 0,0.
        border.setTranslationX(xy[0] - padding);
        border.setTranslationY(xy[1] - padding);
        // Always makes the border visible, including any alpha 0 that a caller set before calling
        // this method.
        border.setAlpha(1);
        border.setVisibility(View.VISIBLE);
        border.requestLayout();
        border.invalidate();
    }

    /**
     * Uses the stored layout manager, not the RecyclerView's, and returns null when none is set or
     * the position has no attached view.
     */
    public View getView(int position) {
        View view = null;
        if (getLayoutManager() != null) {
            view = getLayoutManager().findViewByPosition(position);
        }
        return view;
    }

    /**
     * check if the child view is partially visible in windows.
     *
     * @param child
     * @return
     */
    private boolean isPartiallyVisible(View child) {
        // Despite the name, returns true when any edge of the view crosses the screen; for
        // example, on a 1920-wide screen a 300-wide view at x 1700 gives true.
        int[] location = new int[2];
        int[] halfRight = new int[]{-1, -1};
        child.getLocationInWindow(location);
        // The screen size is read once and cached in the width and height fields.
        if (width == 0 || height == 0) {
            width = Util.Companion.getScreenWidth(child.getContext());
            height = Util.Companion.getScreenHeight(child.getContext());
        }
        return location[0] < 0 || (location[0] + child.getWidth()) > width || location[1] < 0 || (location[1] + child.getHeight()) > height;
    }


    /**
     * Drawing-order scratch copy of newFocusedIndex.
     */
    private int focusViewIndex;

    public void setSelectedLastFocused(boolean selectedLastFocused) {
        this.selectedLastFocused.set(selectedLastFocused);
    }

    /**
     * Cached screen width and height; 0 means not read yet.
     */
    private int width;
    private int height;

    public interface OnFocusedListener {
        void OnFocused(View newFocusedView, int position, boolean fromLastFocused);
    }

    public void setOnFocusedListener(OnFocusedListener onFocusedListener) {
        this.onFocusedListener = onFocusedListener;
    }

    /**
     * Stored and returned only.
     */
    private int initSize;

    public void setInitSize(int initSize) {
        this.initSize = initSize;
    }

    public int getInitSize() {
        return initSize;
    }


    private Disposable correctDisposable;

    /**
     * Records the focused view's window location now, then watches whether the focus target at the
     * given position has moved.
     */
    public void correctBorderPos(int position) {
        int[] location = new int[]{-1, -1};
        View child = recyclerView.findFocus();
        if (child != null) {
            child.getLocationInWindow(location);
        }
        if (correctDisposable != null) {
            correctDisposable.dispose();
        }
        // Runs 16 ticks, the first after 200 ms and then every 50 ms, about 950 ms in all, on the
        // main thread.
        correctDisposable = Observable.intervalRange(0, 16, 200, 50, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long v) throws Exception {
                        View view = recyclerView.findFocus();
                        if (view != null && recyclerView.getLayoutManager().isViewPartiallyVisible(view, true, true)) {
                            // Ticks do nothing until the focused, fully visible view is the
                            // expected position.
                            if (recyclerView.getLayoutManager().getPosition(view) != position) {
                                return;
                            }
                            int[] loc = new int[2];
                            view.getLocationInWindow(loc);
                            // Acts only once the view has left the recorded spot; if nothing had
                            // focus at the start, location stays -1 and this branch never runs.
                            if (location[0] > 0 && location[1] > 0 && (loc[0] != location[0] || loc[1] != location[1])) {
                                view.requestFocus();
                                addBorderView(view, getView(view.getContext()));
                                if (correctDisposable != null) {
                                    correctDisposable.dispose();
                                }
                            }
                        } else if (view == null) {
                            // With no focus in the list, for example after the last item was
                            // removed, the border is hidden on every tick.
                            View br = getCacheBorderView();
                            if (br != null) {
                                br.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                });
    }

    /**
     * Focuses the item at index directly when it is attached and fully visible; otherwise retries
     * once after waitingTime ms.
     */
    public void requestFocus(View v, int index, int waitingTime) {

        // Held weakly so a pending retry does not keep a detached view alive.
        WeakReference<View> reference = new WeakReference<>(v);
        if (getRecyclerView() != null) {
            View child = getRecyclerView().getLayoutManager().findViewByPosition(index);
            // Passing true as the first flag asks the layout manager for complete visibility, not
            // partial.
            if (child != null && recyclerView.getLayoutManager().isViewPartiallyVisible(child, true, true)) {
                child.requestFocus();
            } else {
                // Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one, such as the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The retry goes ahead only if focus has not moved since the request; if
                        // the user navigated meanwhile, it gives up.
                        if (getRecyclerView().getRootView().findFocus() == reference.get()) {
                            View child = getRecyclerView().getLayoutManager().findViewByPosition(index);
                            if (child != null) {
                                child.requestFocus();
                            }
                        }
                    }
                }, waitingTime);
            }
        }
    }

    /**
     * Polls up to 20 times every 50 ms, starting immediately, about one second, and focuses the
     * item once it is attached, unfocused and fully visible.
     */
    public void requestInitFocus(int position) {
        AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        Observable.intervalRange(0, 20, 0, 50, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long l) throws Exception {
                        View child = getRecyclerView().getLayoutManager().findViewByPosition(position);
                        // The flag stops further focus requests after the first success, even
                        // though the remaining ticks keep firing.
                        if (!atomicBoolean.get() && child != null && !child.hasFocus() && recyclerView.getLayoutManager().isViewPartiallyVisible(child, true, true)) {
                            atomicBoolean.set(true);
                            if (!child.hasFocus()) {
                                child.requestFocus();
                            }
                        }
                    }
                });
    }

    @Override
    public void onDataInitialized(List data) {
        if (listLoadStateListener != null) {
            listLoadStateListener.onDataInitialized(data);
        }
        initDisableFocusDirection(layoutManager);
    }

    public void setListLoadStateListener(ListLoadStateListener listLoadStateListener) {
        this.listLoadStateListener = listLoadStateListener;
    }

    /**
     * Delegates to the adapter and does nothing when none is set.
     */
    public void reloadData() {
        ListAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.reloadData();
        }
    }

    /**
     * If has focused view get focused item's pos and type,then onKeyEvent to the listener or stop finding the next focus in the disabled directions.
     *
     * @param event keyEvent see {@link KeyEventListener#dispatchKeyEvent(KeyEvent)}.
     * @return whether to consume this event.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only handles keys while focus is inside the list, so other views' key handling is
        // untouched.
        if (recyclerView == null || !recyclerView.hasFocus() || layoutManager == null) {
            return false;
        }

        // Long-press repeats are filtered using the event's down time. With lastKeyDown at 1, a
        // down time of 50 ms gives 1.5, which is within 1 of the counter, so the event is
        // consumed; 500 ms gives 6.0, so it passes and the counter goes to 2.
        if (event.isLongPress()) {
            synchronized (this) {
                if ((1.0f + event.getDownTime() / 100f) > lastKeyDown.get()
                        && (1.0f + event.getDownTime() / 100f) - (float) (lastKeyDown.get()) < 1.0f) {
                    return true;
                }
                lastKeyDown.incrementAndGet();
            }
        }

        // findFocus can return a view nested inside an item; positionOf then gives -1 and the type
        // listener is skipped.
        View focusView = recyclerView.findFocus();

        int position = positionOf(focusView);

        boolean consumed = false;
        if (position >= 0) {
            TypeInfo typeInfo = types.get(getType(position));
            // The focused item's type listener gets the event first; returning true stops the
            // direction check.
            if (typeInfo != null && typeInfo.getOnItemKeyListener() != null) {
                consumed = typeInfo.getOnItemKeyListener().dispatchKeyEvent(event, focusView, getItem(position), position);
            }
        }

        if (consumed) {
            return true;
        }
        // The cast assumes a LinearLayoutManager or subclass whenever any direction is disabled;
        // another manager type would throw here.
        if (disableFocusLeft || disableFocusRight || disableFocusUp || disableFocusDown) {
            // Returning true consumes the key, so the system never searches for the next focus in
            // that direction.
            return ifStopFindNextFocus(((LinearLayoutManager) layoutManager).getOrientation(), event.getKeyCode(), position);
        }
        return false;
    }

    /**
     * see the doc description of the parameter {@link KeyEvent}
     *
     * @param orientation
     * @param keyCode
     * @param position
     * @return
     */
    private boolean ifStopFindNextFocus(int orientation, int keyCode, int position) {

        /*vertical*/
        if (orientation == RecyclerView.VERTICAL) {
            // For a vertical linear list, up and down are blocked only at the first and last item,
            // while left and right, across the scroll axis, are blocked at every position.
            if (layoutManager instanceof AutoLinearLayoutManager) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        return position == 0 && disableFocusUp;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        return position == layoutManager.getItemCount() - 1 && disableFocusDown;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        return disableFocusLeft;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        return disableFocusRight;
                }
            } else if (layoutManager instanceof AutoLayoutManager) {
                AutoLayoutManager autoLayoutManager = (AutoLayoutManager) this.layoutManager;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // For a vertical grid, up is blocked in the first row: with 4 spans,
                        // positions 0..3.
                        return disableFocusUp && position < ((AutoLayoutManager) layoutManager).getSpanCount();
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // Down is blocked for the final spanCount positions: with 10 items and 4
                        // spans, positions 6..9.
                        return disableFocusDown && position >= layoutManager.getItemCount() - ((AutoLayoutManager) layoutManager).getSpanCount();
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // Left and right defer to the layout manager's row-edge checks for the
                        // position.
                        return disableFocusLeft && autoLayoutManager.isSideStartPos(((AutoLayoutManager) layoutManager), position);
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        return disableFocusRight && autoLayoutManager.isSideEndPos(((AutoLayoutManager) layoutManager), position);
                }
            }
        }
        /*horizontal*/
        else {
            // For a horizontal list the axes swap: up and down are always blocked when disabled,
            // left only at position 0 and right only at the last item.
            if (layoutManager instanceof AutoLinearLayoutManager) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        return disableFocusUp;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        return disableFocusDown;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        return position == 0 && disableFocusLeft;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        return disableFocusRight && position == layoutManager.getItemCount() - 1;
                }
            } else if (layoutManager instanceof AutoLayoutManager) {
                // For a horizontal grid, the first spanCount positions form the leading column and
                // the last spanCount positions the trailing one.
                AutoLayoutManager autoLayoutManager = (AutoLayoutManager) this.layoutManager;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        return disableFocusUp && autoLayoutManager.isSideStartPos(((AutoLayoutManager) layoutManager), position);
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        return disableFocusDown && autoLayoutManager.isSideEndPos(((AutoLayoutManager) layoutManager), position);
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        return disableFocusLeft && position < ((AutoLayoutManager) layoutManager).getSpanCount();
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        return disableFocusRight && position >= layoutManager.getItemCount() - ((AutoLayoutManager) layoutManager).getSpanCount();
                }
            }
        }
        // Other keys, and layout managers that are neither of the two handled types, never block
        // focus.
        return false;
    }

    /**
     * you should enable the disable-focus-direction when want to stop focus on a direction,
     * it will only take effect when the layoutManager implements the interface @{@link FocusFindStateListener}.
     *
     * @see AutoLayoutManager {@link AutoLayoutManager#disableFocusDirection(int)}
     */
    public void disableFocusDirection(int direction) {
        // Flags can only be set; there is no way to re-enable a direction, and values other than
        // the four FOCUS_ directions are ignored.
        switch (direction) {
            case View.FOCUS_LEFT:
                disableFocusLeft = true;
                break;
            case View.FOCUS_RIGHT:
                disableFocusRight = true;
                break;
            case View.FOCUS_DOWN:
                disableFocusDown = true;
                break;
            case View.FOCUS_UP:
                disableFocusUp = true;
                break;
        }
    }

    /**
     * Forwards just one direction, the first set in the order left, right, up, down; for example,
     * with left and up both disabled, only FOCUS_LEFT reaches the layout manager.
     */
    private void initDisableFocusDirection(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof FocusFindStateListener) {
            if (disableFocusLeft) {
                ((FocusFindStateListener) layoutManager).disableFocusDirection(View.FOCUS_LEFT);
            } else if (disableFocusRight) {
                ((FocusFindStateListener) layoutManager).disableFocusDirection(View.FOCUS_RIGHT);
            } else if (disableFocusUp) {
                ((FocusFindStateListener) layoutManager).disableFocusDirection(View.FOCUS_UP);
            } else if (disableFocusDown) {
                ((FocusFindStateListener) layoutManager).disableFocusDirection(View.FOCUS_DOWN);
            }
        }
    }


    /**
     * Detaches the shared border from the window; a border that was never attached is kept, and it
     * is reused on the next focus.
     */
    public void destroy() {
        if (borderView != null && borderView.getParent() != null && borderView.getParent() instanceof ViewGroup) {
            ((ViewGroup) borderView.getParent()).removeView(borderView);
            // Clearing the cache makes the next getView(Context) inflate a fresh border.
            borderView = null;
        }
    }

    public boolean isUseDefaultBg() {
        return useDefaultBg;
    }

    public void setUseDefaultBg(boolean useDefaultBg) {
        this.useDefaultBg = useDefaultBg;
    }

    @Override
    public abstract void convert(int position, @NonNull ListItem item, @NonNull ViewDataBinding binding);

    @Override
    @Nullable
    public abstract ListItem convertData(@Nullable Object data, int position);

    @Override
    @Nullable
    public abstract List<?> initData();

    @Override
    @Nullable
    public abstract List<?> loadMore(int page, Object param);

}
