/*
 * Extends RecyclerView with endless loading. Each scroll checks whether the first visible position
 * has come within the controller's initial page size of the end; if so, the next page is requested
 * on an I/O thread, converted, and appended on the main thread. An atomic marker holds the item
 * count at which a load started, so a burst of scroll events does not start the same page twice.
 * Scrolling is switched off while items are inserted, and a settable child index reorders drawing.
 */
package com.quamevan.tv.list;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.quamevan.tv.model.ListItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AutoLoadRecyclerView extends RecyclerView {
    /**
     * Item count at which the pending load began, or -1 when none is pending. onScrolled starts a
     * load only when this differs from the current count; a finished or failed load resets it.
     */
    private AtomicInteger currentLoadingStartPos = new AtomicInteger(-1);
    private ListController flc;
    /**
     * Read by canScrollVertically and canScrollHorizontally; both flags are cleared only while
     * loaded items are being added.
     */
    boolean canScrollVertical = true;
    boolean canScrollHorizon = true;


    public AutoLoadRecyclerView(Context context) {
        super(context);
    }

    public AutoLoadRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLoadRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        int totalItemCount = getLayoutManager().getItemCount();
        // Stays 0 when the layout manager is not linear and no child is attached.
        int x = 0;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            x = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        } else if (getChildCount() > 0) {
            x = getLayoutManager().getPosition(getChildAt(0));
        }

        // Example: initSize 20, 40 items, first visible 20 gives 20 >= 40 - 20 and 40 >= 20, so a
        // load for position 40 starts. Later scroll events at 40 items start nothing new until the
        // marker is reset or the count changes. No load is tried until the list holds at least
        // initSize items.
        if (flc != null && x >= totalItemCount- flc.getInitSize() && totalItemCount>= flc.getInitSize()) {
            //触发加载更多事件
            if (currentLoadingStartPos.get() != totalItemCount) {
                currentLoadingStartPos.set(totalItemCount);
                onLoadMore(totalItemCount);
            }
        }
        super.onScrolled(dx, dy);
    }


    public void setFlc(ListController flc) {
        this.flc = flc;
    }

    /**
     * The background step runs only if the controller's data holds exactly count items and more
     * than zero. It passes count and the last item to loadMore and drops raw entries that convert
     * to null. A null page emits nothing, so the marker stays at count and no new load starts
     * until the item count changes.
     */
    private void onLoadMore(final int count) {

        Observable.create(new ObservableOnSubscribe<List<ListItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ListItem>> e) throws Exception {
                if (flc.getData().size() > 0 && flc.getData().size() == count && count > 0) {
                    List list = flc.loadMore(count, flc.getItem(count - 1));

                    List<ListItem> items = new ArrayList<>();
                    if (list != null) {

                        for (int i = 0; i < list.size(); i++) {
                            ListItem item = flc.convertData(list.get(i), i);
                            if (item != null) items.add(item);
                        }
                        e.onNext(items);
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ListItem>>() {
                    @Override
                    public void accept(List<ListItem> listItems) throws Exception {
                        // Rechecks the size on the main thread, so a page fetched for 40 items is
                        // discarded if the list no longer holds 40 when it arrives.
                        if (count == flc.getData().size() &&
                                listItems != null) {
                            // Scrolling stays off in both directions through addItems and the
                            // adapter notification, and is switched back on before the marker is
                            // cleared.
                            setCanScrollHorizon(false);
                            setCanScrollVertical(false);
                            flc.addItems(listItems);
                            getAdapter().notifyItemRangeChanged(count, listItems.size());
                            setCanScrollHorizon(true);
                            setCanScrollVertical(true);

                            // Clearing the marker lets the next scroll near the new end trigger
                            // the following page.
                            currentLoadingStartPos.set(-1);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed load is reported and lets a later scroll try the page again.
                        throwable.printStackTrace();
                        currentLoadingStartPos.set(-1);
                    }
                });

    }


    /**
     * Maps drawing step i to a child index. Steps below position keep their index; from position
     * on, later children are drawn in reverse and the child at position comes last, over the
     * others. Example: 5 children, position 2 gives 0, 1, 4, 3, 2. The default position 0 reverses
     * the whole order; a position at or past childCount leaves it unchanged.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int position = this.position;
        int order = i;

        if (i >= position) {
            if (i < childCount - 1) {
                order = position + childCount - 1 - i;
            } else order = position;
        }
        return order;
    }

    /**
     * Child index drawn last by getChildDrawingOrder; 0 until bringToFront sets it.
     */
    private int position;

    /**
     * Stores the child index for getChildDrawingOrder and requests a layout; it does not call
     * View.bringToFront() or move the child.
     */
    public void bringToFront(int position) {
        this.position = position;
        requestLayout();

    }


    /**
     * Returns false whenever the horizontal flag is off, whatever the content allows; the vertical
     * override below does the same with its flag.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return isCanScrollHorizon() && super.canScrollHorizontally(direction);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return isCanScrollVertical() && super.canScrollVertically(direction);
    }


    public boolean isCanScrollVertical() {
        return canScrollVertical;
    }

    public void setCanScrollVertical(boolean canScrollVertical) {
        this.canScrollVertical = canScrollVertical;
    }

    public boolean isCanScrollHorizon() {
        return canScrollHorizon;
    }

    public void setCanScrollHorizon(boolean canScrollHorizon) {
        this.canScrollHorizon = canScrollHorizon;
    }

    /**
     * This and the scroll offset, extent and range overrides below return the RecyclerView result
     * unchanged.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public int computeHorizontalScrollOffset() {
        return super.computeHorizontalScrollOffset();
    }

    @Override
    public int computeHorizontalScrollExtent() {
        return super.computeHorizontalScrollExtent();
    }

    @Override
    public int computeHorizontalScrollRange() {
        return super.computeHorizontalScrollRange();
    }

    @Override
    public int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }

    @Override
    public int computeVerticalScrollExtent() {
        return super.computeVerticalScrollExtent();
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }
}
