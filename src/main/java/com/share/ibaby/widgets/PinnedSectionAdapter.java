package com.share.ibaby.widgets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

/**
 * The adapter of a {@link SosUniversalListView}: items in sections. The first item of a section
 * shows the section's header in its row; the list pins a header of the section at its top.
 */
public abstract class PinnedSectionAdapter extends BaseAdapter implements SectionIndexer {

    static final int PINNED_HEADER_GONE = 0;
    static final int PINNED_HEADER_VISIBLE = 1;
    static final int PINNED_HEADER_PUSHED_UP = 2;

    /** Called when the last item is shown, with its position: the place to ask for more items. */
    protected abstract void onNextPageRequested(int position);

    /** Shows (displaySectionHeader: it is the first of its section) or hides the header in an item's row. */
    protected abstract void bindSectionHeader(View view, int position, boolean displaySectionHeader);

    /** The item's row, without its section header. */
    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    /** Fills the pinned header for the section of the item at the top of the list. */
    public abstract void configurePinnedHeader(View header, int position, int alpha);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = getItemView(position, convertView, parent);
        bindSectionHeader(view, position, getPositionForSection(getSectionForPosition(position)) == position);
        if (position == getCount() - 1) {
            onNextPageRequested(position);
        }
        return view;
    }

    /** How the pinned header looks when the item at the position is the first shown. */
    int getPinnedHeaderState(int position) {
        if (position < 0 || getCount() == 0) {
            return PINNED_HEADER_GONE;
        }
        int section = getSectionForPosition(position);
        if (section < 0) {
            return PINNED_HEADER_GONE;
        }
        // the last item of a section pushes the header up as the next section comes
        int nextSectionPosition = getPositionForSection(section + 1);
        if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
            return PINNED_HEADER_PUSHED_UP;
        }
        return PINNED_HEADER_VISIBLE;
    }
}
