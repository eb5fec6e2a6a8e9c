/*
 * Extends the grid layout manager to drive D-pad focus: each key press is intercepted, the target
 * adapter position is worked out from span indices and span groups, the grid scrolls when that
 * item is not completely visible, and focus moves to it. Presses along the scroll axis go to the
 * matching column of the neighbouring group, while presses across it go to the adjacent item in
 * the same group. Per-direction enable flags and stop-at-start/end flags let a caller pin focus at
 * the grid edges. When the target is not laid out yet, a short main-thread poll requests focus on
 * it once it appears.
 */
package com.norbelio.fc.util;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.norbelio.fc.FocusFindStateListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class AutoLayoutManager extends GridLayoutManager implements FocusFindStateListener {
    /**
     * Set while a target view is still awaited after a scroll; every poll tick clears it again.
     */
    private AtomicBoolean isFindNexFocusFailed = new AtomicBoolean(false);

    /**
     * Clearing one of these blocks that direction only across the scroll axis and only at the row
     * edge, as checked in isFocusDirectionEnable.
     */
    public boolean isEnableFocusLeft = true;
    public boolean isEnableFocusRight = true;
    public boolean isEnableFocusUp = true;
    public boolean isEnableFocusDown = true;
    /**
     * These start out true, but every constructor calls init, which sets both to false, so focus
     * is not pinned at the ends unless a setter turns it on.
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

    //焦点查找失败时，滚动到下一个位置并返回该位置的视图
    @Override
    public View onFocusSearchFailed(View focused, int focusDirection, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A blocked direction keeps the current view as the focus result.
        if (!isFocusDirectionEnable(focusDirection, focused)) return focused;
        int scrollToPosition = scrollToNextPos(focused, focusDirection);
        // Only positive positions are used here; 0 and -1 fall to the default grid search, and a
        // target not laid out yet leaves focus where it is.
        if (scrollToPosition > 0) {
            View view = findViewByPosition(scrollToPosition);
            if (view != null)
                return view;
            else {
                return focused;
            }
        } else
            return super.onFocusSearchFailed(focused, focusDirection, recycler, state);
    }

    /**
     * 在我们四个方向的某一个方向上键，事件就会先分发到给它自己，如果没有处理，就会传递给父视图去处理。
     * 这时第一个拦截的方法RecyclerView的onInterceptFocusSearch会被回调。也就是说页面第一次渲染完
     * 成之后，键盘上下左右，DPAD键，我们是可以在这个方法里拦截处理的。
     */

    @Override
    public View onInterceptFocusSearch(View focused, final int focusDirection) {
        // A blocked direction returns the focused view itself, which keeps focus in place.
        if (!isFocusDirectionEnable(focusDirection, focused)) return focused;

        isFindNexFocusFailed.set(false);
        final int nextPos = scrollToNextPos(focused, focusDirection);
        // nextPos is -1 when no target exists, which hands the key to the default search; a target
        // equal to the current position comes back as the focused view, so focus stays put.
        if (nextPos >= 0) {
            View view = findViewByPosition(nextPos);
            if (view != null) {
                return view;
            } else {
                isFindNexFocusFailed.set(true);
                // hasRequested limits the poll to one focus request; the focused view is held
                // weakly so the pending ticks do not keep it reachable.
                AtomicBoolean hasRequested = new AtomicBoolean(false);
                WeakReference<View> holdFocused = new WeakReference<>(focused);
                //目标视图尚未布局，滚动后轮询几次再请求焦点
                Observable.intervalRange(0, 5, 0, 100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                // Runs on five ticks 100 ms apart on the main thread; a tick moves
                                // focus only if the target now exists, lies completely inside the
                                // list (the first flag of isViewPartiallyVisible asks for full
                                // visibility), and the view focused at key time is still the
                                // focused child, so the move is dropped once focus has gone
                                // elsewhere.
                                isFindNexFocusFailed.set(false);
                                View viewAfterScrolled = findViewByPosition(nextPos);
                                if (!hasRequested.get() && viewAfterScrolled != null && holdFocused.get() != null
                                        && holdFocused.get() == getFocusedChild()) {
                                    if (isViewPartiallyVisible(viewAfterScrolled, true, true)) {
                                        hasRequested.set(true);
                                        viewAfterScrolled.requestFocus();
                                    }
                                }
                            }
                        });
                // Focus stays on the current view until a poll tick moves it.
                return focused;
            }
        } else
            return super.onInterceptFocusSearch(focused, focusDirection);
    }


    /**
     * Returns the target position, scrolling to it first when it is not completely visible, or -1
     * when calcPos finds nothing or the result lies outside the adapter range.
     */
    public int scrollToNextPos(View focused, int focusDirection) {
        int focusedPos = getPosition(focused);
        int lastVisiblePos = findLastCompletelyVisibleItemPosition();
        int firstVisiblePos = findFirstCompletelyVisibleItemPosition();

        int nexInteractivePos = calcPos(focusedPos, focusDirection);
        if (isInNormalRange(nexInteractivePos)) {
            // Completely visible targets need no scroll; partly visible ones are still scrolled
            // to.
            if (nexInteractivePos >= firstVisiblePos && nexInteractivePos <= lastVisiblePos) {//不需要滚动

            } else {
                scrollToPosition(nexInteractivePos);
            }
            return nexInteractivePos;
        }

        return -1;
    }

    private boolean isInNormalRange(int value) {
        return value >= 0 && value < getItemCount();
    }

    /**
     * Along the scroll axis the search goes to the neighbouring span group, across it to the next
     * item in the same group. For the cross-axis case the flag passed is true when that direction
     * is disabled, which pins focus at the row edge; any other direction gives -1.
     */
    protected int calcPos(int focusedPos, int focusDirection) {
        int orientation = getOrientation();
        if (orientation == VERTICAL) {
            if (focusDirection == View.FOCUS_LEFT) {
                return findDifScrollDirectionNexSpanPos(focusedPos, true, !isEnableFocusLeft);
            } else if (focusDirection == View.FOCUS_UP) {
                return findScrollDirectionNexSpanPos(focusedPos, true, focusDirection);
            } else if (focusDirection == View.FOCUS_RIGHT) {
                return findDifScrollDirectionNexSpanPos(focusedPos, false, !isEnableFocusRight);
            } else if (focusDirection == View.FOCUS_DOWN) {
                return findScrollDirectionNexSpanPos(focusedPos, false, focusDirection);
            }
        } else if (orientation == HORIZONTAL) {
            if (focusDirection == View.FOCUS_LEFT) {
                return findScrollDirectionNexSpanPos(focusedPos, true, focusDirection);
            } else if (focusDirection == View.FOCUS_UP) {
                return findDifScrollDirectionNexSpanPos(focusedPos, true, !isEnableFocusUp);
            } else if (focusDirection == View.FOCUS_RIGHT) {
                return findScrollDirectionNexSpanPos(focusedPos, false, focusDirection);
            } else if (focusDirection == View.FOCUS_DOWN) {
                return findDifScrollDirectionNexSpanPos(focusedPos, false, !isEnableFocusDown);
            }
        }
        return -1;
    }

    //不滚动或开始结尾情况
    private int findDifScrollDirectionNexSpanPos(int focusedPos, boolean isStart, boolean isFocusDirectionEnable) {
        // Steps one item within the current group: toward the start it moves back when the span
        // index is above 0, toward the end it moves forward while the item ends before the last
        // span. With 4 spans, an item at index 1 of size 2 ends at 3 < 4, so focusedPos + 1 is
        // returned, while one at index 2 of size 2 reaches 4 and is at the edge, where the
        // position itself comes back if the flag is true and -1 otherwise.
        int index;
        SpanSizeLookup spanSizeLookup = getSpanSizeLookup();
        index = spanSizeLookup.getSpanIndex(focusedPos, getSpanCount());
        if (isStart) {
            if (index > 0) {
                return focusedPos - 1;
            } else {
                // No more views to focus on toward the start
                if (isFocusDirectionEnable) {
                    return focusedPos;
                }
            }
        } else {
            // focusedPos + 1 can equal getItemCount() for the last item; scrollToNextPos then
            // rejects it as out of range.
            if (index + spanSizeLookup.getSpanSize(focusedPos) < getSpanCount() &&
                    focusedPos < getItemCount()) {
                return focusedPos + 1;
            } else {
                // No more views to focus on toward the end
                if (isFocusDirectionEnable) {
                    return focusedPos;
                }
            }
        }
        return -1;
    }

    //滚动情况
    private int findScrollDirectionNexSpanPos(int focusedPos, boolean isStart, int focusDirection) {
        // Looks in the neighbouring span group for the item whose span range covers the focused
        // span index, scanning backward toward the start and forward toward the end. Example with
        // 3 spans of size 1: from position 7 (span 1, group 2) toward the start, 6 is skipped as
        // the same group, 5 (span 2) is kept as fallback, and 4 (span 1) covers span 1 and is
        // returned.
        SpanSizeLookup spanSizeLookup = getSpanSizeLookup();
        int pos = -1, span, group;
        span = spanSizeLookup.getSpanIndex(focusedPos, getSpanCount());
        group = spanSizeLookup.getSpanGroupIndex(focusedPos, getSpanCount());
        int spanCount = getSpanCount();

        if (isStart) {
            for (int i = focusedPos - 1; i >= 0; i--) {
                int span1 = spanSizeLookup.getSpanIndex(i, getSpanCount());
                int group1 = spanSizeLookup.getSpanGroupIndex(i, getSpanCount());
                if (group1 == group - 1) {//前一个group
                    if (span >= span1 && span < span1 + spanSizeLookup.getSpanSize(i)) {//就近定位
                        return i;
                    } else if (Math.abs(span1 - span) < spanCount) {
                        // Items that do not cover the span are kept as a fallback; as the scan
                        // moves away from the focus, later matches overwrite earlier ones.
                        pos = i;
                    }
                } else if (group1 < group - 1) {
                    // Groups follow position order, so once a group before the neighbouring one
                    // appears, the scan can stop.
                    break;
                }
            }
        } else {
            for (int i = focusedPos + 1; i < getItemCount(); i++) {
                int span1 = spanSizeLookup.getSpanIndex(i, getSpanCount());
                int group1 = spanSizeLookup.getSpanGroupIndex(i, getSpanCount());
                if (group1 == group + 1) {//后一个group
                    if (span >= span1 && span < span1 + spanSizeLookup.getSpanSize(i)) {//就近定位
                        return i;
                    } else if (Math.abs(span1 - span) < spanCount) {
                        pos = i;
                    }
                } else if (group1 > group + 1) {
                    break;
                }
            }
        }

        if (pos < 0) {
            pos = -1;
        }

        // With no target in the leading direction and stop-at-start on, the position itself is
        // returned so focus stays on the first group instead of going to the default search.
        if (isStart && pos == -1 && isStopFocusNextAtStart() &&
                isFindOutStart(focusedPos, focusDirection)) {
            return focusedPos;
        }
        if (!isStart && pos == -1 && isStopFocusNextAtEnd() &&
                isFindOutEnd(focusedPos, focusDirection)) {
            return focusedPos;
        }

        return pos;
    }

    /**
     * focusedPos is not read; only orientation and direction decide whether the move heads toward
     * the start of the scroll axis.
     */
    private boolean isFindOutStart(int focusedPos, int focusDirection) {
        int orientation = getOrientation();
        if (orientation == VERTICAL) {
            return focusDirection == View.FOCUS_UP;
        } else {
            return focusDirection == View.FOCUS_LEFT;
        }
    }

    private boolean isFindOutEnd(int focusedPos, int focusDirection) {
        int orientation = getOrientation();
        if (orientation == VERTICAL) {
            return focusDirection == View.FOCUS_DOWN;
        } else {
            return focusDirection == View.FOCUS_RIGHT;
        }
    }


    private boolean hitBorder(int pos, int offsetLeftRight) {
        int spanCount = getSpanCount();
        boolean ans = false;
        if (Math.abs(offsetLeftRight) == 1) {
            int dir = pos % spanCount + offsetLeftRight;
            if (dir < 0 || dir >= spanCount) {
                ans = true;
            }
        } else {
            int dir = pos + offsetLeftRight;
            if (dir < 0 || dir >= spanCount) {
                ans = true;
            }
        }
        return ans;
    }

    @Override
    public void setStopFocusNextAtEnd(boolean stopFocusNextAtEnd) {
        isStopFocusNextAtEnd = stopFocusNextAtEnd;
    }

    @Override
    public void setStopFocusNextAtStart(boolean stopFocusNextAtStart) {
        isStopFocusNextAtStart = stopFocusNextAtStart;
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
    public void disableFocusDirection(int focusDirection) {
        // Only clears flags; other direction values are ignored, and nothing here sets a flag back
        // to true.
        switch (focusDirection) {
            case View.FOCUS_UP:
                isEnableFocusUp = false;
                break;
            case View.FOCUS_DOWN:
                isEnableFocusDown = false;
                break;
            case View.FOCUS_LEFT:
                isEnableFocusLeft = false;
                break;
            case View.FOCUS_RIGHT:
                isEnableFocusRight = false;
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isFocusDirectionEnable(int focusDirection, View focused) {
        int pos = getPosition(focused);
        // A cleared flag blocks its direction only when that direction crosses the scroll axis and
        // the item sits at the matching row edge; in a horizontal grid with up disabled, an item
        // at span index 0 cannot move up, while other items can.
        switch (focusDirection) {
            case View.FOCUS_UP://不能是水平排列而且在起始span
                return isEnableFocusUp || getOrientation() == VERTICAL || !isSideStartPos(this, pos);
            case View.FOCUS_DOWN://不能是水平排列而且在末尾span
                return isEnableFocusDown || getOrientation() == VERTICAL || !isSideEndPos(this, pos);
            case View.FOCUS_LEFT://不能是垂直排列而且在起始span
                return isEnableFocusLeft || getOrientation() == HORIZONTAL || !isSideStartPos(this, pos);
            case View.FOCUS_RIGHT://不能是垂直排列而且在末尾span
                return isEnableFocusRight || getOrientation() == HORIZONTAL || !isSideEndPos(this, pos);
            default:
                return true;
        }
    }


    public boolean isSideStartPos(AutoLayoutManager glm, int pos) {
        int span = glm.getSpanSizeLookup().getSpanIndex(pos, glm.getSpanCount());
        return span == 0;
    }

    /**
     * The item is at the end edge when it is the last adapter item or its span index plus span
     * size reaches the span count, e.g. index 2 with size 2 in a 4-span grid.
     */
    public boolean isSideEndPos(AutoLayoutManager lm, int pos) {
        boolean isEndPos;
        //当前是第几列
        int span = lm.getSpanSizeLookup().getSpanIndex(pos, lm.getSpanCount());
        isEndPos = pos == getItemCount() - 1 || lm.getSpanSizeLookup().getSpanSize(pos) + span == lm.getSpanCount();
        return isEndPos;
    }

    /**
     * True when the span sizes from pos to the last item add up to no more than one group's spans;
     * with 3 spans, two remaining items of size 1 sum to 2 and give true. The loop stops as soon
     * as the sum exceeds the span count.
     */
    public boolean isEndPos(int pos) {
        boolean isEndPos = false;
        int s = 0;
        for (int i = pos; i < getItemCount(); i++) {
            s += getSpanSizeLookup().getSpanSize(i);
            if (s > getSpanCount()) break;
        }
        if (s <= getSpanCount()) {
            isEndPos = true;
        }
        return isEndPos;
    }

}
