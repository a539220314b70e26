/*
 * Checks PregnancyDetailActivity: the days left shown at once, then the details of the current
 * week loaded from the server, then another week's details after a gallery selection. firstTitle
 * reads the first data row so waitFor can poll before the list has loaded.
 */
package com.share.ibaby.ui.main;

import static org.junit.Assert.assertEquals;

import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.dv.View.PullToRefresh.DvListView;
import com.share.ibaby.R;
import com.share.ibaby.entity.PregnancyDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Week by week: the gallery of weeks, each week's details from the server. */
@RunWith(RobolectricTestRunner.class)
public class PregnancyDetailTest extends PregnancyTest {

    @Test
    public void showsTheCurrentWeekThenTheWeekPicked() throws Exception {
        unregisteredWithDueDate(dateIn(147)); // 133 days pregnant: the 20th week
        final PregnancyDetailActivity activity = Robolectric.buildActivity(PregnancyDetailActivity.class).setup().get();
        final ListView list = (ListView) ((DvListView) activity.findViewById(R.id.lv_pull)).getRefreshableView();
        // Asserted right after setup, with no wait: 147 days to the due date shows 146 days left.
        assertEquals("距离预产期还有146天", ((TextView) activity.findViewById(R.id.tv_top_day)).getText().toString());

        waitFor(() -> firstTitle(list).equals("宝宝开始有胎动了"));

        ((Gallery) activity.findViewById(R.id.custom_gallery)).setSelection(20);
        // Gallery position 20 loads another week, whose first detail differs from the current
        // week's.
        waitFor(() -> firstTitle(list).equals("宝宝的味蕾开始发育"));
    }

    private static String firstTitle(ListView list) {
        // Header and footer rows are subtracted, so only detail rows are counted.
        int items = list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        // Gives "" while no detail has loaded; otherwise the item at the header count, the first
        // detail row.
        return items > 0 ? ((PregnancyDetail) list.getItemAtPosition(list.getHeaderViewsCount())).Title : "";
    }
}
