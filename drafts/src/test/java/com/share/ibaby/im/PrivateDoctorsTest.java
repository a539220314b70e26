package com.share.ibaby.im;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.share.ibaby.R;
import com.share.ibaby.ui.doctor.PrivateDoctorsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivateDoctorsTest extends ImTest {

    private ExpandableListAdapter open(PrivateDoctorsActivity activity) throws InterruptedException {
        final ExpandableListView list = (ExpandableListView) ((com.dv.View.PullToRefresh.DvExpandableListView)
                activity.findViewById(R.id.elv_pull)).getRefreshableView();
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 3);
        return list.getExpandableListAdapter();
    }

    @Test
    public void buyingAServiceOpensThePayScreenWithTheDoctorsPrice() throws Exception {
        PrivateDoctorsActivity activity = Robolectric.buildActivity(PrivateDoctorsActivity.class).setup().get();
        ExpandableListAdapter adapter = open(activity);
        View followed = adapter.getChildView(2, 0, true, null, null);
        assertEquals("张医生", ((TextView) followed.findViewById(R.id.tv_name)).getText().toString());
        TextView buy = (TextView) followed.findViewById(R.id.bt_for_talk);
        assertEquals("购买服务", buy.getText().toString());
        buy.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.share.ibaby.ui.alipay.PayActivity", pay.getComponent().getClassName());
        assertEquals(19.9, pay.getDoubleExtra("id", 0), 0.001);
    }

    @Test
    public void withoutAMainDoctorOffersToAddOne() throws Exception {
        PrivateDoctorsActivity activity = Robolectric.buildActivity(PrivateDoctorsActivity.class).setup().get();
        LinearLayout row = (LinearLayout) open(activity).getChildView(0, 0, false, null, null);
        row.getChildAt(0).performClick();
        assertEquals("com.share.ibaby.ui.inquiry.AddMyMainDoctor",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
