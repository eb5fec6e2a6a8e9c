/*
 * A RecyclerView that fetches the next page as the user nears the end of the list. It can also
 * draw one chosen child above the others and switch off scrolling on either axis. onScrolled
 * decides when to load. onLoadMore asks the shared ListController for a page on an io thread,
 * converts it, and appends it on the main thread. currentLoadingStartPos links the two so that a
 * list size is not requested again while its page is pending. Until setFlc supplies a controller,
 * scrolling never loads.
 */
package com.norbelio.fc;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.norbelio.fc.model.ListItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 1. 自动加载数据
 */

public class AutoLoadRecyclerView extends RecyclerView {
    /**
     * Holds the list size whose page is being fetched, or -1 when no page is pending.
     */
    private AtomicInteger currentLoadingStartPos = new AtomicInteger(-1);
    private ListController flc;
    /**
     * Child index that getChildDrawingOrder draws last; it is 0 until bringToFront sets it.
     */
    private int position;

    public AutoLoadRecyclerView(Context context) {
        super(context);
    }

    public AutoLoadRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLoadRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        int itemCount = getLayoutManager().getItemCount();
        int last = 0;
        // LinearLayoutManager gives the first visible adapter position. Other managers use the
        // position of child 0, or 0 when there are no children.
        if (getLayoutManager() instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        } else {
            last = getChildCount() > 0 ? getLayoutManager().getPosition(getChildAt(0)) : 0;
        }
        // A load starts once the first visible position is within initSize of the end, and only
        // after at least initSize items exist. Example: initSize 20, 40 items, first visible 20;
        // since 20 >= 40 - 20, a load for count 40 starts. At first visible 19 nothing happens.
        if (flc != null && last >= itemCount - flc.getInitSize() && itemCount >= flc.getInitSize()) {
            // This guard stops repeated scroll events from requesting the same page again; it is
            // reset to -1 after a page is added or its load fails.
            if (currentLoadingStartPos.get() != itemCount) {
                currentLoadingStartPos.set(itemCount);
                onLoadMore(itemCount);
            }
        }
        super.onScrolled(dx, dy);
    }

    public void setFlc(ListController flc) {
        this.flc = flc;
    }

    private void onLoadMore(final int count) {
        Observable.create(new ObservableOnSubscribe<List<ListItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ListItem>> e) throws Exception {
                // Runs on an io thread. The page is fetched only if the list still holds exactly
                // count items, and count > 0 keeps getItem(count - 1) in range. That last item is
                // passed to loadMore as the anchor.
                if (flc.getData().size() > 0 && flc.getData().size() == count && count > 0) {
                    List<?> datas = flc.loadMore(count, flc.getItem(count - 1));
                    List<ListItem> listItems = new ArrayList<>();
                    if (datas != null) {
                        for (int i = 0; i < datas.size(); i++) {
                            // The index given to convertData restarts at 0 for each page and does
                            // not continue from count.
                            ListItem item = flc.convertData(datas.get(i), i);
                            if (item != null) {
                                listItems.add(item);
                            }
                        }
                        // When loadMore returns null nothing is emitted, so neither the append
                        // step nor the error handler runs.
                        e.onNext(listItems);
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<ListItem>>() {
            @Override
            public void accept(List<ListItem> listItems) throws Exception {
                // The size is checked again on the main thread, and the page is dropped if the
                // list changed meanwhile. Example: count 40, but a reload left 30 items, so
                // nothing is added.
                if (count == flc.getData().size() && listItems != null) {
                    // Scrolling is switched off on both axes while items are added and the adapter
                    // is notified, then switched back on.
                    setCanScrollHorizon(false);
                    setCanScrollVertical(false);
                    flc.addItems(listItems);
                    getAdapter().notifyItemRangeChanged(count, listItems.size());
                    setCanScrollHorizon(true);
                    setCanScrollVertical(true);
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

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Children before position keep their order, the later ones are drawn in reverse, and
        // position is drawn last so it appears on top. Example: 5 children, position 1; draw slots
        // 0 to 4 yield 0, 4, 3, 2, 1.
        if (i < position) {
            return i;
        }
        if (i < childCount - 1) {
            return position + childCount - 1 - i;
        }
        return position;
    }

    public void bringToFront(int position) {
        this.position = position;
        // This only records the child index and requests layout so the new draw order is used; the
        // children list itself is not reordered.
        requestLayout();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Both checks must allow the scroll: the flag blocks the axis whatever the content, and
        // with the flag on the usual limits still apply.
        return isCanScrollHorizon() && super.canScrollHorizontally(direction);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return isCanScrollVertical() && super.canScrollVertically(direction);
    }

    boolean canScrollVertical = true;

    public boolean isCanScrollVertical() {
        return canScrollVertical;
    }

    public void setCanScrollVertical(boolean canScrollVertical) {
        this.canScrollVertical = canScrollVertical;
    }

    boolean canScrollHorizon = true;

    public boolean isCanScrollHorizon() {
        return canScrollHorizon;
    }

    public void setCanScrollHorizon(boolean canScrollHorizon) {
        this.canScrollHorizon = canScrollHorizon;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /**
     * These overrides only delegate to the superclass and change no behavior.
     */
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
