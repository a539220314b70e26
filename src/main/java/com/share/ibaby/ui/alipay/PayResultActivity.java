/*
 * Shows the outcome of a payment and offers a retry. onCreate binds views, reads a success flag
 * and an order from the starting intent, and renders the success or failure state through
 * updatePayView. Tapping retry starts a new Alipay payment for the same order with this activity
 * as the callback, and onPaySuccess sets the flag and re-renders. The order-detail button, like
 * the back control, just finishes the activity.
 */
package com.share.ibaby.ui.alipay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.share.ibaby.R;
import com.share.ibaby.entity.OrderInfoDetail;
import com.share.ibaby.tools.AlipayHelper;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.tools.pay.PayCallback;
import com.share.ibaby.ui.base.BaseActivity;

import java.util.Date;

public class PayResultActivity extends BaseActivity implements View.OnClickListener, PayCallback {


    @InjectView(R.id.iv_pay_status)
    ImageView ivPayStatus;
    @InjectView(R.id.tv_msg_tips)
    TextView tvMsgTips;
    @InjectView(R.id.btn_re_pay)
    Button btnRePay;
    @InjectView(R.id.btn_order_detail)
    Button btnOrderDetail;

    private OrderInfoDetail order;
    private boolean paySuccess = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before updatePayView runs below, since it touches all four injected
        // fields.
        ButterKnife.inject(this);

        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        // A missing extra defaults to false, so the failure view with its retry button is shown.
        paySuccess = getIntent().getBooleanExtra("chatType", false);
        order = getIntent().getParcelableExtra("message");
        updatePayView();
    }

    private void updatePayView() {
        if (paySuccess) {
            setTitle("支付成功");
            ivPayStatus.setImageResource(R.drawable.icon_pay_suc);
            ToastUtils.setText(tvMsgTips, "您已支付成功，可以带着你的宝贝回家啦！");
            // A hidden retry button takes no taps, even though an earlier failure render set its
            // listener.
            btnRePay.setVisibility(View.GONE);
            btnOrderDetail.setOnClickListener(this);
        } else {
            setTitle("支付失败");
            ivPayStatus.setImageResource(R.drawable.icon_pay_fail);
            ToastUtils.setText(tvMsgTips, "亲爱的妈咪，支付未成功，需要重新支付吗？");
            btnRePay.setVisibility(View.VISIBLE);
            btnRePay.setOnClickListener(this);
            btnOrderDetail.setOnClickListener(this);
        }

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //重新支付
            case R.id.btn_re_pay:
                // The first commodity's name labels the payment; with no commodities a fixed fee
                // label is used instead. The amount goes to the helper as the string form of
                // PayMoney.
                if (null != order.CommodityList && order.CommodityList.size() > 0) {
                    new AlipayHelper(this, this).pay(buildDescription(true, order.CommodityList.get(0).CommodityName, order.Id), buildDescription(false, order.CommodityList.get(0).CommodityName, order.Id), order.PayMoney + "", order.Id);
                } else {
                    new AlipayHelper(this, this).pay(buildDescription(true, "快递费", order.Id), buildDescription(false, "快递费", order.Id), order.PayMoney + "", order.Id);
                }
                break;
            case R.id.btn_order_detail:
                goBack();
                break;
        }
    }

    /**
     * 交易描述
     */
    private String buildDescription(boolean paySuccess, String orderContent, String orderName) {
        // With true the text is the content plus a fixed suffix; with false the current epoch
        // milliseconds and the order id are also appended, so content A and id 7 give A, the
        // suffix, the timestamp, then 7.
        return paySuccess ? orderContent + "快递费" : orderContent + "快递费,支付时间" + new Date().getTime() + orderName;
    }

    @Override
    public void onPaySuccess(String orderId) {
        trackRequest(4097);
        paySuccess = true;
        updatePayView();
    }

    @Override
    public void onPayCancel() {

    }

    private void goBack() {
        finish();
    }
}
