/*
 * Shows one image full screen with zoom. onCreate binds the PhotoView, wraps it in a
 * PhotoViewAttacher and hands ImageLoader either a local file URI or a server URL built from the
 * jump_image extra. While the image loads, a loading indicator shows a percentage. On completion
 * the indicator is dismissed and the attacher is refreshed, so mImage and attacher must both be
 * set before the load starts.
 */
package com.share.ibaby.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.share.ibaby.R;
import com.share.ibaby.tools.ImageLoaderHelper;
import com.share.ibaby.ui.base.BaseActivity;
import com.share.ibaby.widgets.photoview.PhotoView;
import com.share.ibaby.widgets.photoview.PhotoViewAttacher;

/**
 * 查看大图预览
 */

public class ShowBigImage extends BaseActivity {
 
	 @InjectView(R.id.photoView)
   PhotoView mImage;
	 private String imagePath;
 private String messageType ="location";
    PhotoViewAttacher attacher;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);

		//使用此ImageView构造photoview类
	 attacher = new PhotoViewAttacher(mImage);
		showLoading("正在加载中...");

		  // Holds a file path for local images or a name under the server's upload folder for
		  // remote ones.
		  imagePath = getIntent().getStringExtra("jump_image");
		// getStringExtra returns null when the extra is absent, which replaces the field's initial
		// value and sends control to the remote branch.
		messageType = getIntent().getStringExtra("message");
		if (!TextUtils.isEmpty(messageType)&&messageType.equals("location")){

			ImageLoader.getInstance().displayImage(
					"file://"+imagePath,mImage, ImageLoaderHelper.getPlainOptions(),new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String pictureUrl, View view, Bitmap bitmap) {
							dismissLoading();
							// Refreshes the attacher now that the view holds the loaded bitmap.
							attacher.update();

						}
					},new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String s, View view, int current, int total) {
							// Whole percent by integer division, for example total 2500 and
							// current 1000 gives 1000 / 25 = 40; totals under 100 show 0 because
							// total / 100 would be zero.
							int percent = total >= 100 ? current / (total / 100) : 0;
							showLoading("加载中" + percent + "%");

						}
					});
		}else {
			// Any other message value, including a missing one, loads imagePath relative to the
			// server upload folder with the same listeners.
			ImageLoader.getInstance().displayImage(
					"http://api.images.example//UploadFile/Mobbig/"+imagePath,mImage,ImageLoaderHelper.getPlainOptions(),new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String pictureUrl, View view, Bitmap bitmap) {
							dismissLoading();

							attacher.update();

						}
					},new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String s, View view, int current, int total) {
							int percent = total >= 100 ? current / (total / 100) : 0;
							showLoading("加载中" +  percent+ "%");

						}
					});

		}




	}

	@Override
	protected int getTitleLayoutId() {
		return 0;//隐藏标题栏

	}
@Override
protected void onDestroy() {
	super.onDestroy();
	
	
}
@Override
protected int getContentLayoutId() {
	return R.layout.activity_show_big_image;
}
}
