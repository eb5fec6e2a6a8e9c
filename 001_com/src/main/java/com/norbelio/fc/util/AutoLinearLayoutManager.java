/*
 * Extends the linear layout manager to drive D-pad focus one item at a time along the scroll axis.
 * On each key press the next adapter position is worked out from the direction and the
 * reverse-layout setting, the list scrolls when that item is at or past a visible edge, and focus
 * moves to it. Per-direction enable flags block a direction outright, and stop-at-start/end flags
 * keep focus on the first or last item. When the target is not laid out yet, a short main-thread
 * poll requests focus on it once it is fully visible.
 */
package com.norbelio.fc.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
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

public class AutoLinearLayoutManager extends LinearLayoutManager implements FocusFindStateListener {
    public boolean isEnableFocusLeft = true;
    public boolean isEnableFocusRight = true;
    public boolean isEnableFocusUp = true;
    public boolean isEnableFocusDown = true;
    /**
     * These start out true, but every constructor runs init, which sets both to false.
     */
    public boolean isStopFocusNextAtStart = true;
    public boolean isStopFocusNextAtEnd = true;
    /**
     * Read through isFindNexFocusFailed(): true while the target of a key press is awaited after a
     * scroll, cleared on each poll tick and at the start of the next key press.
     */
    private AtomicBoolean isFindNexFocusFailed = new AtomicBoolean(false);

    public AutoLinearLayoutManager(Context context) {
        super(context);
        init();
    }

