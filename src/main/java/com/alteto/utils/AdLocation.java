package com.alteto.utils;

import com.baidu.location.LocServiceMode;
import com.baidu.location.LocationClient;
import com.alteto.a_2;

import java.util.HashMap;

public class AdLocation {
	static HashMap data = new HashMap();
    public static LocationClient location;
    public static void getLocation(b l) {
        // Coordinates are requested in Baidu's bd09ll latitude/longitude system with GPS closed,
        // so fixes come without satellite positioning.
        location = new LocationClient(a_2.a.b_3);
        a mloc = new a(l);
        location.closeGPS();
        location.setCoorType("bd09ll");
        location.setServiceMode(LocServiceMode.Immediat);
        location.setAddrType("province|city|street");
        // The listener must be added before start() for the following getLocation() result to
        // reach it.
        location.addRecerveListener(mloc);
        location.start();
        location.getLocation();
    }

}
