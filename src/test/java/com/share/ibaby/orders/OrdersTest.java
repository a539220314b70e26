/*
 * Walks the orders screens end to end under Robolectric against the server that ServerTest
 * provides. Each test builds a real Activity, clicks its views, waits for the server's replies to
 * fill them, and checks both the screen and the records the server holds. logIn signs the user in
 * before every test, and unpaidAgain sets PayTask's test answer back to unpaid afterwards, so only
 * the test that switches it on sees a paid result. A screen opened by a click is read from the
 * shadow's next started Intent and built in turn, so one test crosses screens as a user would.
 * Assertions lean on the records the server starts with, such as two orders, two addresses and one
 * giveaway with one winner.
 */
package com.share.ibaby.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dv.View.PullToRefresh.DvListView;
import com.share.ibaby.R;
import com.share.ibaby.ServerTest;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.entity.DoctorInfo;
import com.share.ibaby.ui.alipay.AlipaySuccessActivity;
import com.share.ibaby.ui.alipay.PayActivity;
import com.share.ibaby.ui.alipay.PayResultActivity;
import com.share.ibaby.entity.FreeRob;
import com.share.ibaby.ui.games.ShakeChanceActivity;
import com.share.ibaby.ui.inquiry.ReviewActivity;
import com.share.ibaby.ui.me.AddAddrActivity;
import com.share.ibaby.ui.me.FreeRobActivity;
import com.share.ibaby.ui.me.FreeRobShowActivity;
import com.share.ibaby.ui.me.PartInFreeRobActivity;
import com.share.ibaby.ui.me.RecPrizeActivity;
import com.share.ibaby.ui.me.AddrListActivity;
import com.share.ibaby.ui.me.OrderDetailActivity;
import com.share.ibaby.ui.me.OrderListActivity;

import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** The orders area (orders, paying, giveaways, prizes, addresses, the shake game) against the stand-in server. */
public class OrdersTest extends ServerTest {

    @Before
    public void logIn() {
        signIn();
    }

    @After
    public void unpaidAgain() {
        PayTask.answerPaidForTest(false);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }


    @Test
    public void ordersListedByState() throws Exception {
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        // Rows are read from the inner ListView that getRefreshableView returns, so adapter
        // positions include the pull header.
        ListView list = ((DvListView) activity.findViewById(R.id.lv_pull)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() == 3); // the pull header and two orders
        // Picking the 已完成 tab reloads the list, and the count drops to 2: the header plus the one
        // completed order.
        findText(activity.findViewById(R.id.tly_order_list_top), "已完成").performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Position 1 is the first order row after the header.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("已完成", ((TextView) row.findViewById(R.id.tv_order_pay_statu)).getText().toString());
        assertEquals("孕妇枕", ((TextView) row.findViewById(R.id.tv_goods_name)).getText().toString());
        // The click opens OrderDetailActivity with the order's id as the id extra, and the
        // completed order is id 2.
        list.performItemClick(row, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("id"));
    }

    @Test
    public void orderDetailShownAndAnUnpaidAnswerShowsTheFailure() throws Exception {
        // id 1 selects the seeded unpaid order.
        Intent intent = new Intent().putExtra("id", "1").putExtra("chatType", true);
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // Waits on the status text because the detail is filled in only after the server replies.
        waitFor(() -> text(activity, R.id.tv_order_pay_statu).equals("待支付"));
        assertEquals("李雨", text(activity, R.id.tv_rec_name));
        assertEquals("四川成都武侯区一环路", text(activity, R.id.tv_rec_addr_order_detail));
        assertEquals("￥10.0", text(activity, R.id.tv_should_pay));
        activity.findViewById(R.id.lyt_goods_info).performClick(); // the goods: what is on offer
        // The goods row starts FreeRobShowActivity, and building it from that Intent shows the
        // goods load through their own request.
        FreeRobShowActivity goods = Robolectric.buildActivity(FreeRobShowActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        waitFor(() -> text(goods, R.id.tv_title).equals("婴儿湿巾"));
        // PayTask answers unpaid here, so paying leads to PayResultActivity with the retry
        // message.
        activity.findViewById(R.id.btn_pay_order).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        PayResultActivity shown = Robolectric.buildActivity(PayResultActivity.class, result).setup().get();
        assertEquals("亲爱的妈咪，支付未成功，需要重新支付吗？", text(shown, R.id.tv_msg_tips));
        // The first order's Status is still 1 after the failed payment.
        assertEquals(1, server.records("orders").getJSONObject(0).getIntValue("Status"));
    }

    @Test
    public void aPaidDoctorsServiceShowsTheSuccess() throws Exception {
        DoctorInfo doctor = new DoctorInfo();
        doctor.Id = "102";
        doctor.RealName = "张医生";
        Bundle b = new Bundle();
        b.putParcelable("message", doctor);
        // as 购买服务 of PrivateDoctorsActivity opens it
        Intent intent = new Intent().putExtra("id", 19.9).putExtra("CompId", b).putExtra("message", 33);
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        assertEquals("￥19.9", text(activity, R.id.tv_pay_price));
        // The paid answer lasts for this test only, because unpaidAgain switches it back.
        PayTask.answerPaidForTest(true);
        activity.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlipaySuccessActivity.class.getName(), result.getComponent().getClassName());
        AlipaySuccessActivity shown = Robolectric.buildActivity(AlipaySuccessActivity.class, result).setup().get();
        // The success screen's title reflects that a private doctor's service was bought.
        assertEquals("我已成为您的私人医生", text(shown, R.id.tv_title_pay));
    }

