package com.share.ibaby.widgets;

import android.view.View;

/**
 * The {@link PinnedSectionAdapter} in the form that KdgTypeTwoActivity writes: updateHeader shows or
 * hides an item's section header, bindHeader binds the pinned header, and onHeaderRecycled tells that
 * the pinned header leaves a section to show another one.
 */
public abstract class SectionAdapter extends PinnedSectionAdapter {

    private int pinnedSection = -1;

    protected abstract void onHeaderRecycled(int section);

    protected abstract void updateHeader(View rootView, int position, boolean isDirty);

    public abstract void bindHeader(View rootView, int section, int position);

    @Override
    protected final void onNextPageRequested(int position) {
    }

    @Override
    protected final void bindSectionHeader(View view, int position, boolean isHeader) {
        updateHeader(view, position, isHeader);
    }

    @Override
    public final void configurePinnedHeader(View header, int position, int alpha) {
        int section = getSectionForPosition(position);
        if (pinnedSection >= 0 && pinnedSection != section) {
            onHeaderRecycled(pinnedSection);
        }
        pinnedSection = section;
        bindHeader(header, section, position);
    }
}
