/*
 * Drives the knowledge tab and its screens in Robolectric against the StandInServer kept in the
 * inherited server field. Each test builds an activity, uses waitFor to poll until the
 * asynchronous load fills an adapter, then checks the shown texts, the Intent the screen started,
 * or the contents of the latest popup. Two tests stop the server and rebuild a screen, so what it
 * shows must come from data the app kept locally. serveWithRoute swaps the server for one with a
 * changed route. texts and text read labels out of adapter rows and views.
 */
package com.share.ibaby.ui.kdg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.dv.View.PullToRefresh.DvListView;
import com.share.ibaby.R;
import com.share.ibaby.ServerTest;
import com.share.ibaby.entity.KdgCategory;
import com.share.ibaby.modle.db.DbHelper;
import com.share.ibaby.ui.main.MainPagerActivity;
import com.share.ibaby.widgets.SosUniversalListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/** The food database: the tab's categories, the screens they open, a food's answers, search. */
public class FoodDatabaseTest extends ServerTest {

    @Test
    public void tabShowsCategoriesKeepsThemAndOpensScreenByType() throws Exception {
        // setup() takes the activity through create, start and resume, so its views and first
        // loads exist before the tab is clicked.
        MainPagerActivity main = Robolectric.buildActivity(MainPagerActivity.class).setup().get();
        main.findViewById(R.id.rb_kno).performClick();
        // Runs the tasks posted to the main looper, so the tab switch has taken effect before
        // gv_pull is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        final AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.gv_pull);
        // texts counts only labels that are shown, so this waits until four category names are
        // visible, not just four adapter rows.
        waitFor(() -> texts(grid.getAdapter(), grid, R.id.tv_text_name).size() == 4);

        assertEquals("[能不能吃, 孕期知识, 分娩须知, 育儿百科]", texts(grid.getAdapter(), grid, R.id.tv_text_name).toString());
        // The four categories are also stored through DbHelper; the offline part at the end of
        // this test depends on them.
        assertEquals(4, DbHelper.getInstance(main).queryAll(KdgCategory.class).size());

        String[] names = {"能不能吃", "孕期知识", "分娩须知", "育儿百科"};
        // Indexed in step with names: category i is expected to open screens[i] with id i + 1, so
        // "能不能吃" opens FoodCatActivity with id "1", and "育儿百科" opens KdgTypeFiveActivity with id
        // "4".
        Class<?>[] screens = {FoodCatActivity.class, KdgTypeTwoActivity.class, KdgTypeThreeActivity.class, KdgTypeFiveActivity.class};
        for (int i = 0; i < names.length; i++) {
            // The category is found by item and name rather than by a fixed position; rows whose
            // item is not a KdgCategory are passed over.
            for (int p = 0; p < grid.getAdapter().getCount(); p++) {
                Object item = grid.getAdapter().getItem(p);
                if (item instanceof KdgCategory && names[i].equals(((KdgCategory) item).CategoryName)) {
                    // No row view is passed; the position doubles as the id argument.
                    grid.performItemClick(null, p, p);
                }
            }
            // Robolectric removes the intent it returns, so each pass sees only the screen the
            // click just started; with no matching row, next is null and the next line throws.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(names[i], next.getStringExtra("message"));
            assertEquals(String.valueOf(i + 1), next.getStringExtra("id"));
        }

        // offline, the tab shows the categories it kept
        server.stop();
        // A fresh activity with the server stopped can only show categories read back from the
        // local database.
        MainPagerActivity offline = Robolectric.buildActivity(MainPagerActivity.class).setup().get();
        offline.findViewById(R.id.rb_kno).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final AdapterView<?> kept = (AdapterView<?>) offline.findViewById(R.id.gv_pull);
        waitFor(() -> texts(kept.getAdapter(), kept, R.id.tv_text_name).size() == 4);
    }

