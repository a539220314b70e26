package com.share.ibaby.tools.pay;

/**
 * What a screen hears back from a payment.
 */
public interface PayCallback {

    /** The order was paid. */
    void onPaySuccess(String orderId);

    /** The payment failed. */
    default void onPayFailure() {
    }

    /** The user gave the payment up; a screen that does not handle this hears a failure. */
    default void onPayCancel() {
        onPayFailure();
    }
}