    /**
     * Casting to TextView lets the same helper fill both EditText fields and plain labels such as
     * the area.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Waits for the two seeded addresses; tests that add one use their own count.
     */
    private ListView addresses(AddrListActivity activity) throws InterruptedException {
        ListView list = ((DvListView) activity.findViewById(R.id.lv_pull)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() == 4); // the pull header, two addresses, 新增收货地址
        return list;
    }

    @Test
    public void anAddressAddedFromTheList() throws Exception {
        AddrListActivity list = Robolectric.buildActivity(AddrListActivity.class).setup().get();
        ListView rows = addresses(list);
        // Position 3 is the footer row that adds an address.
        View footer = rows.getAdapter().getView(3, null, rows);
        assertEquals("新增收货地址", ((TextView) ((ViewGroup) footer).getChildAt(0)).getText().toString());
        footer.performClick();
        AddAddrActivity add = Robolectric.buildActivity(AddAddrActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        View form = add.getWindow().getDecorView();   // the fields by the names they show
        assertEquals("李雨", findHint(form, "请输入收货人姓名").getText().toString()); // the user's own name and phone to start with
        assertEquals(text(add, R.id.dcet_add_phone), findHint(form, "请输入收货人手机号码").getText().toString());
        type(add, R.id.tv_add_area, "四川成都");  // what SelectLocationActivity gives back
        findHint(form, "请输入详细地址").setText("青羊区人民路");
        findHint(form, "请输入邮政编码").setText("610001");
        // otherText triggers the save, and the activity finishes once the server accepts the
        // address.
        add.otherText.performClick();
        waitFor(add::isFinishing);
        // The new address is the third record, at index 2, after the two seeded ones.
        assertEquals(3, server.records("addresses").size());
        assertEquals("青羊区人民路", server.records("addresses").getJSONObject(2).getString("AcceptAddr"));

        AddrListActivity again = Robolectric.buildActivity(AddrListActivity.class).setup().get();   // the new one made the default
        ListView all = ((DvListView) again.findViewById(R.id.lv_pull)).getRefreshableView();
        // Five rows now: the header, three addresses and the footer.
        waitFor(() -> all.getAdapter().getCount() == 5);
        // Clicking tv_addr_modify on row 3, the new address, sends the default change, so the wait
        // is on the server record rather than on the screen.
        all.getAdapter().getView(3, null, all).findViewById(R.id.tv_addr_modify).performClick();
        waitFor(() -> server.records("addresses").getJSONObject(2).getBooleanValue("IsDefault"));
        assertFalse(server.records("addresses").getJSONObject(0).getBooleanValue("IsDefault"));
    }

    @Test
    public void anAddressEditedAndAnotherMadeTheDefault() throws Exception {
        AddrListActivity list = Robolectric.buildActivity(AddrListActivity.class).setup().get();
        ListView rows = addresses(list);
        View second = rows.getAdapter().getView(2, null, rows);
        second.findViewById(R.id.tv_addr_modify).performClick();
        // The row views are fetched again from the adapter because the list redraws after the
        // server replies.
        waitFor(() -> rows.getAdapter().getView(2, null, rows).findViewById(R.id.tv_addr_modify2).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_addr_modify).getVisibility());

        // Clicking the row itself opens AddAddrActivity filled with that address for editing.
        rows.performItemClick(second, 2, 2);
        AddAddrActivity edit = Robolectric.buildActivity(AddAddrActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("东城区东四大街", text(edit, R.id.dcet_add_detail));
        type(edit, R.id.dcet_add_detail, "东城区东四大街1号");
        edit.otherText.performClick();
        waitFor(edit::isFinishing);
        // The edit lands in record index 1, the address that was clicked.
        assertEquals("东城区东四大街1号", server.records("addresses").getJSONObject(1).getString("AcceptAddr"));

        ListView again = addresses(Robolectric.buildActivity(AddrListActivity.class).setup().get());   // the default stays
        assertEquals(View.VISIBLE, again.getAdapter().getView(2, null, again).findViewById(R.id.tv_addr_modify2).getVisibility());
        assertEquals(View.VISIBLE, again.getAdapter().getView(1, null, again).findViewById(R.id.tv_addr_modify).getVisibility());
    }

    @Test
    public void anEmptyNameOrPhoneIsRefused() throws Exception {
        AddAddrActivity add = Robolectric.buildActivity(AddAddrActivity.class).setup().get();
        type(add, R.id.tv_add_area, "四川成都");
        type(add, R.id.dcet_add_detail, "青羊区人民路");
        type(add, R.id.dcet_add_code, "610001");
        type(add, R.id.dcet_add_addr_name, "");
        // With an empty name, saving sets an error on that field instead of sending the address.
        add.otherText.performClick();
        assertEquals("请输入收货人姓名", ((EditText) add.findViewById(R.id.dcet_add_addr_name)).getError().toString());
        type(add, R.id.dcet_add_addr_name, "李雨");
        type(add, R.id.dcet_add_phone, "");
        add.otherText.performClick();
        assertEquals("请输入收货人手机号码", ((EditText) add.findViewById(R.id.dcet_add_phone)).getError().toString());
        // The sleep and idle give any request a save might have sent time to finish; the activity
        // still being open and the server still holding two addresses show that neither refusal
        // reached the server.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(!add.isFinishing() && server.records("addresses").size() == 2);
    }

    @Test
    public void aGiveawayJoinedBySharingItsLink() throws Exception {
        FreeRobActivity offer = Robolectric.buildActivity(FreeRobActivity.class).setup().get();
        // The giveaway page fills after the server replies; 还剩下10件 says ten items are left.
        waitFor(() -> text(offer, R.id.tv_title).equals("婴儿湿巾"));
        assertEquals("还剩下10件", text(offer, R.id.tv_gift_with_start));
        offer.findViewById(R.id.btn_collect_with_0).performClick();
        PartInFreeRobActivity join = Robolectric.buildActivity(PartInFreeRobActivity.class,
                shadowOf(offer).getNextStartedActivity()).setup().get();
        waitFor(() -> text(join, R.id.tv_mom_count).equals("已有1位孕妈获得了奖品")); // who won
        assertEquals("分享并参与活动", text(join, R.id.btn_collect_with_0));
        join.findViewById(R.id.btn_collect_with_0).performClick();
        // The share sheet is a PopupWindow, found as the latest one the application shadow
        // recorded.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Choosing the wechat view sends the sign-up, which shows up as a second signups record
        // after the seeded one.
        share.getContentView().findViewById(R.id.wechat).performClick();
        waitFor(() -> server.records("signups").size() == 2);
        // Both ids are 1: the giveaway's commodity and the signed-in user.
        assertEquals("1", server.records("signups").getJSONObject(1).getString("CommodityId"));
        assertEquals("1", server.records("signups").getJSONObject(1).getString("UserId"));
        waitFor(() -> !text(join, R.id.btn_collect_with_0).equals("分享并参与活动"));   // she takes part now
    }

    @Test
    public void aPrizeReceivedToTheDefaultAddress() throws Exception {
        server.records("signups").add(new com.alibaba.fastjson.JSONObject().fluentPut("Id", "2").fluentPut("CommodityId", "1")
                .fluentPut("UserId", "1").fluentPut("UserNickname", "小雨妈妈").fluentPut("Status", 2)); // her sign-up: enough likes collected
        // The commodity record the server holds is turned into a FreeRob to pass as the name
        // extra.
        FreeRob rob = FreeRob.getFreeRob(server.records("commodities").getJSONObject(0).toJSONString());
        PartInFreeRobActivity join = Robolectric.buildActivity(PartInFreeRobActivity.class,
                new Intent().putExtra("name", rob)).setup().get();
        // With her sign-up at Status 2, the button offers 领取奖品, collecting the prize.
        waitFor(() -> text(join, R.id.btn_collect_with_0).equals("领取奖品"));
        join.findViewById(R.id.btn_collect_with_0).performClick();
        RecPrizeActivity prize = Robolectric.buildActivity(RecPrizeActivity.class,
                shadowOf(join).getNextStartedActivity()).setup().get();
        // Submitting before a delivery mode is chosen only shows a toast and orders nothing.
        prize.findViewById(R.id.btn_submit_order).performClick();
        assertEquals("请选择收货方式", ShadowToast.getTextOfLatestToast());
        waitFor(() -> text(prize, R.id.tv_rec_name).equals("李雨"));
        prize.findViewById(R.id.rb_spend_type_2).performClick(); // 快递
        assertEquals("四川成都武侯区一环路", text(prize, R.id.tv_rec_addr));
        prize.findViewById(R.id.btn_submit_order).performClick();
        waitFor(() -> shadowOf(prize).peekNextStartedActivity() != null);
        Intent order = shadowOf(prize).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        // The new order is index 2, after the two seeded ones; AcceptId 1 is the default address
        // and GetMode 2 the express choice.
        com.alibaba.fastjson.JSONObject created = server.records("orders").getJSONObject(2);
        assertEquals(created.getString("Id"), order.getStringExtra("id"));
        assertEquals("1", created.getString("AcceptId"));
        assertEquals(2, created.getIntValue("GetMode"));
        prize.findViewById(R.id.btn_submit_order).performClick();   // a second order of the same prize
        waitFor(() -> "您已领取过该奖品".equals(ShadowToast.getTextOfLatestToast()));
        // The refused second order leaves the count at three.
        assertEquals(3, server.records("orders").size());
        PartInFreeRobActivity again = Robolectric.buildActivity(PartInFreeRobActivity.class, new Intent().putExtra("name", rob)).setup().get();
        waitFor(() -> text(again, R.id.tv_mom_count).equals("已有2位孕妈获得了奖品"));
        ListView winners = again.findViewById(R.id.lv_auto_high_list_view);
        waitFor(() -> winners.getChildCount() == 2);   // both rows show inside the page's scroll
        assertTrue(findText(winners, "小美妈妈") != null && findText(winners, "小雨妈妈") != null);

        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, order).setup().get();
        waitFor(() -> text(detail, R.id.tv_order_pay_statu).equals("待支付"));   // the express fee
        assertTrue(findText(detail.findViewById(R.id.lyt_goods_info), "婴儿湿巾") != null);
        assertEquals("四川成都武侯区一环路", text(detail, R.id.tv_rec_addr_order_detail));
        assertEquals("￥10.0", text(detail, R.id.tv_should_pay));
        detail.findViewById(R.id.tv_addr_modify).performClick();   // 修改: another address
        // Picking an address uses startActivityForResult, so the request is taken as an
        // IntentForResult and answered by hand below.
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        AddrListActivity list = Robolectric.buildActivity(AddrListActivity.class, pick.intent).setup().get();
        ListView rows = addresses(list);
        // ryt_spend_type_2 on row 2 selects the second address.
        rows.getAdapter().getView(2, null, rows).findViewById(R.id.ryt_spend_type_2).performClick();
        list.otherText.performClick();   // 完成
        // The two activities were built separately, so the list's result code and Intent are
        // handed to the detail screen by hand.
        shadowOf(detail).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // The detail now shows the chosen second address.
        waitFor(() -> text(detail, R.id.tv_rec_addr_order_detail).equals("北京北京东城区东四大街"));
    }

