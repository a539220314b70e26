package com.share.ibaby.tools;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.dv.Utils.Logger;
import com.dv.Utils.StringUtils;
import com.share.ibaby.R;

public class ImageLoaderHelper {
	private static DisplayImageOptions defaultOptions = null;
	private static DisplayImageOptions plainOptions = null;
	private static ImageLoader imageLoader = ImageLoader.getInstance();
	private static DisplayImageOptions cachedOptions = null;

	public static DisplayImageOptions getDefaultOptions() {
		if (plainOptions == null) {
			plainOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.default_img_bkg)
					.showImageForEmptyUri(R.drawable.default_img_bkg)
					.showImageOnFail(R.drawable.default_img_bkg).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new SimpleBitmapDisplayer())
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		}
		return plainOptions;
	}

	public static DisplayImageOptions getPlainOptions() {
		if (defaultOptions == null) {
			defaultOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.default_img_bkg)
					.showImageForEmptyUri(R.drawable.default_img_bkg)
					.showImageOnFail(R.drawable.default_img_bkg).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new SimpleBitmapDisplayer())
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		}
		return defaultOptions;
	}

	public static void displayImage(String url, ImageView imageView) {
		if (StringUtils.isEmpty(url)) {
			displayResource(R.drawable.default_img_bkg, imageView);
		} else {
			try {
				imageLoader.displayImage(url, imageView, getDefaultOptions());
			} catch (Exception e) {
                Logger.logInfoMessage("image URl"+url+"NotFound");
			}
		}
	}

	public static void displayImageWithFallback(String url,
			ImageView imageView, int fallback) {
		if (StringUtils.isEmpty(url)) {
			displayResource(fallback, imageView);
		} else {
			imageLoader.displayImage(
					url,
					imageView,
					new DisplayImageOptions.Builder()
							.showImageOnLoading(fallback)
							.showImageForEmptyUri(fallback)
							.showImageOnFail(fallback)
							.resetViewBeforeLoading(true)
							.cacheInMemory(true)
							.bitmapConfig(Bitmap.Config.RGB_565)
							.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
							.build());
		}
	}

	public static void displayPlainImage(String url, ImageView imageView) {
		imageLoader.displayImage(url, imageView, getPlainOptions());
	}

	public static void displayLocalFile(String path, ImageView imageView) {
		if (StringUtils.isEmpty(path)) {
			displayResource(R.drawable.default_img_bkg, imageView);
		} else {
			imageLoader.displayImage("file://" + path, imageView, getDefaultOptions());
		}
	}

	public static void displayResource(int resourceId, ImageView imageView) {

		try {
			imageLoader.displayImage("drawable://" + resourceId, imageView); // Default options
		} catch (Exception e) {
			displayResource(R.drawable.default_img_bkg, imageView);
		}
	}
}