    public AutoLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        init();
    }

    public AutoLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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


    protected int getNextViewPos(int focusedPos, int focusDirection) {
        return calcOffsetToNextView(focusedPos, focusDirection);
    }

    protected int calcOffsetToNextView(int focusedPos, int focusDirection) {
        int orientation = getOrientation();
        // In a reversed layout the step flips, so in a reversed vertical list UP from 5 gives 5 -
        // (-1) = 6.
        int step = getReverseLayout() ? -1 : 1;
        if (orientation == VERTICAL) {
            if (focusDirection == View.FOCUS_UP) {
                return focusedPos - step;
            } else if (focusDirection == View.FOCUS_DOWN) {
                return focusedPos + step;
            }
        } else if (orientation == HORIZONTAL) {
            if (focusDirection == View.FOCUS_LEFT) {
                return focusedPos - step;
            } else if (focusDirection == View.FOCUS_RIGHT) {
                return focusedPos + step;
            }
        }
        // Directions across the scroll axis, such as LEFT in a vertical list, give -1 and are left
        // to the default search.
        return -1;
    }

    /**
     * 在我们四个方向的某一个方向上键，事件就会先分发到给它自己，如果没有处理，就会传递给父视图去处理。
     * 这时第一个拦截的方法RecyclerView的onInterceptFocusSearch会被回调。也就是说页面第一次渲染完
     * 成之后，键盘上下左右，DPAD键，我们是可以在这个方法里拦截处理的。
     */
    @Override
    public View onInterceptFocusSearch(View focused, final int focusDirection) {

        // Here a disabled direction is blocked wherever the item is, unlike the grid variant,
        // which blocks only at a row edge.
        if (!isFocusDirectionEnable(focusDirection, focused))
            return focused;

        isFindNexFocusFailed.set(false);
        final int nextPos = scrollToNextPos(focused, focusDirection);
        // -1 hands the key to the default search; a result equal to the current position returns
        // the focused view, keeping focus in place.
        if (nextPos >= 0) {
            View view = findViewByPosition(nextPos);
            if (view != null) {
                return view;
            } else {
                isFindNexFocusFailed.set(true);
                // The weak reference keeps the pending ticks from holding the old view reachable;
                // hasRequested limits the poll to one focus request.
                WeakReference<View> holdFocused = new WeakReference<>(focused);
                AtomicBoolean hasRequested = new AtomicBoolean(false);
                //目标视图尚未布局，滚动后轮询几次再请求焦点
                Observable.intervalRange(0, 5, 0, 100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                // Runs on five ticks 100 ms apart on the main thread; each checks
                                // that the target exists, lies completely inside the list and that
                                // the view focused at key time is still the focused child, so the
                                // move is dropped once focus has gone elsewhere.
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
                // Focus stays here until a tick moves it.
                return focused;
            }
        } else
            return super.onInterceptFocusSearch(focused, focusDirection);
    }

    //焦点查找失败时，滚动到下一个位置并返回该位置的视图
    @Override
    public View onFocusSearchFailed(View focused, int focusDirection, RecyclerView.Recycler recycler, RecyclerView.State state) {

        if (!isFocusDirectionEnable(focusDirection, focused))
            return focused;

        int scrollToPosition = scrollToNextPos(focused, focusDirection);
        // This returns findViewByPosition directly, which is null when the target is not laid out
        // yet.
        if (scrollToPosition >= 0)
            return findViewByPosition(scrollToPosition);
        else
            return super.onFocusSearchFailed(focused, focusDirection, recycler, state);
    }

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

    //scroll to next position;
    private int scrollToNextPos(View focused, int focusDirection) {
        // Returns the target position (scrolling first when needed), the focused position when a
        // stop flag pins focus at an end, or -1. The first bound counts only completely visible
        // items, the last counts partly visible ones.
        int itemCount = getItemCount();
        int focusedPos = getPosition(focused);
        int lastVisiblePos = findLastVisibleItemPosition();
        int firstVisiblePos = findFirstCompletelyVisibleItemPosition();

        int nexInteractivePos = getNextViewPos(focusedPos, focusDirection);
        // Stop at the start applies only when the key runs along the scroll axis toward its start
        // and the focused item is position 0.
        if (isDirectFollowOrientation(focusDirection) && focusedPos == 0 && isStopFocusNextAtStart) {
            if (isFindOutStart(focusedPos, focusDirection)) {
                return focusedPos;
            }
        }
        if (nexInteractivePos >= 0 && nexInteractivePos < itemCount) {
            // Targets at or beyond either edge, inclusive, trigger scrollToPosition; those
            // strictly inside are already on screen.
            if (nexInteractivePos <= firstVisiblePos) {//onInterceptFocusSearch in VISIBLE Top or Start
                scrollToPosition(nexInteractivePos);
            } else if (nexInteractivePos >= lastVisiblePos) {//onInterceptFocusSearch in VISIBLE Bottom or End
                scrollToPosition(nexInteractivePos);
            }
            return nexInteractivePos;
        } else {
            // Stop at the end: in a vertical list with 10 items, 9 focused and visible and the
            // flag set, DOWN gives 10, which is out of range and past lastVisiblePos 9, so 9 is
            // returned and focus stays.
            if (isStopFocusNextAtEnd && nexInteractivePos > lastVisiblePos) {
                if (isFindOutEnd(focusedPos, focusDirection)) {
                    return focusedPos;
                }
            }
        }
        return -1;
    }


    @Override
    public void setStopFocusNextAtEnd(boolean stopFocusNextAtEnd) {
        isStopFocusNextAtEnd = stopFocusNextAtEnd;
    }

    @Override
    public void setStopFocusNextAtStart(boolean stopFocusNextAtStart) {
        isStopFocusNextAtStart = stopFocusNextAtStart;
    }

    @Override
    public boolean isFindNexFocusFailed() {
        return isFindNexFocusFailed.get();
    }

    @Override
    public void disableFocusDirection(int focusDirection) {
        // Clears a flag for good; unknown directions are ignored.
        switch (focusDirection) {
            case View.FOCUS_DOWN:
                isEnableFocusDown = false;
                break;
            case View.FOCUS_UP:
                isEnableFocusUp = false;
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
        switch (focusDirection) {
            case View.FOCUS_UP:
                return isEnableFocusUp;
            case View.FOCUS_DOWN:
                return isEnableFocusDown;
            case View.FOCUS_LEFT:
                return isEnableFocusLeft;
            case View.FOCUS_RIGHT:
                return isEnableFocusRight;
            default:
                return true;
        }
    }


    /**
     * True when the direction runs along the scroll axis: up or down for a vertical list, left or
     * right otherwise.
     */
    private boolean isDirectFollowOrientation(int focusDirection) {
        int orientation = getOrientation();
        if (orientation == VERTICAL) {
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

}
