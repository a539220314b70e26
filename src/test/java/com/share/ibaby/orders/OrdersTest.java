package com.share.ibaby.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dv.View.PullToRefresh.DvListView;
import com.share.ibaby.R;
import com.share.ibaby.ServerTest;
import com.share.ibaby.entity.UserReg;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.ui.alipay.PayResultActivity;
import com.share.ibaby.ui.me.OrderDetailActivity;
import com.share.ibaby.ui.me.OrderListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The orders area (orders, paying, giveaways, prizes, addresses, the shake game) against the stand-in server. */
public class OrdersTest extends ServerTest {

    @Before
    public void logIn() {
        MyApplication.getInstance().saveUser(UserReg.getReg(server.records("users").getJSONObject(0).toJSONString()));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The view showing that text under root, or null. */
    static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void ordersListedByState() throws Exception {
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        ListView list = ((DvListView) activity.findViewById(R.id.lv_pull)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() == 3); // the pull header and two orders
        findText(activity.findViewById(R.id.tly_order_list_top), "已完成").performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("已完成", ((TextView) row.findViewById(R.id.tv_order_pay_statu)).getText().toString());
        assertEquals("孕妇枕", ((TextView) row.findViewById(R.id.tv_goods_name)).getText().toString());
        list.performItemClick(row, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("id"));
    }

    @Test
    public void orderDetailShownAndAnUnpaidAnswerShowsTheFailure() throws Exception {
        Intent intent = new Intent().putExtra("id", "1").putExtra("chatType", true);
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        waitFor(() -> text(activity, R.id.tv_order_pay_statu).equals("待支付"));
        assertEquals("李雨", text(activity, R.id.tv_rec_name));
        assertEquals("四川成都武侯区一环路", text(activity, R.id.tv_rec_addr_order_detail));
        assertEquals("￥10.0", text(activity, R.id.tv_should_pay));
        activity.findViewById(R.id.btn_pay_order).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        PayResultActivity shown = Robolectric.buildActivity(PayResultActivity.class, result).setup().get();
        assertEquals("亲爱的妈咪，支付未成功，需要重新支付吗？", text(shown, R.id.tv_msg_tips));
        assertEquals(1, server.records("orders").getJSONObject(0).getIntValue("Status"));
    }
}
