/*
 * Lays its adapter's views out in pages of nine cells, three per row, with pages one pager width
 * apart so only the current page lies inside its bounds. The adapter keeps a reference to the
 * pager, and every notify call rebuilds all children through populate. populate offers each
 * position a previous view whose tagged item holds an equal grid, clamps the current page and
 * reports the page count. onMeasure and onLayout read the size fields set by setGridSize.
 */
package net.fennora.custom.home.palace_grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The 9-grid pager (written from PalaceGridHolder): shows its adapter's cells 3 x 3 a page, pages side
 * by side, the current page in view. Every adapter change lays the cells out again, passing each
 * position's old view back to the adapter for reuse.
 */
public class PalaceGridPager extends ViewGroup {
    public static final int COLUMNS = 3;
    public static final int ROWS = 3;

    @Nullable
    private Adapter mAdapter;
    /**
     * A zero item size means onMeasure derives the cell size from the pager's size; the spacing
     * enters that derivation and the gaps in onLayout.
     */
    private int itemWidth, itemHeight, horizontalSpacing, verticalSpacing;
    private float horizontalMinPageOffset;
    private int currentItem;
    @Nullable
    private OnLayoutChangedListener layoutChangedListener;
    @Nullable
    private OnPageChangeListener pageChangeListener;

    public PalaceGridPager(Context context) {
        this(context, null);
    }

    public PalaceGridPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** The pager's list adapter; the holder tells it of each change. */
    public abstract static class Adapter {
        /**
         * Set by setAdapter; until then the notify methods do nothing.
         */
        @Nullable
        PalaceGridPager pager;

        public abstract int getCount();

        public abstract Object getItem(int position);

        public abstract long getItemId(int position);

        public abstract View getView(int position, View convertView, ViewGroup parent);

        public void notifyDataSetChanged() {
            if (pager != null) pager.populate();
        }

        /**
         * The finer notifications do the same work: each one rebuilds every cell.
         */
        public void notifyItemInserted(int position) {
            notifyDataSetChanged();
        }

        public void notifyItemRangeInserted(int position, int count) {
            notifyDataSetChanged();
        }

        public void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }
    }

    public void setAdapter(@Nullable Adapter adapter) {
        mAdapter = adapter;
        if (adapter != null) adapter.pager = this;
        populate();
    }

    void populate() {
        // Old children are copied out before removeAllViews, so their views can still be offered
        // for reuse below.
        List<View> old = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) old.add(getChildAt(i));
        removeAllViews();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View convert = null;
            // a cell's old view is offered to the adapter, which keeps it when the grid is the same
            for (View v : old) {
                Object tag = v.getTag(net.fennora.custom.home.R.id.tag_palace_grid);
                // Matches on an equal PalaceGrid taken from the item stored under the view's tag;
                // the first match wins.
                if (tag instanceof PalaceGridItem && ((PalaceGridItem) tag).palaceGrid.equals(mAdapter.getItem(i))) {
                    convert = v;
                    break;
                }
            }
            View view = mAdapter.getView(i, convert, this);
            if (view != null) addView(view);
        }
        // Keeps the current page valid after the count shrinks: on page 2 with only 9 cells left,
        // it moves to page 0.
        if (currentItem >= getPageCount()) currentItem = Math.max(0, getPageCount() - 1);
        if (layoutChangedListener != null) layoutChangedListener.onLayoutChanged(getPageCount());
        requestLayout();
    }

    public void setCurrentItem(int position) {
        // Out-of-range or unchanged positions are ignored, so the listener fires only on a real
        // change.
        if (position < 0 || position >= getPageCount() || position == currentItem) return;
        currentItem = position;
        if (pageChangeListener != null) pageChangeListener.onPageSelected(position);
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public int getPageCount() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        // Ceiling division by nine: 0 cells give 0 pages, 9 give 1 and 10 give 2.
        return (count + COLUMNS * ROWS - 1) / (COLUMNS * ROWS);
    }

    public void setGridSize(int itemWidth, int itemHeight, int horizontalSpacing, int verticalSpacing) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        requestLayout();
    }

    public void setHorizontalMinPageOffset(float horizontalMinPageOffset) {
        this.horizontalMinPageOffset = horizontalMinPageOffset;
    }

    public void setOnLayoutChangedListener(@Nullable OnLayoutChangedListener l) {
        layoutChangedListener = l;
    }

    public void setOnPageChangeListener(@Nullable OnPageChangeListener l) {
        pageChangeListener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // Without a fixed size a cell gets a third of the width less two spacings: width 1080 and
        // spacing 30 give (1080 - 60) / 3 = 340.
        int cw = itemWidth > 0 ? itemWidth : (w - 2 * horizontalSpacing) / COLUMNS;
        int ch = itemHeight > 0 ? itemHeight : (h - 2 * verticalSpacing) / ROWS;
        for (int i = 0; i < getChildCount(); i++) {
            // A negative derived size is raised to 0 before the EXACTLY spec is built.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(Math.max(cw, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(ch, 0), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pageWidth = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int page = i / (COLUMNS * ROWS), cell = i % (COLUMNS * ROWS);
            // Each page is shifted by whole pager widths from the current one: with current page
            // 0, width 1080, cell width 340 and spacing 30, child 10 (page 1, column 1) gets left
            // 1080 + 370 = 1450.
            int left = (page - currentItem) * pageWidth + (cell % COLUMNS) * (child.getMeasuredWidth() + horizontalSpacing);
            // Rows start at the top edge, one cell height plus spacing apart.
            int top = (cell / COLUMNS) * (child.getMeasuredHeight() + verticalSpacing);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