    @Test
    public void foodCategoryOpensItsFoodsWithCanEatIcons() throws Exception {
        // The extras are the same id and message the tab sends for "能不能吃".
        FoodCatActivity categories = Robolectric.buildActivity(FoodCatActivity.class,
                new Intent().putExtra("id", "1").putExtra("message", "能不能吃")).setup().get();
        final AdapterView<?> grid = (AdapterView<?>) categories.findViewById(R.id.food_dv_grid);
        // This counts adapter rows, unlike the label count used elsewhere.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals("[水果, 蔬菜]", texts(grid.getAdapter(), grid, R.id.tv_cate_name).toString());

        // Position 0 is 水果, the first name asserted above.
        grid.performItemClick(null, 0, 0);
        Intent next = shadowOf(categories).getNextStartedActivity();
        assertEquals(FoodListActivity.class.getName(), next.getComponent().getClassName());

        // Built from the intent the click started, so its extras reach FoodListActivity unchanged.
        FoodListActivity foods = Robolectric.buildActivity(FoodListActivity.class, next).setup().get();
        // DvListView wraps the list; its adapter is read through getRefreshableView.
        final ListView list = ((DvListView) foods.findViewById(R.id.food_dv_list)).getRefreshableView();
        waitFor(() -> texts(list.getAdapter(), list, R.id.tv_food_name).size() == 2);
        assertEquals("水果", ((TextView) foods.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("[苹果, 山楂]", texts(list.getAdapter(), list, R.id.tv_food_name).toString());
        // Position 2 is read while only two labels were counted, so an earlier position shows no
        // visible food name; the icon of this row must come from btn_cuowu_small, which
        // getCreatedFromResId compares by resource id.
        ImageView pregnancy = (ImageView) list.getAdapter().getView(2, null, list).findViewById(R.id.iv_yunma);
        assertEquals(R.drawable.btn_cuowu_small, shadowOf(pregnancy.getDrawable()).getCreatedFromResId());

        server.stop(); // offline, the categories kept show
        // Built from the categories screen's own intent, so it asks for the same id "1" with the
        // server stopped.
        final AdapterView<?> kept = (AdapterView<?>) Robolectric.buildActivity(FoodCatActivity.class,
                categories.getIntent()).setup().get().findViewById(R.id.food_dv_grid);
        waitFor(() -> texts(kept.getAdapter(), kept, R.id.tv_cate_name).size() == 2);
    }

    @Test
    public void articleScreensShowTheirSections() throws Exception {
        KdgTypeTwoActivity two = Robolectric.buildActivity(KdgTypeTwoActivity.class,
                new Intent().putExtra("id", "2").putExtra("message", "孕期知识")).setup().get();
        // The sections list is a SosUniversalListView, not a DvListView, so its adapter is read
        // directly.
        final SosUniversalListView sections = (SosUniversalListView) two.findViewById(R.id.lsComposer);
        waitFor(() -> sections.getAdapter().getCount() == 3);
        View first = sections.getAdapter().getView(0, null, sections);
        assertEquals("孕早期", text(first, R.id.tv_header_name));
        assertEquals("孕早期注意事项", text(first, R.id.example_text_view));
        // The second row belongs under the header of the first and hides its own header, while the
        // third row opens a new one, 孕中期.
        assertEquals(View.GONE, sections.getAdapter().getView(1, null, sections).findViewById(R.id.lyt_header).getVisibility());
        assertEquals("孕中期", text(sections.getAdapter().getView(2, null, sections), R.id.tv_header_name));

        KdgTypeThreeActivity three = Robolectric.buildActivity(KdgTypeThreeActivity.class,
                new Intent().putExtra("id", "3").putExtra("message", "分娩须知")).setup().get();
        final ListView list = ((DvListView) three.findViewById(R.id.lv_pull)).getRefreshableView();
        // KdgTypeThreeActivity uses a pull-to-refresh list, unlike the other two article screens.
        waitFor(() -> texts(list.getAdapter(), list, R.id.example_text_view).size() == 1);
        assertEquals("[待产包清单]", texts(list.getAdapter(), list, R.id.example_text_view).toString());

        KdgTypeFiveActivity five = Robolectric.buildActivity(KdgTypeFiveActivity.class,
                new Intent().putExtra("id", "4").putExtra("message", "育儿百科")).setup().get();
        final SosUniversalListView pictures = (SosUniversalListView) five.findViewById(R.id.lsComposer);
        // KdgTypeFiveActivity puts title and content in two labels of the same row.
        waitFor(() -> pictures.getAdapter().getCount() == 1);
        View row = pictures.getAdapter().getView(0, null, pictures);
        assertEquals("新生儿黄疸", text(row, R.id.example_text_view_title));
        assertEquals("多数两周内消退", text(row, R.id.example_text_view_content));
    }

    @Test
    public void foodDetailsSayWhetherAMotherMayEatItAndWhy() throws Exception {
        FoodInfoActivity foods = Robolectric.buildActivity(FoodInfoActivity.class,
                new Intent().putExtra("id", "11")).setup().get();
        final ListView list = ((DvListView) foods.findViewById(R.id.food_dv_list)).getRefreshableView();
        // Three adapter positions; position 2 is the one clicked below.
        waitFor(() -> list.getAdapter().getCount() == 3);

        // The row's view is passed this time, and the click answers with a popup window rather
        // than a new activity.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        // getLatestPopupWindow gives the last popup shown in the application, here the food's
        // answer panel.
        View panel = shadowOf(foods.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("孕妇能吃山楂吗？", text(panel, R.id.tv_ask_yunfu));
        assertEquals("不能吃！", text(panel, R.id.tv_answer_yunfu));
        assertEquals("山楂会刺激子宫收缩，孕妇不宜吃", text(panel, R.id.tv_des_yunfu));
        assertEquals("哺乳能吃山楂吗？", text(panel, R.id.tv_ask_buru));
        assertEquals("能吃！", text(panel, R.id.tv_answer_buru));
    }

    @Test
    public void searchShowsTheMatchingFoods() throws Exception {
        SearchKdgActivity search = Robolectric.buildActivity(SearchKdgActivity.class).setup().get();
        // tv_cancel acts as the search button: with text typed it reads "搜索", and with none it
        // reads "取消" (see anEmptySearchIsRefused).
        TextView button = (TextView) search.findViewById(R.id.tv_cancel);
        ((TextView) search.findViewById(R.id.ed_serch)).setText("苹");
        assertEquals("搜索", button.getText().toString());
        // The search runs on the text "苹", which only 苹果 matches in the seed data.
        button.performClick();
        final ListView list = ((DvListView) search.findViewById(R.id.lv_pull)).getRefreshableView();
        waitFor(() -> texts(list.getAdapter(), list, R.id.tv_food_name).size() == 1);
        assertEquals("[苹果]", texts(list.getAdapter(), list, R.id.tv_food_name).toString());
    }

    @Test
    public void anEmptySearchIsRefused() {
        SearchKdgActivity search = Robolectric.buildActivity(SearchKdgActivity.class).setup().get();
        TextView button = (TextView) search.findViewById(R.id.tv_cancel);
        ((TextView) search.findViewById(R.id.ed_serch)).setText("");
        assertEquals("取消", button.getText().toString());
        button.performClick();
        // With no text the button only closes the screen; no search is sent.
        assertTrue(search.isFinishing());
    }

    @Test
    public void aRefusedSearchShowsTheServersMessage() throws Exception {
        // The replaced SearchKnowledge route looks records up in "foods" by a field that finds
        // nothing, so the server refuses the search.
        serveWithRoute("/MMUser/SearchKnowledge", "{\"do\": \"get\", \"in\": \"foods\", \"key\": \"keyword=NoSuchField\"}");
        SearchKdgActivity search = Robolectric.buildActivity(SearchKdgActivity.class).setup().get();
        ((TextView) search.findViewById(R.id.ed_serch)).setText("苹");
        search.findViewById(R.id.tv_cancel).performClick();
        // The toast carries the server's message, and the list below stays without food names.
        waitFor(() -> "没有找到记录".equals(ShadowToast.getTextOfLatestToast()));
        ListView list = ((DvListView) search.findViewById(R.id.lv_pull)).getRefreshableView();
        assertEquals(0, texts(list.getAdapter(), list, R.id.tv_food_name).size());
    }

    /** Restarts the server on the seed data with one route replaced (a "get" that finds no record answers "Success":false). */
    private void serveWithRoute(String path, String route) throws Exception {
        // Feature.OrderedField keeps the keys in file order, so the rewritten file lists
        // everything else as the seed data does.
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(StandInServer.DEFAULT_DATA.toPath()),
                StandardCharsets.UTF_8), Feature.OrderedField);
        // put replaces the route under this path, or adds it if the seed data has none.
        data.getJSONObject("routes").put(path, JSON.parseObject(route));
        File file = File.createTempFile("data", ".json");
        // The copy lives only for this JVM run.
        file.deleteOnExit();
        Files.write(file.toPath(), data.toJSONString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        // The new server reads the rewritten file; getPort below gives the port it really listens
        // on.
        server = new StandInServer(file, 0).start();
        // Each start can listen on another port, so the proxy port property is set again so that
        // the app's HTTP requests reach the new server.
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    /** The texts that the rows of an adapter show in the view of the given id (rows without it are skipped). */
    private static List<String> texts(Adapter adapter, ViewGroup parent, int id) {
        // A null adapter gives an empty list.
        List<String> texts = new ArrayList<String>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row each time, so no recycled
            // state leaks in.
            View row = adapter.getView(i, null, parent);
            View label = row == null ? null : row.findViewById(id);
            boolean shown = label instanceof TextView;
            // Walks from the label up through its parents to the row; one view that is not VISIBLE
            // makes the label count as hidden. A label that is the row itself is kept without
            // checking its visibility.
            for (View v = label; shown && v != row; v = (View) v.getParent()) {
                shown = v.getVisibility() == View.VISIBLE;
            }
            if (shown) {
                // For example a row whose tv_text_name is GONE adds nothing, so a header row is
                // not counted.
                texts.add(((TextView) label).getText().toString());
            }
        }
        return texts;
    }

    private static String text(View root, int id) {
        // Throws NullPointerException when the view has no child with this id, and
        // ClassCastException when that child is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
