/*
 * Grid layout manager that drives D-pad focus itself: on each focus search it computes the
 * neighbouring adapter position, scrolls it into view and returns that view. Along the scroll
 * axis, scrollToNextPos and calcPos pick the item in the adjacent span group that covers the same
 * column; across it, they move one span within the row. The four direction flags gate every path,
 * and the stop-at-start/end flags decide whether focus stays put at the list's edge. When the
 * target is not laid out yet, the current view keeps focus and a short main-thread retry moves it
 * once the target appears.
 */
package com.quamevan.tv.list.util;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.quamevan.tv.list.FocusFindStateListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class AutoLayoutManager extends GridLayoutManager implements FocusFindStateListener {
    /**
     * Set while a target position is known but its view is not yet attached, and cleared on each
     * retry tick.
     */
    private AtomicBoolean isFindNexFocusFailed = new AtomicBoolean(false);
    public boolean isEnableFocusLeft = true;
    public boolean isEnableFocusRight = true;
    public boolean isEnableFocusUp = true;
    public boolean isEnableFocusDown = true;
    /**
     * The initialisers set both stop flags true, but every constructor calls init, which sets them
     * false again.
     */
    public boolean isStopFocusNextAtStart = true;
    public boolean isStopFocusNextAtEnd = true;

    public AutoLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        init();
    }

    public AutoLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        init();
    }

    public AutoLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        isEnableFocusLeft = true;
        isEnableFocusRight = true;
        isEnableFocusUp = true;
        isEnableFocusDown = true;
        isStopFocusNextAtStart = false;
        isStopFocusNextAtEnd = false;
    }

    @Override
    public View onFocusSearchFailed(View focused, int focusDirection, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (isFocusDirectionEnable(focusDirection)) {
            int nextPos = scrollToNextPos(focused, focusDirection);
            // Only positions above 0 are looked up here; 0 or -1 go to the superclass search. If
            // the view is not attached, the original focused view is returned.
            if (nextPos > 0) {
                View view = findViewByPosition(nextPos);
                if (view != null) {
                    focused = view;
                }
            } else {
                focused = super.onFocusSearchFailed(focused, focusDirection, recycler, state);
            }
        }
        return focused;
    }

    @Override
    public View onInterceptFocusSearch(View focused, final int direction) {
        if (isFocusDirectionEnable(direction)) {
            isFindNexFocusFailed.set(false);
            final int nextPos = scrollToNextPos(focused, direction);
            // A non-negative position means a target was chosen and scrolling may already have
            // begun, even if its view is not attached yet.
            if (nextPos >= 0) {
                View view = findViewByPosition(nextPos);
                if (view != null) {
                    focused = view;
                } else {
                    // Returning the current view keeps focus where it is while the scroll runs;
                    // the timer below moves it later.
                    isFindNexFocusFailed.set(true);
                    final AtomicBoolean hasRequested = new AtomicBoolean(false);

                    // A weak reference lets the retry check that the same view is still focused
                    // without keeping it alive.
                    final WeakReference<View> holdFocused = new WeakReference<>(focused);
                    // Five ticks on the main thread at 0, 100, 200, 300 and 400 ms, so the target
                    // gets about 400 ms to be laid out after scrolling.
                    Observable.intervalRange(0, 5, 0, 100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    isFindNexFocusFailed.set(false);
                                    View view = findViewByPosition(nextPos);
                                    // Focus moves at most once, and only if the user has not moved
                                    // focus elsewhere meanwhile and the target is at least partly
                                    // on screen.
                                    if (!hasRequested.get() && view != null && holdFocused.get() != null && holdFocused.get() == getFocusedChild() && isViewPartiallyVisible(view, true, true)) {
                                        hasRequested.set(true);
                                        view.requestFocus();
                                    }
                                }
                            });
                }
            } else {
                focused = super.onInterceptFocusSearch(focused, direction);
            }
        }
        return focused;
    }

    /**
     * Turns a focus move into a target position and scrolls only when that target is not
     * completely visible. It returns -1 when calcPos gives a position outside 0..itemCount-1, and
     * may return fromPos itself when an edge stop applies.
     */
    public int scrollToNextPos(View focused, int direction) {
        int fromPos = getPosition(focused);
        int lastVisibleItemPos = findLastCompletelyVisibleItemPosition();
        int firstVisibleItemPos = findFirstCompletelyVisibleItemPosition();

        int toPos = calcPos(fromPos, direction);
        if (isInNormalRange(toPos)) {
            if (toPos < firstVisibleItemPos || toPos > lastVisibleItemPos) {
                scrollToPosition(toPos);
            }
        } else {
            toPos = -1;
        }
        return toPos;
    }

    private boolean isInNormalRange(int pos) {
        return pos >= 0 && pos < getItemCount();
    }

    private boolean isDirectFollowOrientation(int direction) {
        return getOrientation() == VERTICAL ? (direction == View.FOCUS_DOWN || direction == View.FOCUS_UP) : (direction == View.FOCUS_RIGHT || direction == View.FOCUS_LEFT);
    }

    /**
     * The scroll axis (up/down when vertical, left/right when horizontal) moves between span
     * groups; the cross axis moves within the row. The cross-axis calls pass the negated enable
     * flag, so a disabled direction keeps focus at the row edge rather than returning -1. Any
     * other direction code gives -1.
     */
    protected int calcPos(int fromPos, int direction) {
        int orientation = getOrientation();
        if (orientation == VERTICAL) {
            switch (direction) {
                case View.FOCUS_UP:
                    return findScrollDirectionNexSpanPos(fromPos, true, direction);
                case View.FOCUS_DOWN:
                    return findScrollDirectionNexSpanPos(fromPos, false, direction);
                case View.FOCUS_LEFT:
                    return findDifScrollDirectionNexSpanPos(fromPos, true, !isEnableFocusLeft);
                case View.FOCUS_RIGHT:
                    return findDifScrollDirectionNexSpanPos(fromPos, false, !isEnableFocusRight);
            }
        } else if (orientation == HORIZONTAL) {
            switch (direction) {
                case View.FOCUS_UP:
                    return findDifScrollDirectionNexSpanPos(fromPos, true, !isEnableFocusUp);
                case View.FOCUS_DOWN:
                    return findDifScrollDirectionNexSpanPos(fromPos, false, !isEnableFocusDown);
                case View.FOCUS_LEFT:
                    return findScrollDirectionNexSpanPos(fromPos, true, direction);
                case View.FOCUS_RIGHT:
                    return findScrollDirectionNexSpanPos(fromPos, false, direction);
            }
        }
        return -1;
    }

    /**
     * Moves one span sideways inside the current row. Example with 3 spans of size 1: span index 1
     * moving next gives 1+1 < 3, so fromPos+1; span index 2 gives 3, not < 3, so the edge is hit.
     * At an edge the result is -1 unless isStopEdgeFocus keeps fromPos.
     */
    private int findDifScrollDirectionNexSpanPos(int fromPos, boolean pre, boolean isStopEdgeFocus) {
        SpanSizeLookup spanSizeLookup = getSpanSizeLookup();
        int fromPosSpanIndex = spanSizeLookup.getSpanIndex(fromPos, getSpanCount());
        if (pre) {
            if (fromPosSpanIndex > 0) {
                fromPos--;
            } else {
                if (!isStopEdgeFocus) fromPos = -1;
            }
        } else {
            if ((fromPosSpanIndex + spanSizeLookup.getSpanSize(fromPos)) < getSpanCount() && fromPos < getItemCount()) {
                fromPos++;
            } else {
                if (!isStopEdgeFocus) fromPos = -1;
            }
        }
        return fromPos;
    }

    /**
     * Scans away from fromPos for items in the adjacent span group only, stopping once it passes
     * that group. An item whose span range covers fromPos's span index wins at once. Otherwise
     * each item in that group becomes the fallback, later ones overwriting earlier ones. Example
     * with 3 spans of size 1 and fromPos 4 (group 1, index 1) moving up: 3 is in the same group
     * and skipped, 2 becomes the fallback, and 1 covers index 1, so the result is 1.
     */
    private int findScrollDirectionNexSpanPos(int fromPos, boolean pre, int direction) {
        SpanSizeLookup spanSizeLookup = getSpanSizeLookup();
        int fromPosSpanIndex = spanSizeLookup.getSpanIndex(fromPos, getSpanCount());
        int nextPos = -1;
        int nexGroupProperPos = -1;
        int fromGroupIndex = spanSizeLookup.getSpanGroupIndex(fromPos, getSpanCount());
        // The threshold is the span count. Span indexes lie in 0..spanCount-1, so the distance
        // computed below stays under it.
        int offset = getSpanCount();
        if (pre) {
            for (int i = fromPos - 1; i >= 0; i--) {
                int spanIndex = spanSizeLookup.getSpanIndex(i, getSpanCount());
                int groupIndex = spanSizeLookup.getSpanGroupIndex(i, getSpanCount());
                if (groupIndex == fromGroupIndex - 1) {
                    if (fromPosSpanIndex >= spanIndex && fromPosSpanIndex < spanIndex + spanSizeLookup.getSpanSize(i)) {
                        //确保是向上移动时，找到跟上一个组item合适的item位置
                        nextPos = i;
                        break;
                    } else {
                        int tmp = Math.abs(spanIndex - fromPosSpanIndex);
                        if (tmp < offset) {
                            nextPos = i;
                        }
                    }
                } else if (groupIndex < fromGroupIndex - 1) {
                    // Moving backwards, groups only decrease, so any earlier item lies further
                    // away.
                    break;
                }
            }
        } else {
            for (int i = fromPos + 1; i < getItemCount(); i++) {
                int spanIndex = spanSizeLookup.getSpanIndex(i, getSpanCount());
                int groupIndex = spanSizeLookup.getSpanGroupIndex(i, getSpanCount());
                if (groupIndex == fromGroupIndex + 1) {
                    if (fromPosSpanIndex >= spanIndex && fromPosSpanIndex < spanIndex + spanSizeLookup.getSpanSize(i)) {
                        //确保是向下移动时，找到跟下一个组item合适的item位置
                        nextPos = i;
                        break;
                    } else {
                        int tmp = Math.abs(spanIndex - fromPosSpanIndex);
                        if (tmp < offset) {
                            nextPos = i;
                        }
                    }
                } else if (groupIndex > fromGroupIndex + 1) {
                    // Moving forward, groups only increase, so any later item lies further away.
                    break;
                }
            }
        }
        if (nextPos < 0) {
            nextPos = nexGroupProperPos;
        }
        //找不到下一个位置，且设置了在首尾停止时，保持在当前位置
        if ((pre && nextPos == -1 && isStopFocusNextAtStart() && isFindOutStart(fromPos, direction)) ||
                (!pre && nextPos == -1 && isStopFocusNextAtEnd() && isFindOutEnd(fromPos, direction))) {
            nextPos = fromPos;
        }
        return nextPos;
    }

    /**
     * True only for the direction that leaves the list's start along its orientation: FOCUS_UP
     * when vertical, FOCUS_LEFT otherwise. The position is not consulted.
     */
    private boolean isFindOutStart(int position, int direction) {
        boolean result = true;
        if (getOrientation() == VERTICAL) {
            if (direction != View.FOCUS_UP) result = false;
        } else {
            if (direction != View.FOCUS_LEFT) result = false;
        }
        return result;
    }

    private boolean isFindOutEnd(int position, int direction) {
        boolean result = true;
        if (getOrientation() == VERTICAL) {
            if (direction != View.FOCUS_DOWN) result = false;
        } else {
            if (direction != View.FOCUS_RIGHT) result = false;
        }
        return result;
    }


    /**
     * With an offset of ±1 this checks the column (from % spanCount) against 0..spanCount-1. With
     * any other offset it checks from+offset against the same range, e.g. from 2 and offset 3 with
     * 3 spans gives 5, which counts as a hit.
     */
    private boolean hitBorder(int from, int offset) {
        boolean result = false;
        int spanCount = getSpanCount();
        if (Math.abs(offset) == 1) {
            int spanIndex = from % spanCount;
            int newSpanIndex = spanIndex + offset;
            if (newSpanIndex < 0 || newSpanIndex >= spanCount) {
                result = true;
            }
        } else {
            int newPos = from + offset;
            if (newPos < 0 || newPos >= spanCount) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public void setStopFocusNextAtEnd(boolean isStop) {
        isStopFocusNextAtEnd = isStop;
    }

    @Override
    public void setStopFocusNextAtStart(boolean isStop) {
        isStopFocusNextAtStart = isStop;
    }

    public boolean isStopFocusNextAtStart() {
        return isStopFocusNextAtStart;
    }

    public boolean isStopFocusNextAtEnd() {
        return isStopFocusNextAtEnd;
    }

    @Override
    public boolean isFindNexFocusFailed() {
        return false;
    }

    @Override
    public void disableFocusDirection(int direction) {
        // Only clears flags; directions other than the four arrows are ignored. None of the
        // methods shown re-enables a direction.
        switch (direction) {
            case View.FOCUS_LEFT:
                isEnableFocusLeft = false;
                break;
            case View.FOCUS_RIGHT:
                isEnableFocusRight = false;
                break;
            case View.FOCUS_UP:
                isEnableFocusUp = false;
                break;
            case View.FOCUS_DOWN:
                isEnableFocusDown = false;
                break;
        }
    }

    @Override
    public boolean isFocusDirectionEnable(int direction) {
        // Any direction other than the four arrows, such as FOCUS_FORWARD, counts as enabled.
        boolean enabled = true;
        switch (direction) {
            case View.FOCUS_LEFT:
                enabled = isEnableFocusLeft;
                break;
            case View.FOCUS_RIGHT:
                enabled = isEnableFocusRight;
                break;
            case View.FOCUS_UP:
                enabled = isEnableFocusUp;
                break;
            case View.FOCUS_DOWN:
                enabled = isEnableFocusDown;
                break;
        }
        return enabled;
    }

    /**
     * Adds getSpanSize(fromPos) once per remaining item, stopping once the sum passes the span
     * count, and reports whether the total fits. Example with 3 spans, size 1 and two items left:
     * the sum is 2, which is 2 ≤ 3, so true.
     */
    public boolean isEndPos(int fromPos) {
        int size = 0;
        for (int i = fromPos; i < getItemCount(); i++) {
            size += getSpanSizeLookup().getSpanSize(fromPos);
            if (size > getSpanCount()) {
                break;
            }
        }
        return size <= getSpanCount();
    }
}
