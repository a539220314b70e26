package com.share.ibaby.tools;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.share.ibaby.R;

/**
 * Shows images from the net in image views, through Universal Image Loader (cached in memory
 * and on disk).
 */
public class ImageLoader {

    /** Shows the image at url; the default picture while it loads, for an empty url or on failure. */
    public static void display(String url, ImageView imageView) {
        displayWithPlaceholder(url, imageView, R.drawable.default_img_bkg);
    }

    /** Shows the image at url; the given picture while it loads, for an empty url or on failure. */
    public static void display(String url, ImageView imageView, int defaultImage) {
        displayWithPlaceholder(url, imageView, defaultImage);
    }

    public static void displayImage(String url, ImageView imageView, int defaultImage) {
        displayWithPlaceholder(url, imageView, defaultImage);
    }

    public static void displayWithPlaceholder(String url, ImageView imageView, int placeholder) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .build();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
