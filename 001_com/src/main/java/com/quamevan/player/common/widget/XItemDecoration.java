package com.quamevan.player.common.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Spacing of a RecyclerView's items: every item gets verticalSpace below and horizontalSpace to
 * its right, with a line of lineSize in lineColor after it along the orientation and the gaps
 * filled with spaceColor (0 draws nothing). Items at given positions use a SpecialItem instead.
 */
public class XItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int lineSize;
    private final int verticalSpace;
    private final int horizontalSpace;
    private final int lineColor;
    private final int spaceColor;
    private final SparseArray<SpecialItem> specialItems = new SparseArray<>();
    private final Paint paint = new Paint();
    private final Rect rect = new Rect();

    public XItemDecoration(int orientation, int lineSize, int verticalSpace, int horizontalSpace, int lineColor, int spaceColor) {
        this.orientation = orientation;
        this.lineSize = lineSize;
        this.verticalSpace = verticalSpace;
        this.horizontalSpace = horizontalSpace;
        this.lineColor = lineColor;
        this.spaceColor = spaceColor;
    }

    public XItemDecoration addSpecialItem(SpecialItem item, int position) {
        specialItems.put(position, item);
        return this;
    }

    /** Space on each side of one item, each side painted in its own color (0 draws nothing). */
    public static class SpecialItem {
        final int[] sizes;
        final int[] colors;

        public SpecialItem(int left, int top, int right, int bottom, int color) {
            this(left, top, right, bottom, color, color, color, color);
        }

        public SpecialItem(int left, int top, int right, int bottom, int leftColor, int topColor, int rightColor, int bottomColor) {
            sizes = new int[]{left, top, right, bottom};
            colors = new int[]{leftColor, topColor, rightColor, bottomColor};
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        SpecialItem special = specialItems.get(parent.getChildAdapterPosition(view));
        if (special != null) {
            outRect.set(special.sizes[0], special.sizes[1], special.sizes[2], special.sizes[3]);
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, horizontalSpace + lineSize, verticalSpace);
        } else {
            outRect.set(0, 0, horizontalSpace, verticalSpace + lineSize);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            int l = v.getLeft(), t = v.getTop(), r = v.getRight(), b = v.getBottom();
            SpecialItem special = specialItems.get(parent.getChildAdapterPosition(v));
            if (special != null) {
                int[] s = special.sizes;
                fill(c, special.colors[0], l - s[0], t - s[1], l, b + s[3]);
                fill(c, special.colors[1], l - s[0], t - s[1], r + s[2], t);
                fill(c, special.colors[2], r, t - s[1], r + s[2], b + s[3]);
                fill(c, special.colors[3], l - s[0], b, r + s[2], b + s[3]);
            } else if (orientation == LinearLayoutManager.HORIZONTAL) {
                fill(c, spaceColor, r, t, r + horizontalSpace, b + verticalSpace);
                fill(c, spaceColor, l, b, r, b + verticalSpace);
                fill(c, lineColor, r + horizontalSpace, t, r + horizontalSpace + lineSize, b);
            } else {
                fill(c, spaceColor, l, b, r + horizontalSpace, b + verticalSpace);
                fill(c, spaceColor, r, t, r + horizontalSpace, b);
                fill(c, lineColor, l, b + verticalSpace, r, b + verticalSpace + lineSize);
            }
        }
    }

    private void fill(Canvas c, int color, int l, int t, int r, int b) {
        if (color != 0 && r > l && b > t) {
            paint.setColor(color);
            rect.set(l, t, r, b);
            c.drawRect(rect, paint);
        }
    }
}
