/*
 * Checks CalculateDueDateActivity's answer and its refusal of a future date. It needs no server:
 * it borrows only the static dateIn, and reads the result through Robolectric's shadow of the
 * activity.
 */
package com.share.ibaby.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.share.ibaby.R;
import com.share.ibaby.ui.main.PregnancyTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The due date is the last period plus 280 days. */
@RunWith(RobolectricTestRunner.class)
public class CalculateDueDateTest {

    @Test
    public void answersTheLastPeriodPlus280Days() {
        CalculateDueDateActivity activity = Robolectric.buildActivity(CalculateDueDateActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.tv_last_menstruation_date)).setText(PregnancyTest.dateIn(-30));
        // tv_other is the confirm button.
        activity.findViewById(R.id.tv_other).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // A last period 30 days ago gives −30 + 280 = 250 days from today, returned in the
        // "message" extra with RESULT_OK.
        assertEquals(PregnancyTest.dateIn(250), shadowOf(activity).getResultIntent().getStringExtra("message"));
    }

    @Test
    public void aLastPeriodAfterTodayIsRefused() {
        CalculateDueDateActivity activity = Robolectric.buildActivity(CalculateDueDateActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.tv_last_menstruation_date)).setText(PregnancyTest.dateIn(1));
        activity.findViewById(R.id.tv_other).performClick();

        assertEquals("末次月经不能大于当前日期！", ShadowToast.getTextOfLatestToast());
        // The screen stays open after the refusal, so the user can pick another date.
        assertFalse(activity.isFinishing());
    }
}
