package com.share.ibaby.im;

import android.app.Activity;
import android.content.Intent;

import com.share.ibaby.R;
import com.share.ibaby.ui.inquiry.im.BaiduMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaiduMapTest extends ImTest {

    @Test
    public void sendsTheDevicesPlace() {
        BaiduMapActivity activity = Robolectric.buildActivity(BaiduMapActivity.class,
                new Intent().putExtra("type", 40)).setup().get();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.tv_other).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("四川省成都市锦江区红星路", result.getStringExtra("address"));
        assertTrue(result.getStringExtra("location").contains("30.6598"));
    }
}
