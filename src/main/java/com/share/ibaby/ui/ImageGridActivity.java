/*
 * Shows a grid of the image items passed in the launching intent and, on confirm, scales and saves
 * the selected images into a shared path cache before closing. onCreate sets up the title bar and
 * the image bucket helper, reads the list, then builds the grid. The adapter receives the handler,
 * so a message with code 0 sent to it shows the six-image limit toast. The confirm action on the
 * title bar is attached whenever the adapter reports a new selection count.
 */
package com.share.ibaby.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.dv.Utils.Logger;
import com.share.ibaby.R;
import com.share.ibaby.adapter.ImageGridAdapter;
import com.share.ibaby.tools.BitmapSampler;
import com.share.ibaby.tools.PhotoUtils;
import com.share.ibaby.tools.img.ImageBucketHelper;
import com.share.ibaby.tools.img.ImageItem;
import com.share.ibaby.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ImageGridActivity extends BaseActivity {
	List<ImageItem> images;
	GridView gridView;
	ImageGridAdapter adapter;
	ImageBucketHelper imageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleIfNotEmpty("");
		setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		imageLoader = ImageBucketHelper.getInstance();
		imageLoader.init(getApplicationContext());

		// The list must have been put into the intent as a serializable extra under "imagelist";
		// the cast is unchecked.
		images = (List<ImageItem>) getIntent().getSerializableExtra(
				"imagelist");

		initGridView();
	}



	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_image_grid;
	};

	private void initGridView() {
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(0));
		adapter = new ImageGridAdapter(this, images, handler);
		gridView.setAdapter(adapter);

		adapter.setSelectionListener(new ImageGridAdapter.SelectionListener() {
			@Override
			public void onSelectionCountChanged(int newCount) {
				// Registers the confirm click again on each count change, replacing the previous
				// listener, so the action always reads the adapter's current selectedPaths.
				setOtherText("", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						List<String> list = new ArrayList<>();
						Collection<String> c = adapter.selectedPaths.values();
						Iterator<String> it = c.iterator();
						while (it.hasNext()) {
							list.add(it.next());
						}

						// 最多保存6张图片
						for (int i = 0; i < list.size(); i++) {
							// The limit is checked before each image, so later selections are
							// dropped once the cache is full: with 4 cached paths and 3 selected,
							// only the first 2 are scaled and saved.
							if (BitmapSampler.pathCache.size() < 6) {
								Bitmap bm = PhotoUtils.loadScaledBitmap(list
										.get(i));
								String path = PhotoUtils.saveBitmap(bm);
								Logger.logInfoMessage(path);
								BitmapSampler.pathCache.add(path);
							}
						}
						finish();
					}
				});
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Only redraws the grid; the selection state itself is kept by the adapter.
				adapter.notifyDataSetChanged();
			}
		});
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					Toast.makeText(ImageGridActivity.this, "最多选择6张图片", Toast.LENGTH_LONG)
							.show();
					break;

			}
		}

	};

}
