package com.belvaren.tts.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Wraps the Baidu LocationClient: starts with the default option; setLocationOption swaps in a custom one.
 */
public class LocationService {
    private final LocationClient client;
    private LocationClientOption customOption;

    public LocationService(Context context) {
        client = new LocationClient(context);
        client.setLocOption(getDefaultLocationClientOption());
    }

    public void registerListener(BDLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    /** A null option is ignored; a running client is stopped and must be started again. */
    public void setLocationOption(LocationClientOption option) {
        if (option != null) {
            client.stop();
            customOption = option;
            client.setLocOption(option);
        }
    }

    /** High accuracy, Baidu coordinates, a fix every 3 s, with address. */
    public LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(3000);
        option.setIsNeedAddress(true);
        return option;
    }

    /** The option last set through setLocationOption, or null. */
    public LocationClientOption getOption() {
        return customOption;
    }

    public void start() {
        if (!client.isStarted()) {
            client.start();
        }
    }

    public void stop() {
        client.stop();
    }
}
