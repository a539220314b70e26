package com.share.ibaby.im;

import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dv.View.PullToRefresh.DvListView;
import com.share.ibaby.R;
import com.share.ibaby.ui.doctor.ReplyRemindActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ReplyRemindTest extends ImTest {

    @Test
    public void showsTheDoctorsReplyAndSendsMine() throws Exception {
        ReplyRemindActivity activity = Robolectric.buildActivity(ReplyRemindActivity.class).setup().get();
        final ListAdapter adapter = ((DvListView) activity.findViewById(R.id.lv_pull)).getRefreshableView().getAdapter();
        waitFor(() -> adapter.getCount() > 1);
        View row = adapter.getView(1, null, null);
        assertEquals("回复 小雨妈妈：水果也要适量", ((TextView) row.findViewById(R.id.tv_reply_text)).getText().toString());

        row.findViewById(R.id.tv_reply_it).performClick();
        ((EditText) activity.findViewById(R.id.im_content_ed)).setText("谢谢王医生");
        int before = server.records("comments").size();
        activity.findViewById(R.id.im_btn_send).performClick();
        waitFor(() -> server.records("comments").size() > before);
        assertEquals("谢谢王医生", server.records("comments").getJSONObject(before).getString("CommentInfo"));
    }
}
