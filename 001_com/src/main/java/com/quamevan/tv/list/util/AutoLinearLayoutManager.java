/*
 * Linear layout manager that moves D-pad focus one adapter position at a time along its
 * orientation. getNextViewPos supplies the step, scrollToNextPos scrolls and applies the edge-stop
 * flags, and the two focus-search callbacks return the resulting view. When that view is not yet
 * attached, focus stays put, isFindNexFocusFailed reports true, and a short main-thread retry
 * moves focus once the view appears. Per-direction flags can switch any arrow off entirely.
 */
package com.quamevan.tv.list.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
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

public class AutoLinearLayoutManager extends LinearLayoutManager implements FocusFindStateListener {
    public boolean isEnableFocusLeft = true;
    public boolean isEnableFocusRight = true;
    public boolean isEnableFocusUp = true;
    public boolean isEnableFocusDown = true;
    public boolean isStopFocusNextAtStart = true;
    public boolean isStopFocusNextAtEnd = true;
    /**
     * True from the moment a target view is missing until the first retry tick runs on the main
     * thread.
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
        // The field initialisers set the stop flags true, but each constructor calls this method,
        // so new instances start with edge stops off.
        isStopFocusNextAtStart = false;
        isStopFocusNextAtEnd = false;
    }

    /**
     * 自定义控制获取下一个view的位置
     */
    protected int getNextViewPos(int fromPos, int direction) {
        return calcOffsetToNextView(fromPos, direction);
    }

    protected int calcOffsetToNextView(int fromPos, int direction) {
        int orientation = getOrientation();
        // With a reversed layout the adapter order runs against the screen. For example,
        // FOCUS_DOWN from 5 in a reversed vertical list gives 4. Cross-axis directions give -1.
        int step = getReverseLayout() ? -1 : 1;
        if (orientation == VERTICAL) {
            switch (direction) {
                case View.FOCUS_UP:
                    return fromPos - step;
                case View.FOCUS_DOWN:
                    return fromPos + step;
            }
        } else if (orientation == HORIZONTAL) {
            switch (direction) {
                case View.FOCUS_LEFT:
                    return fromPos - step;
                case View.FOCUS_RIGHT:
                    return fromPos + step;
            }
        }
        return -1;
    }

    @Override
    public View onInterceptFocusSearch(final View focused, final int direction) {
        if (isFocusDirectionEnable(direction)) {
            isFindNexFocusFailed.set(false);
            final int nextPos = scrollToNextPos(focused, direction);

            if (nextPos >= 0) {
                View nexView = findViewByPosition(nextPos);
                // Returning the current view keeps focus while the scroll runs; up to five ticks,
                // 100 ms apart, then move focus once, and only if the same view still holds focus
                // and the target is partly visible.
                if (nexView == null) {
                    isFindNexFocusFailed.set(true);
                    final WeakReference<View> holdFocused = new WeakReference<>(focused);
                    final AtomicBoolean hasRequested = new AtomicBoolean(false);

                    Observable.intervalRange(0, 5, 0, 100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    isFindNexFocusFailed.set(false);
                                    View view = findViewByPosition(nextPos);
                                    if (!hasRequested.get() && view != null && holdFocused.get() != null && holdFocused.get() == getFocusedChild() && isViewPartiallyVisible(view, true, true)) {
                                        hasRequested.set(true);
                                        view.requestFocus();
                                    }
                                }
                            });
                } else {
                    return nexView;
                }
            } else {
                // Only reached when no target applies, so the framework's default search handles
                // it.
                return super.onInterceptFocusSearch(focused, direction);
            }
        }
        return focused;
    }

    @Override
    public View onFocusSearchFailed(View focused, int focusDirection, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (isFocusDirectionEnable(focusDirection)) {
            int nextPos = scrollToNextPos(focused, focusDirection);
            if (nextPos >= 0) {
                // This may be null when the target view is not attached yet.
                focused = findViewByPosition(nextPos);
            } else {
                focused = super.onFocusSearchFailed(focused, focusDirection, recycler, state);
            }
        }
        return focused;
    }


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
     * The edge check uses the last partly visible item but the first completely visible one. When
     * the target is in range, it scrolls whenever the target reaches or passes either edge, and
     * returns the target.
     */
    private int scrollToNextPos(View focused, int direction) {
        int count = getItemCount();
        int fromPos = getPosition(focused);
        int lastVisibleItemPos = findLastVisibleItemPosition();
        int firstVisibleItemPos = findFirstCompletelyVisibleItemPosition();

        int toPos = getNextViewPos(fromPos, direction);
        //在第一个位置且设置了在开头停止时，保持在当前位置
        if (!isDirectFollowOrientation(direction) || fromPos != 0 || !isStopFocusNextAtStart || !isFindOutStart(fromPos, direction)) {
            if (toPos >= 0 && toPos < count) {
                if (toPos <= firstVisibleItemPos) {
                    scrollToPosition(toPos);
                } else if (toPos >= lastVisibleItemPos) {
                    scrollToPosition(toPos);
                }
                fromPos = toPos;
            } else {
                //超出列表范围，设置了在末尾停止时保持在当前位置
                if (!isStopFocusNextAtEnd || toPos <= lastVisibleItemPos || !isFindOutEnd(fromPos, direction)) {
                    fromPos = -1;
                }
            }
        }
        return fromPos;
    }

    @Override
    public void setStopFocusNextAtEnd(boolean isStop) {
        isStopFocusNextAtEnd = isStop;
    }

    @Override
    public void setStopFocusNextAtStart(boolean isStop) {
        isStopFocusNextAtStart = isStop;
    }

    @Override
    public boolean isFindNexFocusFailed() {
        // Lets callers tell that a focus move is still pending, so they can avoid treating it as a
        // dead end.
        return isFindNexFocusFailed.get();
    }

    @Override
    public void disableFocusDirection(int direction) {
        // Only clears flags; other direction codes are ignored, and none of the methods shown
        // turns a direction back on.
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
        // Non-arrow directions such as FOCUS_FORWARD default to enabled.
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

    private boolean isDirectFollowOrientation(int direction) {
        return getOrientation() == VERTICAL ? (direction == View.FOCUS_DOWN || direction == View.FOCUS_UP) : (direction == View.FOCUS_RIGHT || direction == View.FOCUS_LEFT);
    }
}
