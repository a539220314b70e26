/*
 * Checked exception carrying only a message, thrown here when the Volley setup or a callback is
 * missing.
 */
package com.share.ibaby.modle.http;

public class InInitializerException extends Exception {

    public InInitializerException(String msg) {
        super(msg);
    }
}
