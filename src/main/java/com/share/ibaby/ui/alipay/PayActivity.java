/*
 * Shows the doctor and the fee, then pays through AlipayHelper, either when the button is pressed
 * or at once when the Intent asks for a repayment. As the PayCallback, it turns every outcome into
 * a result screen. Success opens that screen with true, while failure and cancel (which falls back
 * to onPayFailure) open it with false; then this screen finishes.
 */
package com.share.ibaby.ui.alipay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.share.ibaby.R;
import com.share.ibaby.entity.DoctorInfo;
import com.share.ibaby.modle.ApiUrls;
import com.share.ibaby.tools.AlipayHelper;
import com.share.ibaby.tools.ImageLoaderHelper;
import com.share.ibaby.tools.pay.PayCallback;
import com.share.ibaby.ui.base.BaseActivity;

/**
 * 支付图文咨询费用
 * <p>
 * "id"：资费(元)，"CompId"：Bundle，其中"message"为医生信息，
 * "message"：33 打开支付页面由用户确认支付，34 重新支付(直接调起支付)
 */
public class PayActivity extends BaseActivity implements View.OnClickListener, PayCallback {

    private ImageView ivDocHead;
    private TextView tvDocName;
    private TextView tvPrice;
    private Button btnPay;

    private double price;
    private DoctorInfo doctor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleIfNotEmpty("支付");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivDocHead = (ImageView) findViewById(R.id.iv_pay_doc_head);
        tvDocName = (TextView) findViewById(R.id.tv_pay_doc_name);
        tvPrice = (TextView) findViewById(R.id.tv_pay_price);
        btnPay = (Button) findViewById(R.id.btn_pay);

        price = getIntent().getDoubleExtra("id", 0);
        // The "CompId" bundle must be present and hold the doctor under "message"; without it the
        // lines below fail.
        doctor = getIntent().getBundleExtra("CompId").getParcelable("message");

        tvDocName.setText(doctor.RealName);
        tvPrice.setText("￥" + price);
        ImageLoaderHelper.displayImage(ApiUrls.IMAGE_HOST + doctor.HeadPic, ivDocHead);
        btnPay.setOnClickListener(this);

        // Any value other than 34, including a missing extra read as 33, waits for the button.
        if (getIntent().getIntExtra("message", 33) == 34) {
            pay();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_pay) {
            pay();
        }
    }

    private void pay() {
        // The button is disabled while a payment is open so it cannot be started twice;
        // openPayResult enables it again.
        btnPay.setClickable(false);
        // The order id is the doctor's Id with the current time in milliseconds appended, so Id
        // "12" at 1000 ms gives "121000".
        String orderId = doctor.Id + System.currentTimeMillis();
        new AlipayHelper(this, this).pay("图文咨询", doctor.RealName + "医生图文咨询费", String.valueOf(price), orderId);
    }

    @Override
    public void onPaySuccess(String orderId) {
        // The order id is not used; only success or failure is passed on.
        openPayResult(true);
    }

    @Override
    public void onPayFailure() {
        openPayResult(false);
    }

    /**
     * 打开支付结果页面
     */
    private void openPayResult(boolean success) {
        btnPay.setClickable(true);
        Bundle payDocInfo = new Bundle();
        payDocInfo.putParcelable("name", doctor);
        // "chatType" carries the outcome, "message" the price, and "CompId" a bundle with the
        // doctor under "name".
        startActivity(new Intent(this, AlipaySuccessActivity.class).putExtra("chatType", success)
                .putExtra("message", price).putExtra("CompId", payDocInfo));
        finish();
    }
}
