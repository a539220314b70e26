package com.share.ibaby.modle.eventbus;

import com.squareup.otto.Bus;

/**
 * The app's one event bus: screens register on it, and post the events below on it.
 */
public final class BusProvider {

    private static final Bus BUS = new Bus();

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }
}
