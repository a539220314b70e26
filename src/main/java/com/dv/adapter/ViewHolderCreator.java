package com.dv.adapter;

/**
 * Makes a new row holder each time a {@link HolderAdapter} needs a new row view.
 */
public interface ViewHolderCreator<T> {

	BaseViewHolder<T> createViewHolder();
}
