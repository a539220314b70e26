// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (served by no registry).
// There is no GPS or network location here: the location is the one in LocationSetting (System
// properties). start() and requestLocation() (while started) deliver it once to every registered
// listener, on the main thread's looper after the call returns; with the address parts only when
// the option asks for the address. Periodic updates (scan span) are not repeated.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** The SDK's own log; the stand-in writes none. */
    public void setDebug(boolean debug) {
    }

    public void start() {
        started = true;
        deliver();
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for a location now; answers 0 when one will come, 6 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 6;
        }
        deliver();
        return 0;
    }

    private void deliver() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                boolean address = option.isNeedAddress;
                BDLocation location = new BDLocation(LocationSetting.latitude(), LocationSetting.longitude(),
                        address ? LocationSetting.province() : null,
                        address ? LocationSetting.city() : null,
                        address ? LocationSetting.district() : null,
                        address ? LocationSetting.street() : null,
                        address ? LocationSetting.address() : null);
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
