/*
 * Lets a grid be navigated with arrow keys by picking the next item position itself and scrolling
 * it into view before focus moves. Both focus hooks check the per-direction enable flags, then
 * call scrollToNextPos. That method gets a target from getNextViewPos, which uses
 * calcOffsetToNextView for offsets and hitBorder for row edges, and it scrolls when the target is
 * not completely visible. If the target's view is not laid out yet, onInterceptFocusSearch keeps
 * focus in place and polls on the main thread to move it once the view appears.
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

/**
 * 可按方向禁用焦点移动，并在焦点移出可见区域时滚动到下一个位置的GridLayoutManager。
 */
public class NewAutoLayoutManager extends GridLayoutManager implements FocusFindStateListener {


    //是否查找下一个焦点失败
    private AtomicBoolean isFindNexFocusFailed = new AtomicBoolean(false);

    /**
     * isEnableFocusLeft		：是否可以控制焦点向左移动
     * isEnableFocusRight	：是否可以控制焦点向右移动
     * isEnableFocusUp		：是否可以控制焦点向上移动
     * isEnableFocusDown	：是否可以控制焦点向下移动
     * isStopFocusNextAtStart		：是否阻止移动到列表的第一个item之前
     * isStopFocusNextAtEnd			：是否阻止移动到列表的最后一项之后

     */
    public boolean  isEnableFocusLeft   =true;
    public boolean  isEnableFocusRight  =true;
    public boolean  isEnableFocusUp     =true;
    public boolean  isEnableFocusDown   =true;



    /**
     * 是否拦截焦点移动到第一个view之前
     */
    public boolean isStopFocusNextAtStart =true;

