/*
 * Exercises the doctor-finding screens against the ServerTest server: the filtered doctor list,
 * the search by name and by hospital, and the hospital and city pickers. Filters open popup
 * windows whose content has a rootcategory list and, for cities, a childcategory list. Tests tap
 * rows by position and wait for the main list to reload. Row 0 of the doctor lists is a header, so
 * n doctors give n + 1 rows.
 */
package com.share.ibaby.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dv.View.PullToRefresh.DvListView;
import com.share.ibaby.R;
import com.share.ibaby.ServerTest;
import com.share.ibaby.entity.DoctorInfo;
import com.share.ibaby.modle.AppConfig;
import com.share.ibaby.ui.ListActivity;
import com.share.ibaby.ui.SelectLocationActivity;
import com.share.ibaby.ui.doctor.DoctorInfoActivity;
import com.share.ibaby.ui.doctor.FindDoctorActivity;
import com.share.ibaby.ui.doctor.SearchDoctorActivity;
import com.share.ibaby.ui.inquiry.DoctorListActivity;
import com.share.ibaby.ui.inquiry.SearchByHospActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Finding a doctor: the server's doctors, filtered by city/hospital and title, by name, by hospital; the pickers. */
public class FindDoctorTest extends ServerTest {

    static ListAdapter rows(Activity activity) {
        return ((ListView) ((DvListView) activity.findViewById(R.id.lv_pull)).getRefreshableView()).getAdapter();
    }

    /**
     * Row 0 is the header, so callers pass 1 or more.
     */
    static String nameAt(Activity activity, int row) {
        return ((DoctorInfo) rows(activity).getItem(row)).RealName;
    }

    /**
     * Reads the popup most recently shown through the application shadow; the id picks which of
     * its lists to return.
     */
    static ListView popupList(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return (ListView) popup.getContentView().findViewById(id);
    }

    @Test
    public void listsTheDoctorsOfTheUsersCityAndOpensOne() throws Exception {
        FindDoctorActivity activity = Robolectric.buildActivity(FindDoctorActivity.class).setup().get();
        waitFor(() -> rows(activity).getCount() == 2);   // header + the doctor of 成都, the default city
        assertEquals("王医生", nameAt(activity, 1));
        ((ListView) ((DvListView) activity.findViewById(R.id.lv_pull)).getRefreshableView()).performItemClick(null, 1, 1);
        // Tapping row 1 starts the doctor's page with that doctor's id as the "id" extra.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoctorInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("id"));
    }

