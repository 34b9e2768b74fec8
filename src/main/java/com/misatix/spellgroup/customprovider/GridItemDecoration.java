/*
 * Leaves coloured gaps around grid cells. getItemOffsets uses the GridLayoutManager's span lookup
 * to find each item's column, its width in columns and its row, and reserves gap space on its
 * sides and below it. onDraw then paints that reserved space around each attached child. Builder
 * reads the sizes and colour from resources and hands them to the private constructor.
 */
package com.misatix.spellgroup.customprovider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gaps of one colour between the cells of a grid: horizontalSpan between columns, verticalSpan
 * below each row (below the last row only when showLastLine is set).
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private int horizontalSpan;
    private int verticalSpan;
    private boolean showLastLine;
    private Paint paint = new Paint();

    private GridItemDecoration(Builder builder) {
        horizontalSpan = builder.horizontalSpan;
        verticalSpan = builder.verticalSpan;
        showLastLine = builder.showLastLine;
        paint.setColor(builder.color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items with no adapter position, such as ones being removed, get no offsets.
        if (position < 0) return;
        // Defaults for other layout managers: one column, with each item in its own row, so the
        // last row is the last item.
        int spanCount = 1, spanIndex = 0, spanSize = 1, row = position, lastRow = state.getItemCount() - 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
            GridLayoutManager.SpanSizeLookup lookup = manager.getSpanSizeLookup();
            spanCount = manager.getSpanCount();
            spanIndex = lookup.getSpanIndex(position, spanCount);
            spanSize = lookup.getSpanSize(position);
            row = lookup.getSpanGroupIndex(position, spanCount);
            lastRow = lookup.getSpanGroupIndex(state.getItemCount() - 1, spanCount);
        }
        // Each column gives up the same width, so cells keep equal widths.
        outRect.left = spanIndex * horizontalSpan / spanCount;
        // With 3 columns and a 30 px gap, the left/right pairs are 0/20, 10/10 and 20/0. Every
        // cell gives up 20 px, and each gap between cells is 30 px. An item two columns wide
        // starting at column 0 gets 0/10.
        outRect.right = horizontalSpan - (spanIndex + spanSize) * horizontalSpan / spanCount;
        // The last row, found through the span group index, gets no bottom gap unless showLastLine
        // is set.
        outRect.bottom = row == lastRow && !showLastLine ? 0 : verticalSpan;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Rect bounds = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Bounds include the offsets set above and the child's margins, so the three
            // rectangles fill the left gap, the right gap and the strip under the child.
            parent.getDecoratedBoundsWithMargins(child, bounds);
            c.drawRect(bounds.left, bounds.top, child.getLeft(), bounds.bottom, paint);
            c.drawRect(child.getRight(), bounds.top, bounds.right, bounds.bottom, paint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), bounds.bottom, paint);
        }
    }

    public static class Builder {
        private Context context;
        private int horizontalSpan;
        private int verticalSpan;
        private int color;
        /**
         * The last-row gap is on unless turned off; spans that are never set stay at 0 px.
         */
        private boolean showLastLine = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setHorizontalSpan(int dimenRes) {
            // Converts the dimension resource to whole pixels for the current display.
            horizontalSpan = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setVerticalSpan(int dimenRes) {
            verticalSpan = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setColorResource(int colorRes) {
            color = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder setShowLastLine(boolean showLastLine) {
            this.showLastLine = showLastLine;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
