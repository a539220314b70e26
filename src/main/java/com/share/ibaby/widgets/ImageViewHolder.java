/*
 * Serves one given ImageView as a banner page: createView hands back that view, and updateUI asks
 * the shared Universal Image Loader instance to load the page's image address into it.
 */
package com.share.ibaby.widgets;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.share.ibaby.widgets.convenientbanner.ConvenientBanner;

/**
 * A banner page that shows one image, loaded from its address.
 */
public class ImageViewHolder implements ConvenientBanner.Holder<String> {

    private final ImageView imageView;

    public ImageViewHolder(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public View createView(Context context) {
        return imageView;
    }

    @Override
    public void updateUI(Context context, int position, String imageUrl) {
        ImageLoader.getInstance().displayImage(imageUrl, imageView);
    }
}
