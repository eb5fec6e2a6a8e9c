/*
 * Grid layout manager that takes over D-pad focus movement inside a RecyclerView. For each focus
 * search it turns the direction into a position offset and applies the stop flags at list edges,
 * either keeping the current item or rejecting the target. It then scrolls the target into view if
 * it is not completely visible and hands focus to the target's view. If the scroll has not yet
 * produced that view, a short main-thread timer retries the focus request. Per-direction enable
 * flags let callers block movement; then the current view is returned and focus stays where it is.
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

public class NewAutoLayoutManager extends GridLayoutManager implements FocusFindStateListener {

    /**
     * Set true when the target view was not attached yet and a delayed focus retry was started;
     * every retry tick resets it to false.
     */
    private AtomicBoolean isFindNexFocusFailed=new AtomicBoolean(false);

    /**
     * Per-direction switches read by isFocusDirectionEnable; disableFocusDirection turns them off
     * one at a time.
     */
    public boolean isEnableFocusLeft=true;
    public boolean isEnableFocusRight=true;
    public boolean isEnableFocusUp=true;
    public boolean isEnableFocusDown=true;

    /**
     * When true, moving past the first or last item gives the current position, so focus stays on
     * it; when false the target becomes -1 and the superclass decides. init overrides both initial
     * values to false.
     */
    public boolean isStopFocusNextAtStart=true;
    public boolean isStopFocusNextAtEnd =true;


    public NewAutoLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        init();
    }


    public NewAutoLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        init();
    }


    public NewAutoLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        isEnableFocusLeft=true;
        isEnableFocusRight=true;
        isEnableFocusUp=true;
        isEnableFocusDown=true;
        // Field initializers run before the constructor body, so these assignments win: a new
        // manager starts with both stop flags off.
        isStopFocusNextAtStart=false;
        isStopFocusNextAtEnd =false;
    }

    /**
     * Runs when the normal search finds nothing. It returns the computed grid target's view if
     * that view exists, otherwise the current view. The superclass result is used only when no
     * target position comes back, and a disabled direction returns the current view unchanged.
     */
    @Override
    public View onFocusSearchFailed(View focused, int focusDirection, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if(isFocusDirectionEnable(focusDirection)){
            int nextPos= scrollToNextPos(focused,focusDirection);
            if(nextPos>0){
                final View view =findViewByPosition(nextPos);
                if(view!=null) {
                    focused=view;
                }
            }else {
                focused= super.onFocusSearchFailed(focused,focusDirection,recycler,state);
            }
        }
        return focused;
    }

    /**
     * RecyclerView uses a non-null result here in place of its own search, so returning focused
     * keeps focus on the current item. The retry flag is cleared at the start of each search.
     */
    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        if(isFocusDirectionEnable(direction)){
            isFindNexFocusFailed.set(false);
            int nextPos= scrollToNextPos(focused,direction);
            // nextPos is -1 when the target lies outside the adapter range; then the superclass
            // decides.
            if(nextPos>=0){
                final View view = findViewByPosition(nextPos);
                if(view!=null) {
                    focused=view;
                }else {
                    // The target was scrolled to but its view is not attached yet, so focus is
                    // requested later, after layout has placed it.
                    isFindNexFocusFailed.set(true);
                    final AtomicBoolean hasRequested=new AtomicBoolean(false);
                    // Weak reference so the pending timer does not keep the previously focused
                    // view from being collected.
                    final WeakReference<View> holdFocused=new WeakReference<>(focused);
                    // intervalRange(start 0, count 5, delay 0, period 100) emits five ticks on the
                    // main thread at 0, 100, 200, 300 and 400 ms.
                    Observable.intervalRange(0,5, 0, 100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    isFindNexFocusFailed.set(false);
                                    final View vNew = findViewByPosition(nextPos);
                                    // Requests focus at most once, and only when the target view
                                    // now exists, the view focused when the search began is still
                                    // the focused child (focus has not moved elsewhere meanwhile),
                                    // and the target is at least partly visible.
                                    if (!hasRequested.get()
                                            && vNew != null
                                            && holdFocused.get() != null
                                            && holdFocused.get() == getFocusedChild()
                                            && isViewPartiallyVisible(vNew, true, true)) {
                                        hasRequested.set(true);
                                        vNew.requestFocus();
                                    }
                                }
                            });
                }
            }else {
                focused= super.onInterceptFocusSearch(focused,direction);
            }
        }
        return focused;
    }

    /**
     * Computes the target position for a move from focused. If the target is inside the adapter
     * but outside the completely visible range, it scrolls so the target becomes visible. Returns
     * the target or -1. The scroll only requests a layout, so the target's view may still be
     * missing right after this returns.
     */
    public int scrollToNextPos(View focused, int direction){
        int fromPos = getPosition(focused);
        //如果要进行滚动来让下一个View可见
        int lastVisibleItemPos= findLastCompletelyVisibleItemPosition();
        int firstVisibleItemPos= findFirstCompletelyVisibleItemPosition();
        int toPos=getNextViewPos(fromPos,direction);
        if(isInNormalRange(toPos)) {
            if (toPos<firstVisibleItemPos|| toPos>lastVisibleItemPos){
                scrollToPosition(toPos);
            }
        }else{
            toPos=-1;
        }
        return toPos;
    }

    /**
     * Adds the direction's offset to fromPos, then handles edges. Along the scroll axis,
     * overshooting the start gives fromPos or -1 depending on isStopFocusNextAtStart. Overshooting
     * the end snaps to the last item when that item sits in the target's row, otherwise it gives
     * fromPos or -1 depending on isStopFocusNextAtEnd.
     */
    protected int getNextViewPos(int fromPos,int direction) {
        int offset =calcOffsetToNextView(direction);
        int toPos = fromPos + offset;
        boolean isHitBorder = hitBorder(fromPos, offset);
        boolean isDirectFollowOrientation=isDirectFollowOrientation(direction);
        if (isDirectFollowOrientation) {
            if(!isInNormalRange(toPos)) {
                if (toPos < 0) {
                    if (isStopFocusNextAtStart) {
                        toPos=fromPos ;
                    } else {
                        toPos = -1;
                    }
                } else if (getItemCount() > 0 && toPos > getItemCount() - 1) {
                    if (fromPos < getItemCount() - 1) {
                        // Example: spanCount 4, 10 items, moving down from 7 gives 11; 9/4 and
                        // 11/4 are both row 2, so the target becomes item 9 in the shorter last
                        // row. From 9 itself, fromPos < 9 fails and the end flag decides.
                        if ((getItemCount() - 1)/getSpanCount() == toPos/getSpanCount()) {
                            toPos = getItemCount() - 1;
                        } else {
                            if (isStopFocusNextAtEnd) {
                                toPos = fromPos ;
                            } else {
                                toPos = -1;
                            }
                        }
                    } else {
                        if (isStopFocusNextAtEnd) {
                            toPos = fromPos ;
                        } else {
                            toPos = -1;
                        }
                    }
                }else {
                    if (isStopFocusNextAtEnd) {
                        toPos = fromPos ;
                    } else {
                        toPos = -1;
                    }
                }
            }
        } else {
            // Moves across the axis never clamp: leaving the current row or column gives -1.
            if (isHitBorder) {
                toPos=-1;
            }
        }
        return toPos;
    }

    private boolean isInNormalRange(int pos){
        return pos>=0&&pos<getItemCount();
    }
    /**
     * True when the direction runs along the scroll axis: up/down for VERTICAL, left/right
     * otherwise.
     */
    private boolean isDirectFollowOrientation(int direction){
        if(getOrientation()==VERTICAL){
            return direction==View.FOCUS_DOWN||direction==View.FOCUS_UP;
        }else {
            return direction==View.FOCUS_RIGHT||direction==View.FOCUS_LEFT;
        }
    }

    /**
     * Vertical grids step by 1 sideways and by spanCount up or down; horizontal grids swap the
     * two. Any other direction or orientation gives 0. These steps treat every item as one span
     * wide.
     */
    protected int calcOffsetToNextView(int direction) {
        int offset=0;
        int spanCount=getSpanCount();
        if(getOrientation()==VERTICAL) {
            switch (direction) {
                case View.FOCUS_LEFT:
                    offset=-1;
                    break;
                case View.FOCUS_UP:
                    offset = -spanCount;
                    break;
                case View.FOCUS_RIGHT:
                    offset = 1;
                    break;
                case View.FOCUS_DOWN:
                    offset = spanCount;
                    break;
            }
        }else if(getOrientation()==HORIZONTAL) {
            switch (direction) {
                case View.FOCUS_LEFT:
                    offset = -spanCount;
                    break;
                case View.FOCUS_UP:
                    offset=-1;
                    break;
                case View.FOCUS_RIGHT:
                    offset = spanCount;
                    break;
                case View.FOCUS_DOWN:
                    offset = 1;
                    break;
            }
        }
        return offset;
    }

    /**
     * For a step of 1, checks whether the span index leaves 0..spanCount-1. With spanCount 4, item
     * 7 has index 3: +1 gives 4 and hits the border, while -1 gives 2 and does not.
     */
    private boolean hitBorder(int from,int offset) {
        boolean hitBorder=false;
        int spanCount=getSpanCount();
        if(Math.abs(offset)==1){
            int spanIndex=from%spanCount;
            if(spanIndex+offset<0||spanIndex+offset>=spanCount){
                hitBorder=true;
            }
        }else{
            int newPos=from+offset;
            if(newPos<0||newPos>=spanCount){
                hitBorder=true;
            }
        }
        return hitBorder;
    }


    @Override
    public void setStopFocusNextAtEnd(boolean stopFocusNextAtEnd) {
        isStopFocusNextAtEnd =stopFocusNextAtEnd;
    }


    @Override
    public void setStopFocusNextAtStart(boolean stopFocusNextAtStart) {
        this.isStopFocusNextAtStart =stopFocusNextAtStart;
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
        switch (direction){
            case View.FOCUS_LEFT:
                isEnableFocusLeft=false;
                break;
            case View.FOCUS_UP:
                isEnableFocusUp=false;
                break;
            case View.FOCUS_RIGHT:
                isEnableFocusRight=false;
                break;
            case View.FOCUS_DOWN:
                isEnableFocusDown=false;
                break;
        }
    }

    /**
     * Directions other than the four arrows always count as enabled.
     */
    @Override
    public boolean isFocusDirectionEnable(int direction) {
        boolean result=true;
        switch (direction){
            case View.FOCUS_LEFT:
                result= isEnableFocusLeft;
                break;
            case View.FOCUS_UP:
                result= isEnableFocusUp;
                break;
            case View.FOCUS_RIGHT:
                result= isEnableFocusRight;
                break;
            case View.FOCUS_DOWN:
                result= isEnableFocusDown;
                break;
        }
        return result;
    }

    public boolean isEndPos(int fromPos) {
        int size=0;
        for (int i=fromPos;i<getItemCount();i++){
            size+=getSpanSizeLookup().getSpanSize(fromPos);
            if(size>getSpanCount()){
                break;
            }
        }
        return size<=getSpanCount();
    }
}
