/*
 * Draws one extra header view over a sectioned list and keeps it showing the section at the top.
 * The header is drawn outside the list's children. Both the scroll listener and each layout pass
 * call configurePinnedHeader with the first visible adapter position (list headers not counted).
 * That asks the PinnedSectionAdapter for a state, lets the adapter fill the header, and places it;
 * dispatchDraw then paints it over the rows. The header is never added as a child, so it is
 * measured and laid out here by hand, and an adapter that is not a PinnedSectionAdapter leaves it
 * hidden.
 */
package com.share.ibaby.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView of sections (a {@link PinnedSectionAdapter}) that keeps the header of the section at
 * its top pinned there; the next section's first row pushes it up.
 */
public class SosUniversalListView extends ListView {

    private View pinnedHeader;
    private boolean pinnedHeaderVisible;
    private int pinnedHeaderWidth;
    private int pinnedHeaderHeight;
    private PinnedSectionAdapter sectionAdapter;

    public SosUniversalListView(Context context) {
        super(context);
        init();
    }

    public SosUniversalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // This takes the list's scroll listener slot; ListView keeps a single scroll listener, so
        // another setOnScrollListener call replaces this one.
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Subtracting the list's header views turns a list position into an adapter
                // position; while a list header is at the top the result is negative, which gives
                // the GONE state.
                configurePinnedHeader(firstVisibleItem - getHeaderViewsCount());
            }
        });
    }

    public void setPinnedHeaderView(View view) {
        pinnedHeader = view;
        if (view != null) {
            // measureChild reads the layout params, so a header without any gets full width and
            // wrap-content height.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The check uses the adapter as passed, before ListView wraps it for its own header or
        // footer views.
        sectionAdapter = adapter instanceof PinnedSectionAdapter ? (PinnedSectionAdapter) adapter : null;
        super.setAdapter(adapter);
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
            // Placed at the top with the size measured in onMeasure; configurePinnedHeader then
            // moves it if a row is pushing it.
            pinnedHeader.layout(0, 0, pinnedHeaderWidth, pinnedHeaderHeight);
            configurePinnedHeader(getFirstVisiblePosition() - getHeaderViewsCount());
        }
    }

    private void configurePinnedHeader(int position) {
        if (pinnedHeader == null || sectionAdapter == null) {
            return;
        }
        switch (sectionAdapter.getPinnedHeaderState(position)) {
            case PinnedSectionAdapter.PINNED_HEADER_VISIBLE:
                sectionAdapter.configurePinnedHeader(pinnedHeader, position, 255);
                placePinnedHeader(0);
                pinnedHeaderVisible = true;
                break;
            case PinnedSectionAdapter.PINNED_HEADER_PUSHED_UP:
                View firstView = getChildAt(0);
                // With no first row or an unmeasured header there is nothing to push against, so
                // the header is hidden for this frame.
                if (firstView == null || pinnedHeaderHeight == 0) {
                    pinnedHeaderVisible = false;
                    break;
                }
                int bottom = firstView.getBottom();
                // Example: with a 40 px header and the section's last row ending at 25 px, y is
                // -15, so the header moves up 15 px and its alpha is 255 * 25 / 40 = 159; once
                // that bottom is at 40 px or lower, y is 0 and alpha 255.
                int y = bottom < pinnedHeaderHeight ? bottom - pinnedHeaderHeight : 0;
                sectionAdapter.configurePinnedHeader(pinnedHeader, position,
                        255 * (pinnedHeaderHeight + y) / pinnedHeaderHeight);
                placePinnedHeader(y);
                pinnedHeaderVisible = true;
                break;
            default:
                pinnedHeaderVisible = false;
                break;
        }
        // Redraws so dispatchDraw paints the header at its new place, or leaves it out.
        invalidate();
    }

    private void placePinnedHeader(int y) {
        // The header is measured at the list's full width with unbounded height, and the stored
        // size is used by later layout calls.
        if (pinnedHeader.isLayoutRequested()) {
            // its texts changed: the header is no child, so measure it here again
            pinnedHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinnedHeaderWidth = pinnedHeader.getMeasuredWidth();
            pinnedHeaderHeight = pinnedHeader.getMeasuredHeight();
        }
        // Laid out again only when its place changed or a measure is pending, which spares work on
        // most scroll frames.
        if (pinnedHeader.getTop() != y || pinnedHeader.isLayoutRequested()) {
            pinnedHeader.layout(0, y, pinnedHeaderWidth, pinnedHeaderHeight + y);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedHeaderVisible) {
            // Drawn after the rows so it covers them.
            drawChild(canvas, pinnedHeader, getDrawingTime());
        }
    }
}
