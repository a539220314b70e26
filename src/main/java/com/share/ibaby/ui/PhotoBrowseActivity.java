/*
 * Shows full-size images in a swipeable pager, starting at a given page. onCreate reads the image
 * names and the start index from the intent, builds one full-screen ImageView per name whose
 * loading is handed to ImageLoaderHelper, and then gives the finished view list to a pager
 * adapter. The adapter just adds and removes these prebuilt views as pages. The page listener
 * records the selected page in currentPosition.
 */
package com.share.ibaby.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.Logger;
import com.share.ibaby.R;
import com.share.ibaby.tools.ImageLoaderHelper;
import com.share.ibaby.widgets.ViewPagerFixed;

import java.util.ArrayList;

/**
 *
 * 浏览大图
 *
 */
public class PhotoBrowseActivity extends Activity {

    private ArrayList<String> imageUrls;
    int initialPosition;
    private PhotoPagerAdapter pagerAdapter;
    private ArrayList<View> views = null;
    private int currentPosition;

    @InjectView(R.id.viewpager)
    ViewPagerFixed mViewpager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.inject(this);
        // Each entry is a file name that addImage appends to the upload base URL.
        imageUrls = getIntent().getStringArrayListExtra("message");
        // Index of the page shown first, read from the "id" extra, defaulting to 0.
        initialPosition = getIntent().getIntExtra("id", 0);

        views = new ArrayList<View>();

        mViewpager.setOnPageChangeListener(pageChangeListener);
        for (int i = 0; i < imageUrls.size(); i++) {
            addImage(i);
        }
        // The adapter is built only after all views are added, because it captures the page count
        // once in its constructor.
        pagerAdapter = new PhotoPagerAdapter(views);
        mViewpager.setAdapter(pagerAdapter);
        mViewpager.setCurrentItem(initialPosition);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private void addImage(int index) {
        try {
            ImageView iv = new ImageView(this);
            // For example, a name "a.jpg" yields the base URL followed by "a.jpg".
            String url = "http://api.server.example//UploadFile/Mobbig/"
                    + (imageUrls.get(index));
            ImageLoaderHelper.displayImage(url, iv);
            iv.setBackgroundColor(Color.BLACK);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            iv.setLayoutParams(params);
            views.add(iv);

        } catch (Exception e) {
            Logger.logErrorWithException(PhotoBrowseActivity.class, e);
        }
    }

    class PhotoPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;
        private int count;

        public PhotoPagerAdapter(ArrayList<View> views) {
            this.views = views;
            // The count is fixed here; views added to the list later would not appear as pages.
            this.count = views == null ? 0 : views.size();
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed and rebuild it whenever
            // the data set is reported changed.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position % count));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            try {
                ((ViewPager) container).addView(views.get(position % count), 0);
            } catch (Exception e) {
            }
            return views.get(position % count);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the views themselves, so the identity check is enough.
            return view == object;
        }

        @Override
        public void finishUpdate(View arg0) {
        }
    }
}
