package com.share.ibaby.modle.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.eventbus.BusProvider;
import com.share.ibaby.modle.eventbus.EvenMessage;

/**
 * Receives the app's locations: the application resolves the city from it, and the map
 * screens get it on the bus.
 */
public class MyLocationListener implements BDLocationListener {

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null) {
            return;
        }
        MyApplication.getInstance().handleLocation(location);
        BusProvider.getInstance().post(new EvenMessage(EvenMessage.LOACTION, location));
    }
}
