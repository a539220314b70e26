package com.share.ibaby.widgets;

import android.view.View;

/**
 * A {@link PinnedSectionAdapter} under other names: updateHeader() shows or hides the header in
 * an item's row, bindHeader() fills the pinned header, onHeaderRecycled() tells that the pinned
 * header leaves a section. All items come at once (no further pages).
 */
public abstract class SectionAdapter extends PinnedSectionAdapter {

    private int pinnedSection = -1;

    protected abstract void onHeaderRecycled(int section);

    /** Shows (isDirty: the item is the first of its section) or hides the header in an item's row. */
    protected abstract void updateHeader(View rootView, int position, boolean isDirty);

    public abstract void bindHeader(View rootView, int section, int position);

    @Override
    protected void onNextPageRequested(int position) {
    }

    @Override
    protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
        updateHeader(view, position, displaySectionHeader);
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        int section = getSectionForPosition(position);
        if (section != pinnedSection) {
            if (pinnedSection != -1) {
                onHeaderRecycled(pinnedSection);
            }
            pinnedSection = section;
        }
        bindHeader(header, section, position);
    }
}
