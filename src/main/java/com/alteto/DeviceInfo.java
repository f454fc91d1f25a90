/*
 * Keeps a process-wide JSON snapshot of device and app identifiers and mirrors it into ConfigStore
 * under "PhoneData", so it survives restarts. When the in-memory cache is empty, refreshThen and
 * getInfo first load the stored copy, then rebuild it through collectInfo if it is stale.
 * refreshThen treats a snapshot as stale after 3 s and getInfo after 10 s. collectInfo updates the
 * cached object in place and stamps refresh_time, so later age checks measure from the last
 * rebuild. ConfigStore.instance must be set before any of these calls.
 */
package com.alteto;

import android.content.Context;
import android.os.Build;

import com.alteto.c.NetworkUtils;
import com.alteto.d.AppIdentity;
import com.alteto.util.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo {
    public static JSONObject getInfo() {
        return loadInfo();
    }
    /**
     * The cache is first loaded from preferences if absent, and collectInfo runs when there is
     * still no cache or the stored refresh_time is more than 3 seconds old.
     */
    public static void refreshThen(ReadyCallback callback) {
        try {
            long now = System.currentTimeMillis();
            if(infoCache==null){
                infoCache=readCache();
            }
            // Example: if refresh_time is 5000 ms old, 5000 > 3000 so collectInfo runs; at 2000 ms
            // old the cached snapshot is kept.
            if (infoCache == null
                    || infoCache.getLong("refresh_time")
                            < now - 3 * 1000L) {
                collectInfo();
            
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        // The callback runs even when a JSONException ended the refresh early, for instance when
        // the stored snapshot has no refresh_time.
        callback.onReady();
    }

    private static String blank = "";

    private static JSONObject infoCache = null;

    private static JSONObject loadInfo() {
        try {
            long now = System.currentTimeMillis();
            if(infoCache==null){
                infoCache=readCache();
            }
            long refreshTime = infoCache.getLong("refresh_time");
            // The limit here is 10 s. A stored snapshot without refresh_time throws before this
            // check, so the cached object is returned unchanged.
            if (infoCache == null || now - refreshTime > 10 * 1000L) {
                collectInfo();
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return infoCache;
    }

    private static JSONObject readCache() {
        ConfigStore store = ConfigStore.instance;
        // An empty string from the store means no snapshot, and text that fails to parse as JSON
        // also yields null.
        String infoString = store.getString("PhoneData", blank);
        try {
            if (!infoString.equals(blank)) {
                return new JSONObject(infoString);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void collectInfo() {
        try {
            Context context = ConfigStore.instance.context;
            // An existing object is reused, so keys loaded from the stored snapshot stay and each
            // key below overwrites its old value.
            if (infoCache == null) {
                infoCache = new JSONObject();
            }
            infoCache.put("imei", DeviceUtils.getDeviceId(context));
            infoCache.put("imsi", DeviceUtils.getSubscriberId(context));
            infoCache.put("android_id", DeviceUtils.getAndroidId(context));
            infoCache.put("macaddress", DeviceUtils.getMacAddress(context));
            infoCache.put("screen_size", DeviceUtils.getScreenSize(context));
            infoCache.put("screen_inch",
                    DeviceUtils.getScreenDiagonal(context));
            infoCache.put("os", "android");
            infoCache.put("os_version", Build.VERSION.SDK_INT + "");
            infoCache.put("machina_type", Build.MODEL);
            infoCache.put("language", DeviceUtils.getLanguage());
            infoCache.put("net_type", NetworkUtils.getNetworkType());
            infoCache.put("appid", AppIdentity.getAppId());
            infoCache.put("appname", AppIdentity.getAppName());
            infoCache.put("channel_id", AppIdentity.getCid());
            infoCache.put("packname", context.getPackageName());
            infoCache.put("sdkver", "s1.0");
            infoCache.put("uuid", AppIdentity.getUuid());
            // The timestamp is set just before saving, so the persisted copy carries the age that
            // the staleness checks later read.
            infoCache.put("refresh_time", System.currentTimeMillis());
            infoCache.put("latlong", "");
            infoCache.put("position", "");
            // The whole snapshot is saved as one JSON string, which ConfigStore encrypts.
            ConfigStore.instance.putString("PhoneData", infoCache.toString());
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }
}
