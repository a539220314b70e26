package com.share.ibaby.im;

import android.widget.EditText;

import com.share.ibaby.R;
import com.share.ibaby.ui.inquiry.AddMyMainDoctor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AddMyMainDoctorTest extends ImTest {

    @Test
    public void theInviteCodeGoesToTheServer() throws Exception {
        AddMyMainDoctor activity = Robolectric.buildActivity(AddMyMainDoctor.class).setup().get();
        ((EditText) activity.findViewById(R.id.det_doctor_code)).setText("D1001");
        activity.otherText.performClick();
        waitFor(activity::isFinishing);
        assertEquals("D1001", server.records("attentions").getJSONObject(0).getString("inviteCode"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyCodeIsNotSent() throws Exception {
        AddMyMainDoctor activity = Robolectric.buildActivity(AddMyMainDoctor.class).setup().get();
        activity.otherText.performClick();
        waitFor(() -> false);
        assertEquals(0, server.records("attentions").size());
    }
}
