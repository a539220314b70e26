package com.share.ibaby.ui.kdg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dv.View.PullToRefresh.DvListView;
import com.share.ibaby.R;
import com.share.ibaby.entity.KdgCategory;
import com.share.ibaby.modle.db.DbHelper;
import com.share.ibaby.widgets.SosUniversalListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/** The food database: the tab's categories, the screens they open, a food's answers, search. */
@RunWith(RobolectricTestRunner.class)
public class FoodDatabaseTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(StandInServer.DEFAULT_DATA, 0).start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void tabShowsCategoriesKeepsThemAndOpensScreenByType() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        KdgFragment tab = new KdgFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        final AdapterView<?> grid = (AdapterView<?>) tab.getView().findViewById(R.id.gv_pull);
        waitFor(() -> texts(grid.getAdapter(), grid, R.id.tv_text_name).size() == 4);

        assertEquals("[能不能吃, 孕期知识, 分娩须知, 育儿百科]", texts(grid.getAdapter(), grid, R.id.tv_text_name).toString());
        assertEquals(4, DbHelper.getInstance(host).queryAll(KdgCategory.class).size());

        String[] names = {"能不能吃", "孕期知识", "分娩须知", "育儿百科"};
        Class<?>[] screens = {FoodCatActivity.class, KdgTypeTwoActivity.class, KdgTypeThreeActivity.class, KdgTypeFiveActivity.class};
        for (int i = 0; i < names.length; i++) {
            for (int p = 0; p < grid.getAdapter().getCount(); p++) {
                Object item = grid.getAdapter().getItem(p);
                if (item instanceof KdgCategory && names[i].equals(((KdgCategory) item).CategoryName)) {
                    grid.performItemClick(null, p, p);
                }
            }
            Intent next = shadowOf(host).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(names[i], next.getStringExtra("message"));
        }
    }

    @Test
    public void foodCategoryOpensItsFoodsWithCanEatIcons() throws Exception {
        FoodCatActivity categories = Robolectric.buildActivity(FoodCatActivity.class,
                new Intent().putExtra("id", "1").putExtra("message", "能不能吃")).setup().get();
        final AdapterView<?> grid = (AdapterView<?>) categories.findViewById(R.id.food_dv_grid);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals("[水果, 蔬菜]", texts(grid.getAdapter(), grid, R.id.tv_cate_name).toString());

        grid.performItemClick(null, 0, 0);
        Intent next = shadowOf(categories).getNextStartedActivity();
        assertEquals(FoodListActivity.class.getName(), next.getComponent().getClassName());

        FoodListActivity foods = Robolectric.buildActivity(FoodListActivity.class, next).setup().get();
        final ListView list = ((DvListView) foods.findViewById(R.id.food_dv_list)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("水果", ((TextView) foods.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("[苹果, 山楂]", texts(list.getAdapter(), list, R.id.tv_food_name).toString());
    }

    @Test
    public void articleScreensShowTheirSections() throws Exception {
        KdgTypeTwoActivity two = Robolectric.buildActivity(KdgTypeTwoActivity.class,
                new Intent().putExtra("id", "2").putExtra("message", "孕期知识")).setup().get();
        final SosUniversalListView sections = (SosUniversalListView) two.findViewById(R.id.lsComposer);
        waitFor(() -> sections.getAdapter().getCount() == 3);
        View first = sections.getAdapter().getView(0, null, sections);
        assertEquals("孕早期", ((TextView) first.findViewById(R.id.tv_header_name)).getText().toString());
        assertEquals("孕早期注意事项", ((TextView) first.findViewById(R.id.example_text_view)).getText().toString());
        assertEquals(View.GONE, sections.getAdapter().getView(1, null, sections).findViewById(R.id.lyt_header).getVisibility());
        assertEquals("孕中期", ((TextView) sections.getAdapter().getView(2, null, sections).findViewById(R.id.tv_header_name)).getText().toString());

        KdgTypeThreeActivity three = Robolectric.buildActivity(KdgTypeThreeActivity.class,
                new Intent().putExtra("id", "3").putExtra("message", "分娩须知")).setup().get();
        final ListView list = ((DvListView) three.findViewById(R.id.lv_pull)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("[待产包清单]", texts(list.getAdapter(), list, R.id.example_text_view).toString());

        KdgTypeFiveActivity five = Robolectric.buildActivity(KdgTypeFiveActivity.class,
                new Intent().putExtra("id", "4").putExtra("message", "育儿百科")).setup().get();
        final SosUniversalListView pictures = (SosUniversalListView) five.findViewById(R.id.lsComposer);
        waitFor(() -> pictures.getAdapter().getCount() == 1);
        View row = pictures.getAdapter().getView(0, null, pictures);
        assertEquals("新生儿黄疸", ((TextView) row.findViewById(R.id.example_text_view_title)).getText().toString());
        assertEquals("多数两周内消退", ((TextView) row.findViewById(R.id.example_text_view_content)).getText().toString());
    }

    @Test
    public void foodDetailsSayWhetherAMotherMayEatItAndWhy() throws Exception {
        FoodInfoActivity foods = Robolectric.buildActivity(FoodInfoActivity.class,
                new Intent().putExtra("id", "11")).setup().get();
        final ListView list = ((DvListView) foods.findViewById(R.id.food_dv_list)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() == 3);

        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        View panel = ShadowApplication.getInstance().getLatestPopupWindow().getContentView();
        assertEquals("孕妇能吃山楂吗？", text(panel, R.id.tv_ask_yunfu));
        assertEquals("不能吃！", text(panel, R.id.tv_answer_yunfu));
        assertEquals("山楂会刺激子宫收缩，孕妇不宜吃", text(panel, R.id.tv_des_yunfu));
        assertEquals("哺乳能吃山楂吗？", text(panel, R.id.tv_ask_buru));
        assertEquals("能吃！", text(panel, R.id.tv_answer_buru));
    }

    @Test
    public void searchShowsTheMatchingFoods() throws Exception {
        SearchKdgActivity search = Robolectric.buildActivity(SearchKdgActivity.class).setup().get();
        TextView box = (TextView) search.findViewById(R.id.ed_serch);
        TextView button = (TextView) search.findViewById(R.id.tv_cancel);
        box.setText("苹");
        assertEquals("搜索", button.getText().toString());
        button.performClick();
        final ListView list = ((DvListView) search.findViewById(R.id.lv_pull)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("[苹果]", texts(list.getAdapter(), list, R.id.tv_food_name).toString());
    }

    @Test
    public void anEmptySearchIsRefused() {
        SearchKdgActivity search = Robolectric.buildActivity(SearchKdgActivity.class).setup().get();
        TextView button = (TextView) search.findViewById(R.id.tv_cancel);
        ((TextView) search.findViewById(R.id.ed_serch)).setText("");
        assertEquals("取消", button.getText().toString());
        button.performClick();
        assertTrue(search.isFinishing());
    }

    /** The texts that the rows of an adapter show in the view of the given id (header rows have none). */
    private static List<String> texts(Adapter adapter, android.view.ViewGroup parent, int id) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, parent);
            View label = row == null ? null : row.findViewById(id);
            boolean shown = label instanceof TextView;
            for (View v = label; shown && v != row; v = (View) v.getParent()) {
                shown = v.getVisibility() == View.VISIBLE;
            }
            if (shown) {
                texts.add(((TextView) label).getText().toString());
            }
        }
        return texts;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lets the HTTP answers arrive and their callbacks run on the main looper until shown. */
    private static void waitFor(BooleanSupplier shown) throws InterruptedException {
        for (int i = 0; i < 100 && !shown.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }
}