    /**
     * 是否拦截焦点移动到最后一个view之后
     */
    public boolean isStopFocusNextAtEnd =true;
    /**
     * @param context Current context, will be used to access resources.
     * @param spanCount The number of columns or rows in the grid
     */
    public NewAutoLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        init();
    }

    /**
     * @param context Current context, will be used to access resources.
     * @param spanCount The number of columns or rows in the grid
     * @param orientation Layout orientation. Should be {@link #HORIZONTAL} or {@link
     *                    #VERTICAL}.
     * @param reverseLayout When set to true, layouts from end to start.
     */
    public NewAutoLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    init();
    }

    public NewAutoLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    init();
    }

    /**
     * Runs after the field initializers, so both stop flags end up false even though they are
     * declared true, and every direction starts enabled.
     */
    private void init() {


        isEnableFocusLeft   =true;
        isEnableFocusRight  =true;
        isEnableFocusUp     =true;
        isEnableFocusDown   =true;


        isStopFocusNextAtStart =false;
        isStopFocusNextAtEnd =false;

    }


    /**
     * A disabled direction keeps focus on the current view. A target above 0 is used when its view
     * is attached, and otherwise focus stays put; a target of 0 or -1 goes to the default
     * handling.
     */
    @Override
    public View onFocusSearchFailed(View focused, int focusDirection, RecyclerView.Recycler
            recycler, RecyclerView.State
            state) {
        if(!isFocusDirectionEnable(focusDirection,focused)){
            return focused;
        }
        int nextPos = scrollToNextPos(focused, focusDirection);
        if (nextPos > 0) {
            View next = findViewByPosition(nextPos);
            if (next != null) {
                return next;
            }else {
                return focused;
            }
        }
        return super.onFocusSearchFailed(focused, focusDirection, recycler, state);
    }


    /**
     * Decides every arrow move before the default search runs; only a target of -1 from
     * scrollToNextPos falls back to it. A target whose view is not attached yet, because the
     * scroll has not been laid out, is handed to the polling below.
     */
    @Override
    public View onInterceptFocusSearch(final View focused,final int direction){
        if(!isFocusDirectionEnable(direction,focused)){
            return focused;
        }
        isFindNexFocusFailed.set(false);
        final int nextPos =scrollToNextPos(focused,direction);
        if(nextPos>=0){
            View next = findViewByPosition(nextPos);
            if(next != null){
                return next;
            }else{
                isFindNexFocusFailed.set(true);
                // Five ticks on the main thread, at 0 to 400 ms in 100 ms steps. This flag limits
                // them to one focus request, made only when the target exists, is at least partly
                // visible, and the view focused at key press is still the focused child.
                final AtomicBoolean hasRequested = new AtomicBoolean(false);
                final WeakReference<View> holdFocused = new WeakReference<>(focused);
                // 目标view尚未布局，滚动后轮询几次再请求焦点
                Observable.intervalRange(0, 5, 0, 100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {

                    @Override
                    public void accept(Long atomicInteger) throws Exception {
                        isFindNexFocusFailed.set(false);
                        View nextFocus = findViewByPosition(nextPos);
                        if (!hasRequested.get() && nextFocus != null && holdFocused.get() != null && holdFocused.get() == getFocusedChild() && isViewPartiallyVisible(nextFocus, true, true)) {
                            hasRequested.set(true);
                            nextFocus.requestFocus();
                        }
                    }
                });
                // Focus stays here until a tick moves it.
                return focused;
            }
        }
        return super.onInterceptFocusSearch(focused, direction);
    }

    /**
     * Returns getNextViewPos's target, or -1. A target outside the completely visible range is
     * scrolled to first so its view gets laid out; with nothing completely visible, both bounds
     * are -1 and any target is scrolled to.
     */
    public int scrollToNextPos(View focused, int focusDirection) {
        int currPos = getPosition(focused);
        int lastVisibleItemPos = findLastCompletelyVisibleItemPosition();
        int firstCompleteVisibleItemPos = findFirstCompletelyVisibleItemPosition();
        //计算下次可能resume回来的position
        int nextPos = getNextViewPos(currPos, focusDirection);
        if (isInNormalRange(nextPos)) {

            if (nextPos < firstCompleteVisibleItemPos || nextPos > lastVisibleItemPos) {
                scrollToPosition(nextPos);
            }
            return nextPos;
        }
        return -1;
    }

    /**
     * Along the scroll axis an in-range target is returned. Before the start, it returns the
     * current position if isStopFocusNextAtStart. Past the end from a non-last item, it returns
     * the last item when that item shares the target's row (position / spanCount), and otherwise
     * the current position if isStopFocusNextAtEnd. Example: with 4 spans and 10 items, DOWN from
     * 6 gives 10, and 10/4 == 9/4 == 2, so 9. Across the axis the target is returned unless
     * hitBorder says it leaves the row. Every other case gives -1.
     */
    protected int getNextViewPos(int currPos, int focusDirection) {
        int offset = calcOffsetToNextView(focusDirection);

        int nextPos = currPos + offset;
        boolean hitBourder = hitBorder(currPos, offset);
        if (isDirectFollowOrientation(focusDirection)) {
            if (isInNormalRange(nextPos)) {
                return nextPos;
            } else {
                if (nextPos < 0) {
                    if (isStopFocusNextAtStart) {
                        return currPos;
                    }
                } else {
                    if (getItemCount() > 0 && nextPos > getItemCount() - 1 && currPos < getItemCount() - 1) {

                        if ((getItemCount() - 1) / getSpanCount() == (nextPos) / getSpanCount()) {
                            return getItemCount() - 1;
                        } else {
                            if (isStopFocusNextAtEnd) {
                                return currPos;
                            }
                        }
                    } else {
                        if (isStopFocusNextAtEnd) {
                            return currPos;
                        }
                    }
                }
            }
        } else {
            if (!hitBourder) {
                return nextPos;
            }
        }
        return -1;
    }

    private boolean isInNormalRange(int nextPos) {
        return nextPos >= 0 && nextPos < getItemCount();
    }

    /**
     * Up and down follow the scroll axis for VERTICAL, left and right for HORIZONTAL.
     */
    private boolean isDirectFollowOrientation(int focusDirection) {
        if (getOrientation() == VERTICAL) {
            if (focusDirection == View.FOCUS_DOWN || focusDirection == View.FOCUS_UP) {
                return true;
            }
        } else {
            if (focusDirection == View.FOCUS_RIGHT || focusDirection == View.FOCUS_LEFT) {
                return true;
            }
        }
        return false;
    }

    /**
     * ±1 moves within a row (VERTICAL) or column (HORIZONTAL), and ±spanCount moves to the
     * neighbouring one; any other direction, such as FOCUS_FORWARD, gives 0.
     */
    protected int calcOffsetToNextView(int focusDirection) {
        int spanCount = getSpanCount();
        int offset = 0;
        if (getOrientation() == VERTICAL) {
            if (focusDirection == View.FOCUS_LEFT) {
                offset = -1;
            } else if (focusDirection == View.FOCUS_UP) {
                offset = -spanCount;
            } else if (focusDirection == View.FOCUS_RIGHT) {
                offset = 1;
            } else if (focusDirection == View.FOCUS_DOWN) {
                offset = spanCount;
            }
        } else if (getOrientation() == HORIZONTAL) {
            if (focusDirection == View.FOCUS_LEFT) {
                offset = -spanCount;
            } else if (focusDirection == View.FOCUS_UP) {
                offset = -1;
            } else if (focusDirection == View.FOCUS_RIGHT) {
                offset = spanCount;
            } else if (focusDirection == View.FOCUS_DOWN) {
                offset = 1;
            }
        }
        return offset;
    }

    /**
     * For a ±1 step, the cell index currPos % spanCount plus the step must stay within
     * 0..spanCount-1: with 4 spans, RIGHT from 7 gives 3 + 1 = 4, a border. Other offsets test
     * currPos + offset against the same range.
     */
    private boolean hitBorder(int currPos, int offset) {
        boolean hitBourder = false;
        int spanCount = getSpanCount();
        if (Math.abs(offset) == 1) {
            int currPosInScreen = currPos % spanCount;
            int nextPosInScreen = currPosInScreen + offset;
            if (nextPosInScreen < 0 || nextPosInScreen >= spanCount) {
                hitBourder = true;
            }
        } else {
            int nextPos = currPos + offset;
            if (nextPos < 0 || nextPos >= spanCount) {
                hitBourder = true;
            }
        }
        return hitBourder;
    }


    @Override
    public void setStopFocusNextAtEnd(boolean stopFocusNextAtEnd) {
        isStopFocusNextAtEnd = stopFocusNextAtEnd;
    }

    @Override
    public void setStopFocusNextAtStart(boolean stopFocusNextAtStart) {
        isStopFocusNextAtStart = stopFocusNextAtStart;
    }

    public boolean isStopFocusNextAtStart(){
        return isStopFocusNextAtStart;
    }

    public boolean isStopFocusNextAtEnd(){
        return isStopFocusNextAtEnd;
    }


    /**
     * Only turns directions off; turning one back on needs the public field. Non-arrow directions
     * are ignored.
     */
    @Override
    public void disableFocusDirection(int direction){
        switch (direction) {
            case View.FOCUS_UP:
                isEnableFocusUp =false;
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

        }
    }
    /**
     * The focused view is not consulted; non-arrow directions count as enabled.
     */
    @Override
    public boolean isFocusDirectionEnable(int focusDirection,View focused){

        switch (focusDirection) {
            case View.FOCUS_UP:
                return isEnableFocusUp;
            case View.FOCUS_DOWN:
                return isEnableFocusDown;
            case View.FOCUS_LEFT:
                return isEnableFocusLeft;
            case View.FOCUS_RIGHT:
                return isEnableFocusRight;
        }
        return true;
    }

    /**
     * Sums span sizes from pos onward and stops once past spanCount, so the result is true when
     * the remaining items fit in one row. With 3 spans, sizes 1,1 give 2, true; sizes 2,2 give 4,
     * false. A pos at or past the end gives true.
     */
    public boolean isEndPos(int pos){
        int span =0;
        for(int currPos = pos;currPos<getItemCount();currPos++){
            span+=getSpanSizeLookup().getSpanSize(currPos);
            if(span>getSpanCount()){
                break;
            }
        }
        return span<=getSpanCount();
    }
    /**
     * Returns false whatever the polling state.
     */
    @Override
    public boolean isFindNexFocusFailed(){
       return  false;
    }
}
