/*
 * Draws grid dividers for a RecyclerView. getItemOffsets reserves a gap of width to the right of
 * each cell that is not in the last column, and a gap of height below each cell that is not in the
 * last row. onDraw then fills those same gaps with the paint colour. Header and footer items,
 * counted from the start and the end of the adapter, are left out through cellIndex. Instances
 * come only from the Builder, whose unset fields stay 0.
 */
package com.solsara.app.secretalbum.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid divider: a line of the given colour, height (between rows) and width (between columns)
 * between the cells; header and footer items get none.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height;
    private final int width;
    private final int headerCount;
    private final int footerCount;

    private RecycleViewDivider(Builder builder) {
        paint.setColor(builder.color);
        height = builder.height;
        width = builder.width;
        headerCount = builder.headerCount;
        footerCount = builder.footerCount;
    }

    public static Builder builder() {
        return new Builder();
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Any layout manager that is not a grid is treated as a single column.
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    /**
     * Index among the cells, or -1 for a header or footer item.
     */
    private int cellIndex(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Example: 20 items with 1 header and 1 footer give 18 cells. Adapter position 0 gives
        // index -1, a header; position 19 gives index 18, which is not below 18, so it is a footer
        // and also -1.
        int cells = state.getItemCount() - headerCount - footerCount;
        int index = position - headerCount;
        return position == RecyclerView.NO_POSITION || index < 0 || index >= cells ? -1 : index;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int index = cellIndex(view, parent, state);
        if (index < 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int spanCount = spanCount(parent);
        int cells = state.getItemCount() - headerCount - footerCount;
        boolean lastColumn = (index + 1) % spanCount == 0;
        // Example with 3 columns and 7 cells: the last row is 6/3 = 2, so only index 6 is in it.
        // Index 5 is in row 1 and gets a bottom gap, and (5+1)%3 == 0 marks it as last column, so
        // it gets no right gap.
        boolean lastRow = index / spanCount == (cells - 1) / spanCount;
        outRect.set(0, 0, lastColumn ? 0 : width, lastRow ? 0 : height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Rect offsets = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Offsets are recomputed with the same rule as layout, so the painted strips match the
            // gaps exactly; the right strip runs down through the bottom gap to fill the corner
            // where two gaps meet.
            getItemOffsets(offsets, child, parent, state);
            if (offsets.right > 0) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + offsets.right,
                        child.getBottom() + offsets.bottom, paint);
            }
            if (offsets.bottom > 0) {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(),
                        child.getBottom() + offsets.bottom, paint);
            }
        }
    }

    public static class Builder {
        private int color;
        private int height;
        private int width;
        private int headerCount;
        private int footerCount;

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder headerCount(int headerCount) {
            this.headerCount = headerCount;
            return this;
        }

        public Builder footerCount(int footerCount) {
            this.footerCount = footerCount;
            return this;
        }

        public RecycleViewDivider build() {
            return new RecycleViewDivider(this);
        }
    }
}
