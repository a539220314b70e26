package com.share.ibaby.modle.eventbus;

/**
 * A typed event with a payload; LOACTION carries the BDLocation just received.
 */
public class EvenMessage {

    public static final int LOACTION = 1;

    public int busType;
    public Object data;

    public EvenMessage(int busType, Object data) {
        this.busType = busType;
        this.data = data;
    }
}
