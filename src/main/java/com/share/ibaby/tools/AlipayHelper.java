package com.share.ibaby.tools;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.share.ibaby.tools.pay.PayCallback;

/**
 * Pays an order through Alipay's app payment (PayTask) and tells the callback, on the main
 * thread, how it went: resultStatus 9000 paid, 6001 given up by the user, anything else failed.
 */
public class AlipayHelper {

    private final Activity activity;
    private final PayCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AlipayHelper(Activity activity, PayCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * @param subject what is bought
     * @param body    its description
     * @param price   the amount in yuan
     * @param orderId the app's order number (Alipay's out_trade_no)
     */
    public void pay(String subject, String body, String price, final String orderId) {
        final String orderInfo = "out_trade_no=\"" + orderId + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + body + "\""
                + "&total_fee=\"" + price + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\"";
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String status = resultStatus(new PayTask(activity).pay(orderInfo));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ("9000".equals(status)) {
                            callback.onPaySuccess(orderId);
                        } else if ("6001".equals(status)) {
                            callback.onPayCancel();
                        } else {
                            callback.onPayFailure();
                        }
                    }
                });
            }
        }, "alipay").start();
    }

    /** The resultStatus={...} part of Alipay's result string. */
    private static String resultStatus(String result) {
        if (result == null) {
            return null;
        }
        String key = "resultStatus={";
        int start = result.indexOf(key);
        if (start < 0) {
            return null;
        }
        start += key.length();
        int end = result.indexOf('}', start);
        return end < 0 ? null : result.substring(start, end);
    }
}
