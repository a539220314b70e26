package com.share.ibaby.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list of sections ({@link PinnedSectionAdapter}) that keeps the header of the section on top
 * pinned at its top edge; the next section's header pushes it up.
 */
public class SosUniversalListView extends ListView {

    private View pinnedHeader;
    private boolean pinnedHeaderVisible;
    private int pinnedHeaderWidth;
    private int pinnedHeaderHeight;
    private PinnedSectionAdapter sectionAdapter;

    public SosUniversalListView(Context context) {
        this(context, null);
    }

    public SosUniversalListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SosUniversalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                configureHeaderView(firstVisibleItem - getHeaderViewsCount());
            }
        });
    }

    public void setPinnedHeaderView(View view) {
        pinnedHeader = view;
        if (pinnedHeader != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        sectionAdapter = adapter instanceof PinnedSectionAdapter ? (PinnedSectionAdapter) adapter : null;
        super.setAdapter(adapter);
    }

    private void configureHeaderView(int position) {
        if (pinnedHeader == null || sectionAdapter == null) {
            return;
        }
        switch (sectionAdapter.getPinnedHeaderState(position)) {
            case PinnedSectionAdapter.PINNED_HEADER_GONE:
                pinnedHeaderVisible = false;
                break;
            case PinnedSectionAdapter.PINNED_HEADER_VISIBLE:
                sectionAdapter.configurePinnedHeader(pinnedHeader, position, 255);
                if (pinnedHeader.getTop() != 0) {
                    pinnedHeader.layout(0, 0, pinnedHeaderWidth, pinnedHeaderHeight);
                }
                pinnedHeaderVisible = true;
                break;
            case PinnedSectionAdapter.PINNED_HEADER_PUSHED_UP:
                View first = getChildAt(0);
                int bottom = first != null ? first.getBottom() : pinnedHeaderHeight;
                int y = bottom < pinnedHeaderHeight ? bottom - pinnedHeaderHeight : 0;
                int alpha = pinnedHeaderHeight > 0 ? 255 * (pinnedHeaderHeight + y) / pinnedHeaderHeight : 255;
                sectionAdapter.configurePinnedHeader(pinnedHeader, position, alpha);
                if (pinnedHeader.getTop() != y) {
                    pinnedHeader.layout(0, y, pinnedHeaderWidth, pinnedHeaderHeight + y);
                }
                pinnedHeaderVisible = true;
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pinnedHeader != null) {
            measureChild(pinnedHeader, widthMeasureSpec, heightMeasureSpec);
            pinnedHeaderWidth = pinnedHeader.getMeasuredWidth();
            pinnedHeaderHeight = pinnedHeader.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pinnedHeader != null) {
            pinnedHeader.layout(0, 0, pinnedHeaderWidth, pinnedHeaderHeight);
            configureHeaderView(getFirstVisiblePosition() - getHeaderViewsCount());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedHeaderVisible) {
            drawChild(canvas, pinnedHeader, getDrawingTime());
        }
    }
}
