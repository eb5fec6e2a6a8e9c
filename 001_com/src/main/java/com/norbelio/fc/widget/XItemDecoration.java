package com.norbelio.fc.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Spacing between list items: each item keeps horizontalSpace to its right and verticalSpace
 * below it, plus a divider of dividerSize (drawn in dividerColor, inset by dividerPadding) after
 * it along the list orientation. Special items at given adapter positions use their own offsets,
 * filled with their colour; colour 0 draws nothing.
 */
public class XItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation, dividerSize, verticalSpace, horizontalSpace, dividerColor, dividerPadding;
    private final SparseArray<SpecialItem> specialItems = new SparseArray<>();
    private final Paint paint = new Paint();

    public XItemDecoration(int orientation, int dividerSize, int verticalSpace, int horizontalSpace, int dividerColor, int dividerPadding) {
        this.orientation = orientation;
        this.dividerSize = dividerSize;
        this.verticalSpace = verticalSpace;
        this.horizontalSpace = horizontalSpace;
        this.dividerColor = dividerColor;
        this.dividerPadding = dividerPadding;
    }

    public XItemDecoration addSpecialItem(SpecialItem item, int position) {
        specialItems.put(position, item);
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        SpecialItem s = specialItems.get(parent.getChildAdapterPosition(view));
        if (s != null) {
            outRect.set(s.left, s.top, s.right, s.bottom);
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, horizontalSpace + dividerSize, verticalSpace);
        } else {
            outRect.set(0, 0, horizontalSpace, verticalSpace + dividerSize);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            int l = v.getLeft(), t = v.getTop(), r = v.getRight(), b = v.getBottom();
            SpecialItem s = specialItems.get(parent.getChildAdapterPosition(v));
            if (s != null && s.color != 0) {
                paint.setColor(s.color);
                c.drawRect(l - s.left, t - s.top, r + s.right, t, paint);
                c.drawRect(l - s.left, b, r + s.right, b + s.bottom, paint);
                c.drawRect(l - s.left, t, l, b, paint);
                c.drawRect(r, t, r + s.right, b, paint);
            } else if (s == null && dividerSize > 0 && dividerColor != 0) {
                paint.setColor(dividerColor);
                if (orientation == LinearLayoutManager.HORIZONTAL) {
                    c.drawRect(r + horizontalSpace, t + dividerPadding, r + horizontalSpace + dividerSize, b - dividerPadding, paint);
                } else {
                    c.drawRect(l + dividerPadding, b + verticalSpace, r - dividerPadding, b + verticalSpace + dividerSize, paint);
                }
            }
        }
    }

    public static class SpecialItem {
        final int left, top, right, bottom, color;

        public SpecialItem(int left, int top, int right, int bottom, int color) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.color = color;
        }
    }
}