    @Test
    public void filtersByHospitalAndByTitle() throws Exception {
        FindDoctorActivity activity = Robolectric.buildActivity(FindDoctorActivity.class).setup().get();
        waitFor(() -> rows(activity).getCount() == 2);
        activity.findViewById(R.id.ry_find_city).performClick();        // 全国, 成都, 北京
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // Kept so the later waits can tell a newly shown popup from this one, since the latest
        // popup stays set after it closes.
        PopupWindow cities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popupList(R.id.rootcategory).performItemClick(null, 2, 2);     // 北京: its hospitals
        ListView hospitals = popupList(R.id.childcategory);
        waitFor(() -> hospitals.getAdapter().getCount() == 2);          // 全部医院, 北京妇产医院
        hospitals.performItemClick(null, 1, 1);
        // The count is 2 both before and after the filter, so the wait also checks the name; the
        // count alone would pass at once.
        waitFor(() -> rows(activity).getCount() == 2 && "张医生".equals(nameAt(activity, 1)));

        activity.findViewById(R.id.ry_find_job).performClick();         // 全部职称, 主任医师, 副主任医师
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != cities);
        popupList(R.id.rootcategory).performItemClick(null, 1, 1);      // 主任医师: none at 北京妇产医院
        // One row is the header alone: no doctor matches.
        waitFor(() -> rows(activity).getCount() == 1);
    }

    @Test
    public void theWholeCountryListsEveryDoctorInTheOrderPicked() throws Exception {
        FindDoctorActivity activity = Robolectric.buildActivity(FindDoctorActivity.class).setup().get();
        waitFor(() -> rows(activity).getCount() == 2);
        activity.findViewById(R.id.ry_find_city).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow cities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popupList(R.id.rootcategory).performItemClick(null, 0, 0);     // 全国
        // The header plus every doctor the server holds.
        waitFor(() -> rows(activity).getCount() == 1 + server.records("doctors").size());
        assertEquals("王医生", nameAt(activity, 1));                     // 智能排序: the most consulted first

        activity.findViewById(R.id.ry_find_sort).performClick();        // 智能排序, 评价最高, 关注最多
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != cities);
        popupList(R.id.rootcategory).performItemClick(null, 1, 1);      // 评价最高
        // Under 评价最高, 张医生 moves ahead of 王医生; the 关注最多 sort below puts them back the other way.
        waitFor(() -> "张医生".equals(nameAt(activity, 1)));
        assertEquals("王医生", nameAt(activity, 2));

        PopupWindow sorts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(activity.findViewById(R.id.ry_find_sort).isClickable());   // a second sort: the bar takes the tap
        activity.findViewById(R.id.ry_find_sort).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != sorts);
        popupList(R.id.rootcategory).performItemClick(null, 2, 2);      // 关注最多
        waitFor(() -> "王医生".equals(nameAt(activity, 1)));
        assertEquals("张医生", nameAt(activity, 2));
    }

    @Test
    public void searchesByName() throws Exception {
        FindDoctorActivity finder = Robolectric.buildActivity(FindDoctorActivity.class).setup().get();
        // im_right starts the search screen, which is then built from that intent.
        finder.findViewById(R.id.im_right).performClick();
        Intent search = shadowOf(finder).getNextStartedActivity();
        SearchDoctorActivity activity = Robolectric.buildActivity(SearchDoctorActivity.class, search).setup().get();
        ((EditText) activity.findViewById(R.id.ed_serch)).setText("张");
        // With "张" typed, tapping tv_cancel runs the search, which the wait below expects to list
        // one doctor.
        activity.findViewById(R.id.tv_cancel).performClick();
        waitFor(() -> rows(activity).getCount() == 2);
        assertEquals("张医生", nameAt(activity, 1));
    }

    @Test
    public void searchesByHospital() throws Exception {
        // no opener in the first commit: started directly
        SearchByHospActivity activity = Robolectric.buildActivity(SearchByHospActivity.class).setup().get();
        ListView hospitals = (ListView) activity.findViewById(R.id.lv_hosp);   // of the first city, 成都
        waitFor(() -> hospitals.getAdapter().getCount() == 1);
        // Tapping the only hospital starts DoctorListActivity, filtered to that hospital.
        hospitals.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        DoctorListActivity doctors = Robolectric.buildActivity(DoctorListActivity.class, next).setup().get();
        waitFor(() -> rows(doctors).getCount() == 2);
        assertEquals("王医生", nameAt(doctors, 1));
        ((DvListView) doctors.findViewById(R.id.lv_pull)).getRefreshableView().performItemClick(null, 1, 1);
        next = shadowOf(doctors).getNextStartedActivity();
        assertEquals(DoctorInfoActivity.class.getName(), next.getComponent().getClassName());
        // The id is checked against the server's own record for 王医生, not against a literal.
        assertEquals(server.records("doctors").stream().map(d -> (JSONObject) d)
                .filter(d -> "王医生".equals(d.getString("RealName"))).findFirst().get().getString("Id"), next.getStringExtra("id"));
    }

    @Test
    public void picksAHospitalFromTheList() throws Exception {
        // Started with this title extra, the list shows two rows; row 1's text comes back as the
        // result's "message" extra.
        Intent intent = new Intent().putExtra("title", 257);   // as UserInfoEditActivity's hospital field starts it
        ListActivity activity = Robolectric.buildActivity(ListActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.ls_view);
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 1);
        assertEquals("北京妇产医院", shadowOf(activity).getResultIntent().getStringExtra("message"));
    }

    @Test
    public void picksACity() throws Exception {
        // AddAddrActivity's area field opens it (AddAddrActivity is not built yet): started directly
        SelectLocationActivity activity = Robolectric.buildActivity(SelectLocationActivity.class).setup().get();
        ListView provinces = (ListView) activity.findViewById(R.id.rootcategory);
        waitFor(() -> provinces.getAdapter().getCount() == 3);   // 全国, 四川, 北京
        // Row 1 is 四川; its first city, in the child list, is then picked.
        provinces.performItemClick(null, 1, 1);
        ((ListView) activity.findViewById(R.id.childcategory)).performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Picking a city sets the result to RESULT_OK and stores its code in AppConfig.
        assertEquals("101270101", AppConfig.getCityCode());
    }
}
