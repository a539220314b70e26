/*
 * Full-screen swipe guide that shows four bundled images in a ViewPager and moves on when the user
 * swipes past the last one. onCreate builds the pages, reads an optional "id" extra and sends a
 * device registration request. The page-change callbacks track whether the last scroll came from a
 * drag. enterApp uses the extra to decide whether to open WelcomeActivity2 before finishing.
 */
package com.share.ibaby.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dv.Utils.PreferenceUtils;
import com.dv.Utils.StringUtils;
import com.dv.http.RequestParams;
import com.share.ibaby.R;
import com.share.ibaby.modle.AppConfig;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.modle.http.JsonCallback;
import com.share.ibaby.tools.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener {
    private ViewPager pager;
    private List<View> pages;

    /**
     * Read from the "id" extra and -1 when the extra is absent; only in that case does enterApp
     * start another screen.
     */
    private int launchId = -1;
    /**
     * False while a drag is in progress; settling or becoming idle sets it back to true.
     */
    boolean isIdle = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);
        initPager();
        launchId = getIntent().getIntExtra("id", -1);
        // Resets the pager to the first image after the startPoint set in initPager.
        pager.setCurrentItem(0);
        registerMobileCode();
    }

    protected void registerMobileCode() {
        String mobileCode = MyApplication.getInstance().getDeviceId2();
        // Skipped when the device ID is empty. If getChannelName returns null, the string
        // concatenation sends the text "null" as the channel.
        if(!StringUtils.isEmpty(mobileCode)){
            RequestParams params = new RequestParams();
            params.put("mobileCode",mobileCode);
            params.put("userAgent", ""+new Build().MODEL);
            params.put("channelNum", ""+getChannelName());
            HttpRequest.send("http://api.service.example//ApiCommon/AddMobileCode", params, 0, new JsonCallback());
        }
    }

    /**
     * get the specified value of the key.
     * @return String
     */
    private String getChannelName() {
        String channelName = null;
        try {
            // Any failure, such as missing meta-data leaving metaData null, is caught and printed,
            // and null is returned.
            channelName = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelName;
    }

    public void initPager() {
        pager = (ViewPager) findViewById(R.id.viewpager);
        initPages();
        GuidePagerAdapter adapter = new GuidePagerAdapter();
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
        // With four pages, base is 1073741823 and base % 4 is 3, so startPoint is 1073741820, a
        // multiple of the page count.
        int base = Integer.MAX_VALUE / 2;
        int startPoint = base - (base % pages.size());
        pager.setCurrentItem(startPoint);
    }
    private void initPages() {
        pages = new ArrayList<View>();

        // Creates one FIT_XY ImageView per drawable from getGuideImageIds, in array order.
        for (int i = 0; i < getGuideImageIds().length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoaderHelper.displayResource(
                    getGuideImageIds()[i], imageView);
            pages.add(imageView);
        }
    }

    private int[] getGuideImageIds() {
        int[] imageIds = {
                R.drawable.pager_guid_one,
                R.drawable.pager_guid_two,
                R.drawable.pager_guid_three,
                R.drawable.pager_guid_four
        };

        return imageIds;
    }

    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page object is the view itself, so a view matches its key only by identity.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // The position modulo the page count picks the view to remove; for example, position 5
            // with four pages removes page 1.
            container.removeView(pages.get(position % pages.size()));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the cached view and returns that same view as its key for isViewFromObject.
            container.addView(pages.get(position));
            return pages.get(position);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                // Reaching idle on the last page straight from a drag, with no settle in between,
                // means the user pulled past the end without changing page, which triggers
                // leaving.
                if (pager.getCurrentItem() == pager.getAdapter().getCount() - 1 && !isIdle) {
                    // From then on, any touch on the pager also calls enterApp.
                    pager.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            enterApp();
                            return true;
                        }
                    });
                    enterApp();
                }
                isIdle = true;
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                isIdle = false;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                isIdle = true;
                break;
        }
    }
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

    }

    /**
     * 进入应用
     */
    private void enterApp() {
        // With no "id" extra, the first-run flag is cleared so that
        // WelcomeActivity.startNextActivity no longer picks this screen as a first run, and
        // WelcomeActivity2 is started. With an extra, the activity just finishes.
        if (launchId == -1) {
            if ((Boolean) PreferenceUtils.getPreference(this,
                    AppConfig.firstRunKey, true)) {
                PreferenceUtils.putPreference(this, AppConfig.firstRunKey,
                        false);
            }
            startActivity(new Intent(this, WelcomeActivity2.class));
        }
        finish();
    }
}
