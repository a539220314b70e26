/*
 * Image picker grid. Each cell loads its thumbnail through BitmapCache, and the callback only sets
 * a bitmap whose path still matches the view's tag. Tapping a cover toggles ImageItem.isSelected,
 * updates the check icon and the text background, and keeps selectedCount and selectedPaths in
 * step. Each count change is reported to the SelectionListener. The limit counts the static
 * BitmapSampler.pathCache together with selectedCount: new picks are allowed only while their sum
 * is under 6. At the limit, a picked image can still be unpicked, and a new pick instead sends
 * message 0 to the handler.
 */
package com.share.ibaby.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.share.ibaby.R;
import com.share.ibaby.tools.BitmapSampler;
import com.share.ibaby.tools.img.BitmapCache;
import com.share.ibaby.tools.img.ImageItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片选择的adapter
 */
public class ImageGridAdapter extends BaseAdapter {
    private SelectionListener selectionListener = null;
    final String logTag = getClass().getSimpleName();
    /**
     * Maps each selected image path to itself. It is added to and removed from together with
     * selectedCount.
     */
    public Map<String, String> selectedPaths = new HashMap<String, String>();
    /**
     * Counts the picks made through this adapter. The limit check adds it to
     * BitmapSampler.pathCache.size().
     */
    private int selectedCount = 0;

    /**
     * Receives a message with what 0 when a pick is refused at the limit.
     */
    private Handler handler;

    BitmapCache bitmapCache = null;

    public ImageGridAdapter(Activity act, List<ImageItem> list, Handler mHandler) {
        this.activity = act;
        this.images = list;
        bitmapCache = new BitmapCache();
        this.handler = mHandler;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    // 加载Bitmap的回调接口
    BitmapCache.ImageCallback imageCallback = new BitmapCache.ImageCallback() {
        @Override
        public void onImageLoaded(ImageView imageView, Bitmap bitmap,
                                  Object... params) {
            // params[0] is the image path given to display. The bitmap is set only if the view's
            // tag still equals it, which avoids showing a stale image after reuse.
            if (imageView != null && bitmap != null) {
                String url = (String) params[0];
                if (url != null && url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    Log.e(logTag, "callback, bmp not match");
                }
            } else {
                Log.e(logTag, "callback, bmp null");
            }
        }
    };

    List<ImageItem> images;
    Activity activity;

    @Override
    public int getCount() {
        // A null list gives an empty grid.
        if (images != null) {
            return images.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GridHolder viewHolder;
        if (convertView == null) {
            viewHolder = new GridHolder();
            convertView = View.inflate(activity, R.layout.view_image_grid_item,
                    null);
            viewHolder.coverView = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.checkView = (ImageView) convertView.findViewById(R.id.isselected);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.item_image_grid_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GridHolder) convertView.getTag();
        }
        final ImageItem item = images.get(position);

        // 防止重用时显示之前的图片
        viewHolder.coverView.setTag(item.imagePath);
        bitmapCache.display(viewHolder.coverView,
                item.thumbnailPath, item.imagePath, imageCallback);
        // The check icon and text background are redrawn from item.isSelected on every bind, so
        // recycled cells show the right state.
        if (item.isSelected) {
            viewHolder.checkView.setImageResource(R.drawable.icon_data_select);
            viewHolder.textView.setBackgroundResource(R.drawable.bgd_relatly_line);
        } else {
            viewHolder.checkView.setImageResource(-1);
            viewHolder.textView.setBackgroundColor(0);
        }

        viewHolder.coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = images.get(position).imagePath;
                // Example: pathCache holds 4 and selectedCount is 1, so the sum is 5 and the tap
                // toggles. Picking makes selectedCount 2 and the sum 6. After that, a tap on an
                // unpicked image sends the limit message, while a tap on a picked one unpicks it
                // and brings the sum back to 5.
                if (BitmapSampler.pathCache.size() + selectedCount < 6) {
                    item.isSelected = !item.isSelected;
                    if (item.isSelected) {
                        viewHolder.checkView.setImageResource(R.drawable.icon_data_select);
                        viewHolder.textView.setBackgroundResource(R.drawable.bgd_relatly_line);
                        selectedCount++;
                        if (selectionListener != null) {
                            selectionListener.onSelectionCountChanged(selectedCount);
                        }
                        selectedPaths.put(path, path);
                    } else if (!item.isSelected) {
                        viewHolder.checkView.setImageResource(-1);
                        viewHolder.textView.setBackgroundColor(0);
                        selectedCount--;
                        if (selectionListener != null) {
                            selectionListener.onSelectionCountChanged(selectedCount);
                        }
                        selectedPaths.remove(path);
                    }
                } else if (BitmapSampler.pathCache.size() + selectedCount >= 6) {
                    // At the limit only an already picked image changes state. Unpicking it lowers
                    // selectedCount, tells the listener and removes the path.
                    if (item.isSelected) {
                        item.isSelected = item.isSelected ? false : true;
                        viewHolder.checkView.setImageResource(-1);
                        viewHolder.textView.setBackgroundColor(0);
                        selectedCount--;
                        if (selectionListener != null) {
                            selectionListener.onSelectionCountChanged(selectedCount);
                        }
                        selectedPaths.remove(path);
                    } else {
                        // Nothing is toggled in this case. The handler is left to respond to the
                        // refused pick.
                        Message.obtain(handler, 0).sendToTarget();
                    }
                }
            }
        });
        return convertView;
    }

    class GridHolder {
        private ImageView coverView;
        private ImageView checkView;
        private TextView textView;
    }

    /**
     * Called with the new selectedCount after each pick or unpick.
     */
    public interface SelectionListener {
        void onSelectionCountChanged(int count);
    }
}
