package com.share.ibaby.widgets.convenientbanner;

/**
 * Makes the holder of one page of a {@link ConvenientBanner}: an object that is a
 * {@link ConvenientBanner.Holder}.
 */
public interface CBViewHolderCreator {
    Object createHolder();
}
