/*
 * Lists image albums (ImageBucket) with a name, an image count and a cover taken from the first
 * image of each bucket. The cover is loaded through BitmapCache with imageCallback. Before each
 * load the ImageView is tagged with the source path, and the callback only sets a bitmap whose
 * path still equals that tag, so a recycled row does not show another bucket's cover. The
 * selection icon is always hidden here.
 */
package com.share.ibaby.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.share.ibaby.R;
import com.share.ibaby.tools.img.BitmapCache;
import com.share.ibaby.tools.img.ImageBucket;

import java.util.List;

public class ImageBucketAdapter extends BaseAdapter {

	final String logTag = getClass().getSimpleName();

	BitmapCache bitmapCache = null;

	public ImageBucketAdapter(Activity act, List<ImageBucket> list) {
		this.activity = act;
		this.buckets = list;
		bitmapCache = new BitmapCache();
	}
	// 加载Bitmap的回调接口
	BitmapCache.ImageCallback imageCallback = new BitmapCache.ImageCallback() {
		// params[0] is taken as the source path passed to display. A null bitmap, a null view or a
		// path that no longer matches the tag is only logged.
		@Override
		public void onImageLoaded(ImageView imageView, Bitmap bitmap,
				Object... params) {
			if (imageView != null && bitmap != null) {
				String url = (String) params[0];
				if (url != null && url.equals((String) imageView.getTag())) { // 避免图片错位
                    imageView.setImageBitmap(bitmap);
				} else {
					Log.e(logTag, "callback, bmp not match");
				}
			} else {
				Log.e(logTag, "callback, bmp null");
			}
		}
	};

	List<ImageBucket> buckets;
	Activity activity;

	@Override
	public int getCount() {
		// A null list gives an empty adapter rather than an error.
		if (buckets != null) {
			return buckets.size();
		} else {
			return 0;
		}
		
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BucketHolder holder;
		if (convertView == null) {
			holder = new BucketHolder();
			convertView = View.inflate(activity,
					R.layout.view_image_bucket_item, null);
			holder.coverView = (ImageView) convertView.findViewById(R.id.image);
			holder.checkView = (ImageView) convertView.findViewById(R.id.isselected);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.countView = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		} else {
			holder = (BucketHolder) convertView.getTag();
		}

		ImageBucket item = buckets.get(position);
		holder.countView.setText(item.count + "");
		holder.nameView.setText(item.bucketName);
		// Bucket rows are never shown as selected, so the check icon is hidden on every bind,
		// including recycled rows.
		holder.checkView.setVisibility(View.GONE);
		// A bucket with no images gets its cover cleared, so a recycled row does not keep an old
		// picture.
		if (item.imageList != null && item.imageList.size() > 0) {
			String thumbPath = item.imageList.get(0).thumbnailPath;
			String sourcePath = item.imageList.get(0).imagePath;
			// 防止item复用时依然显示之前的cover
			holder.coverView.setTag(sourcePath);
			bitmapCache.display(holder.coverView, thumbPath, sourcePath,
					imageCallback);
		} else {
			holder.coverView.setImageBitmap(null);
			Log.e(logTag, "no images in bucket " + item.bucketName);
		}

		return convertView;
	}
	
	class BucketHolder{
		private ImageView coverView;
		private ImageView checkView;
		private TextView nameView;
		private TextView countView;
	}
}
