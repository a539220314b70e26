/*
 * Stand-in for Alipay's payment SDK (com.alipay.sdk.app.PayTask), which no registry serves.
 * Alipay is billing: this stand-in never pays and never reaches Alipay. Every payment answers
 * "not paid" (resultStatus 4000), unless a test's own call to PayTask.answerPaidForTest(true)
 * switches it to answer paid (resultStatus 9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean answerPaid = false;

    public PayTask(Activity activity) {
    }

    /** For tests only: make the following payments answer paid (true) or not paid (false). */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    /** Pays the signed order; returns Alipay's result string: resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo) {
        if (answerPaid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={4000};memo={订单支付失败};result={}";
    }
}
