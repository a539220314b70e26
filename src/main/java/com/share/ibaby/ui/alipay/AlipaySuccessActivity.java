/*
 * Shows the outcome of an Alipay payment, filling one shared layout with either success or failure
 * text, image and button actions. onCreate reads a success flag, an amount and a doctor from the
 * launching intent. It injects the views before either show method runs, because both methods
 * write to the injected widgets. On failure, both buttons reopen PayActivity with the same amount
 * and doctor and differ only in the integer extra 34 or 33. On success, a BuySuccess event is
 * posted on the bus and the buttons lead to a chat or to the doctor's info page.
 */
package com.share.ibaby.ui.alipay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.Logger;
import com.share.ibaby.R;
import com.share.ibaby.entity.DoctorInfo;
import com.share.ibaby.modle.eventbus.BusProvider;
import com.share.ibaby.modle.eventbus.BuySuccess;
import com.share.ibaby.ui.base.BaseActivity;
import com.share.ibaby.ui.doctor.DoctorInfoActivity;
import com.share.ibaby.ui.inquiry.im.ChatActivity;

public class AlipaySuccessActivity extends BaseActivity{
    @InjectView(R.id.tv_title_pay)
    TextView tvTitlePay;
    @InjectView(R.id.tv_tips_pay)
    TextView tvTipsPay;
    @InjectView(R.id.im_alipay)
    ImageView imAlipay;
    @InjectView(R.id.btn_ask)
    Button btnAsk;
    @InjectView(R.id.btn_litle)
    Button btnLitle;
    /**
     * Read from the "name" parcelable inside the "CompId" bundle, and used by every button handler
     * in both states.
     */
    private DoctorInfo doctor;
    /**
     * Taken from the double extra "message", defaulting to 0, and sent back as "id" when a retry
     * reopens PayActivity.
     */
    private  double payAmount ;

    @Override
    protected int getContentLayoutId() {

        return R.layout.activity_alipay_success;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        // A missing "chatType" extra reads as false, so the failure screen is the default.
        boolean type =getIntent().getBooleanExtra("chatType", false);
        payAmount =getIntent().getDoubleExtra("message",0);
        // Assumes the launcher supplied a "CompId" bundle, because getBundleExtra returns null
        // when that extra is absent.
        doctor =getIntent().getBundleExtra("CompId").getParcelable("name");
        if(type){
            showPaySuccess();
        }else {
            showPayFailure();
        }

    }

    private void showPayFailure() {
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setTitleIfNotEmpty("支付失败");
        tvTitlePay.setText("很遗憾，支付失败");
        tvTipsPay.setText("暂时无法咨询");
        imAlipay.setImageDrawable(resources.getDrawable(R.drawable.alipay_fail));
        btnAsk.setText("重新支付");
        btnLitle.setText("选择其他方式");
        btnAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle payDocInfo =new Bundle();
                // PayActivity receives the doctor under the key "message", while this screen reads
                // it under "name".
                payDocInfo.putParcelable("message",doctor);
                // The amount goes under "id", the doctor bundle under "CompId" and the mode 34
                // under "message". Calling finish keeps this result screen off the back stack.
                startActivity(new Intent(AlipaySuccessActivity.this, PayActivity.class). putExtra("id",payAmount).putExtra("CompId",payDocInfo).putExtra("message",34));
                finish();
            }
        });
        btnLitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle payDocInfo =new Bundle();
                payDocInfo.putParcelable("message",doctor);
                startActivity(new Intent(AlipaySuccessActivity.this, PayActivity.class). putExtra("id",payAmount).putExtra("CompId",payDocInfo).putExtra("message",33));

                finish();
            }
        });

    }

    private void showPaySuccess() {
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Back opens the doctor's info page without calling finish, so this screen stays
                // beneath it.
                startActivity(new Intent(AlipaySuccessActivity.this, DoctorInfoActivity.class).putExtra("id", doctor.Id));
            }
        });
        setTitleIfNotEmpty("支付成功");
       // Posted every time onCreate takes the success branch, including when the activity is
       // recreated.
       BusProvider.getInstance().post(new BuySuccess());
        tvTitlePay.setText("我已成为您的私人医生");
        tvTipsPay.setText("可以去“我的医生”里面找我哦");
        imAlipay.setImageDrawable(resources.getDrawable(R.drawable.alipay_succ));
        btnAsk.setText("马上咨询");
        btnLitle.setText("稍后再去");
        btnAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If launching the chat throws, the exception is logged and finish is skipped, so
                // the user stays on this screen.
                try {
                    Intent chatIntent = new Intent(AlipaySuccessActivity.this, ChatActivity.class);
                    chatIntent.putExtra("userId", doctor.Id);
                    chatIntent.putExtra("nick", doctor.RealName);
                    chatIntent.putExtra("head", doctor.HeadPic);
                    startActivity(chatIntent);
                    finish();
                } catch (Exception e) {
                    Logger.logErrorWithException(AlipaySuccessActivity.class, e);
                }
            }
        });

        btnLitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AlipaySuccessActivity.this, DoctorInfoActivity.class).putExtra("id", doctor.Id));
                finish();
            }
        });

    }
}
