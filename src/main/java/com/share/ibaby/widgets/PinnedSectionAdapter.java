package com.share.ibaby.widgets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

/**
 * Adapter of a {@link SosUniversalListView}: items grouped in sections, each section's first item
 * shows the section header, and the list keeps the current section's header pinned at its top.
 */
public abstract class PinnedSectionAdapter extends BaseAdapter implements SectionIndexer {

    public static final int PINNED_HEADER_GONE = 0;
    public static final int PINNED_HEADER_VISIBLE = 1;
    public static final int PINNED_HEADER_PUSHED_UP = 2;

    /** Called when the list shows its last item (position), so that a next page may be loaded. */
    protected abstract void onNextPageRequested(int position);

    /** Shows (isHeader) or hides the section header inside the item view at position. */
    protected abstract void bindSectionHeader(View view, int position, boolean isHeader);

    /** The item view at position, without its section header. */
    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    /** Binds the pinned header to the section of position; alpha (0..255) fades it while pushed up. */
    public abstract void configurePinnedHeader(View header, int position, int alpha);

    /** How the pinned header shows when position is the first visible item. */
    public int getPinnedHeaderState(int position) {
        if (position < 0 || getCount() == 0) {
            return PINNED_HEADER_GONE;
        }
        int section = getSectionForPosition(position);
        if (section < 0) {
            return PINNED_HEADER_GONE;
        }
        // the last item of a section pushes the header up as the next section's header arrives
        if (section + 1 < getSections().length && position == getPositionForSection(section + 1) - 1) {
            return PINNED_HEADER_PUSHED_UP;
        }
        return PINNED_HEADER_VISIBLE;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = getItemView(position, convertView, parent);
        bindSectionHeader(view, position, getPositionForSection(getSectionForPosition(position)) == position);
        if (position == getCount() - 1) {
            onNextPageRequested(position);
        }
        return view;
    }
}
