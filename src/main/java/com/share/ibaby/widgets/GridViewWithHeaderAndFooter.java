/*
 * Wraps the caller's adapter so that each added header fills one whole row of the grid. The
 * header's container sits in the row's first cell, and invisible fillers of the same height take
 * the other cells. The wrapper's cell count is the headers times the columns, plus the caller's
 * items. Every position lookup therefore subtracts the header cells before reaching the caller's
 * adapter, and item clicks are shifted the same way. The column count is cached in the wrapper and
 * refreshed by each notifyDataSetChanged; onMeasure forces that refresh when the grid's column
 * count has changed.
 */
package com.share.ibaby.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView that shows header views above its cells, each across the grid's full width.
 * A header takes one row: its first cell holds the header, the other cells of the row are empty.
 * Item clicks report the position in the caller's own adapter (headers not counted).
 */
public class GridViewWithHeaderAndFooter extends GridView {

    /**
     * Each header is held inside its FullWidthLayout container; the order of this list is the
     * order of the header rows at the top of the grid.
     */
    private final List<FullWidthLayout> headers = new ArrayList<FullWidthLayout>();
    private HeaderGridAdapter headerAdapter;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Headers may be added before or after setAdapter; when an adapter exists, the wrapper is
     * notified so the new header row appears and the caller's items move down one row of cells.
     */
    public void addHeaderView(View view) {
        FullWidthLayout container = new FullWidthLayout(getContext());
        container.addView(view);
        headers.add(container);
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter drops the wrapper, so headers added later are only stored until the next
        // setAdapter.
        headerAdapter = adapter == null ? null : new HeaderGridAdapter(adapter);
        super.setAdapter(headerAdapter);
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions arrive in wrapper cells; with 2 headers and 3 columns, cell 6 is the
                // caller's item 0, while cells 0 to 5 (headers and fillers) give a negative value
                // and are not passed on.
                int itemPosition = position - headerCells();
                if (itemPosition >= 0) {
                    listener.onItemClick(parent, view, itemPosition, id);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The real column count is only known after measuring; when it differs from the count the
        // wrapper last used, the notify recounts the header cells so a header row spans the
        // current number of columns.
        if (headerAdapter != null && headerAdapter.columns != columns()) {
            headerAdapter.notifyDataSetChanged();
        }
    }

    private int columns() {
        // Clamped to at least 1 so the header arithmetic, and the division and modulo in getView,
        // never work with zero or a negative column count.
        return Math.max(1, getNumColumns());
    }

    private int headerCells() {
        return headers.size() * columns();
    }

    /** Holds a header and measures it to the width of the whole grid instead of one column. */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The spec handed to a cell is one column wide; the grid's inner width (its measured
            // width less its horizontal padding) replaces it so the header spans all columns.
            // Before the grid has a measured width, the column spec is kept.
            int gridWidth = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            if (gridWidth > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(gridWidth, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** Fills the rest of a header's row, as high as the header. */
    private static class RowFiller extends View {
        private final View header;

        RowFiller(Context context, View header) {
            super(context);
            this.header = header;
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Height copies the header's measured height so all cells of the row line up; the
            // filler stays invisible, so it only takes space.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
        }
    }

    private class HeaderGridAdapter extends BaseAdapter {
        private final ListAdapter adapter;
        /**
         * Cached column count used by every position calculation in the wrapper; it changes only
         * in notifyDataSetChanged, so counts stay consistent between calls.
         */
        int columns = columns();

        HeaderGridAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Changes in the caller's adapter are passed on, so the grid refreshes the combined
            // cells too.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public void notifyDataSetChanged() {
            // The columns are recounted before the grid asks for getCount again, so the header
            // cell total follows the current column count.
            columns = columns();
            super.notifyDataSetChanged();
        }

        private int headerCells() {
            return headers.size() * columns;
        }

        @Override
        public int getCount() {
            // Example: 1 header, 4 columns and 10 items give 14 cells; cells 0 to 3 are the header
            // row and cell 4 is item 0.
            return headerCells() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCells() ? null : adapter.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return headers.isEmpty() && adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            // Header and filler cells are disabled, so the grid neither selects nor clicks them.
            return position >= headerCells() && adapter.isEnabled(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // header cells are never recycled into item cells
            return position < headerCells() ? AdapterView.ITEM_VIEW_TYPE_IGNORE
                    : adapter.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < headerCells()) {
                // position / columns picks the header row; with 3 columns, cell 4 belongs to
                // header 1 and, not being a multiple of 3, gets a filler. Fillers are built anew
                // each time because cells of the ignored view type are not recycled.
                FullWidthLayout header = headers.get(position / columns);
                if (position % columns == 0) {
                    return header;
                }
                return new RowFiller(parent.getContext(), header);
            }
            // Because header cells use the ignored view type, convertView here only ever comes
            // from the caller's own item views.
            return adapter.getView(position - headerCells(), convertView, parent);
        }
    }
}
