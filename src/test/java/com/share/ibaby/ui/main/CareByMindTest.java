/*
 * Checks CareByMindActivity, which shows the mother's changes, self-check questions and advice for
 * a pregnancy week. The first test sets a due date with the PregnancyTest helpers, waits for the
 * server's advice, then picks another week in the title's popup list. The second test clears the
 * server's week records after the first visit and checks that the advice still shows, so it must
 * come from CareInfo rows the app stored.
 */
package com.share.ibaby.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.share.ibaby.R;
import com.share.ibaby.entity.CareInfo;
import com.share.ibaby.modle.db.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Care by week: the mother's changes and advice of the week picked in the title. */
@RunWith(RobolectricTestRunner.class)
public class CareByMindTest extends PregnancyTest {

    @Test
    public void showsTheWeeksAdviceThenTheWeekPicked() throws Exception {
        // 147 days before the due date is 280 − 147 = 133 days pregnant, 19 full weeks, so the
        // title reads 孕20周.
        unregisteredWithDueDate(dateIn(147)); // the 20th week
        final CareByMindActivity activity = Robolectric.buildActivity(CareByMindActivity.class).setup().get();
        final TextView tips = (TextView) activity.findViewById(R.id.tv_tips_content);
        assertEquals("孕20周", activity.titleText.getText().toString());
        waitFor(() -> tips.getText().toString().equals("本周要做大排畸检查"));
        assertTrue(texts(activity.findViewById(R.id.lyt_check_self)).contains("最近是否失眠？"));

        activity.titleText.performClick();
        ListView weeks = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_choice);
        // List position 20 is the week shown next as 孕21周.
        shadowOf(weeks).performItemClick(20);
        waitFor(() -> tips.getText().toString().equals("注意补钙，预防腿抽筋"));
        assertEquals("孕21周", activity.titleText.getText().toString());
        // An empty string means no TextView at all under lyt_check_self.
        assertEquals("", texts(activity.findViewById(R.id.lyt_check_self))); // a week without self-checks
    }

    @Test
    public void aWeekSeenBeforeIsShownFromTheDatabase() throws Exception {
        unregisteredWithDueDate(dateIn(147));
        final CareByMindActivity first = Robolectric.buildActivity(CareByMindActivity.class).setup().get();
        // Waits until the week's advice has been stored as CareInfo rows.
        waitFor(() -> DbHelper.getInstance(first).queryCount(CareInfo.class) > 0);
        // Without the server's records, the second activity can only show the stored advice.
        server.records("weekchanges").clear();

        CareByMindActivity again = Robolectric.buildActivity(CareByMindActivity.class).setup().get();
        // Asserted without waitFor, so the stored advice is already shown once setup() returns.
        assertEquals("本周要做大排畸检查", ((TextView) again.findViewById(R.id.tv_tips_content)).getText().toString());
    }
}