    @Test
    public void aShakeAsksForAChanceAndShowsTheResult() throws Exception {
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Registering an accelerometer with the shadow SensorManager gives the game's listener a
        // sensor to attach to.
        shadowOf(sensors).addSensor(accelerometer);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // the shake sound
        // 抽奖 of ReviewActivity once the seeded past question is rated: the review earns the game's chances
        ReviewActivity review = Robolectric.buildActivity(ReviewActivity.class,
                new Intent().putExtra("id", "500").putExtra("name", "101").putExtra("chatType", 1)).setup().get();
        ((RatingBar) review.findViewById(R.id.rb_review_free_talk)).setRating(5);
        // Submitting the five-star review brings up a dialog that offers 抽奖, the draw.
        review.findViewById(R.id.bt_review_free_talk).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "抽奖") != null);
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "抽奖").performClick();
        Intent intent = shadowOf(review).getNextStartedActivity();
        ShakeChanceActivity activity = Robolectric.buildActivity(ShakeChanceActivity.class, intent).setup().get();
        // A resting reading goes first, so the next one, with x at 500, differs sharply from it.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{0, 0, 9.8f}).build());
        // The pause puts time between the two readings.
        Thread.sleep(100);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{500, 0, 9.8f}).build());
        // Sleeps in 20 ms steps, at most 250 times, while the main looper is idle, stopping as
        // soon as work is queued.
        for (int i = 0; i < 250 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20); // the server's answer comes before the sound ends
        }
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View result = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        com.alibaba.fastjson.JSONObject user = server.records("users").getJSONObject(0);
        assertEquals(1, user.getIntValue("GameChances"));   // two chances, one used
        int won = user.getIntValue("Integral") - 100;   // a prize drawn from the seeded ones: 5, 20 or nothing
        assertEquals(won == 0 ? "很遗憾，没有摇中奖品！（≧∇≦）" : "恭喜你,摇到" + won + "个爱心币",
                ((TextView) result.findViewById(R.id.tv_tips)).getText().toString());
        // The app's in-memory user holds the new Integral as well, not only the server's record.
        assertEquals(100 + won, MyApplication.getInstance().getUserReg().Integral);
    }
}
