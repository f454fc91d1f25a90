package com.velsania.utils;

import android.app.Activity;

import com.baidu.location.LocServiceMode;
import com.baidu.location.LocationClient;
import com.velsania.a_2;
import com.plugin.interfaces.SDKListener;

import java.util.HashMap;

public class AdLocation {
	static HashMap data = new HashMap();
    public static LocationClient location;
    /**
     * Each call replaces the shared static client with a new one, and results are delivered
     * through the listener passed in.
     */
    public static void getLocation(SDKListener l) {
        a_2.b();
        Activity act = a_2.a();
        location = new LocationClient(act);
        a mloc = new a(l);
        location.closeGPS();
        location.setCoorType("bd09ll");
        location.setServiceMode(LocServiceMode.Immediat);
        location.setAddrType("province|city|street");
        // The listener is registered before start() so that the first fix requested by
        // getLocation() reaches it.
        location.addRecerveListener(mloc);
        location.start();
        location.getLocation();
    }

}
