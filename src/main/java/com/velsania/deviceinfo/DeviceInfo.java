/*
 * Keeps one static JSON snapshot of device and app attributes. It is loaded lazily from the
 * "PhoneData" config and collected again when its refresh_time is stale. refresh reports the
 * snapshot to a listener and uses a 3-second staleness window, while the getters go through
 * ensureInfo with a 10-second window. collectInfo writes into the shared object and saves it
 * twice: as plain JSON, and as DesCipher text under "s".
 */
package com.velsania.deviceinfo;

import android.content.Context;
import android.os.Build;

import com.velsania.InnerSDK;
import com.velsania.crypto.DesCipher;
import com.velsania.device.AppInfo;
import com.velsania.device.NetworkUtils;
import com.plugin.interfaces.SDKListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo {
    /**
     * Null until it is read from config or first collected. collectInfo fills this object in
     * place, so any holder of a reference sees later updates.
     */
    static JSONObject cachedInfo = null;
    /**
     * When set, the next refresh collects again whatever the snapshot's age, then clears the flag.
     */
    public static boolean refreshPending = false;
    private static String uuid = "";

    public static String getUuid() {
        return uuid;
    }

    /**
     * The listener is called at the end with cachedInfo even when reading refresh_time threw.
     */
    public static void refresh(SDKListener listener) {
        try {
            if (refreshPending) {
                new CachedInfoListener(listener);
                collectInfo();
                refreshPending = false;
            } else {
                long currentTimeMillis = System.currentTimeMillis();
                if (cachedInfo == null) {
                    cachedInfo = readCachedInfo();
                }
                // A snapshot 2000 ms old is not below now minus 3000, so it is reused; one 5000 ms
                // old is collected again. A missing refresh_time makes getLong throw, which skips
                // collection.
                if (cachedInfo == null || cachedInfo.getLong("refresh_time") < currentTimeMillis - 3000) {
                    new RefreshInfoListener(listener);
                    collectInfo();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listener.onFinish(cachedInfo);
    }

    /**
     * Any exception is printed and the method returns null.
     */
    public static String getInfoString() {
        String str = null;
        try {
            str = ensureInfo().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public static Object getInfo() {
        return ensureInfo();
    }


    /**
     * Returns null if building the string fails, and "" if DesCipher.encrypt fails.
     */
    public static String getEncryptedInfo() {
        String str = null;
        try {
            str = ensureInfo().toString();
            str = DesCipher.encrypt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return str;
    }

    private static JSONObject ensureInfo() {
        try {
            long currentTimeMillis = System.currentTimeMillis();
            if (cachedInfo == null) {
                cachedInfo = readCachedInfo();
            }
            // If refresh_time is 12000 ms old, 12000 > 10000 and the data is collected again; at
            // 8000 ms old it is reused.
            if (cachedInfo == null || currentTimeMillis - cachedInfo.getLong("refresh_time") > 10000) {
                collectInfo();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cachedInfo;
    }

    /**
     * An empty stored value means nothing was saved. Text that is not valid JSON also returns
     * null, and callers then collect again.
     */
    private static JSONObject readCachedInfo() {
        InnerSDK sdk = InnerSDK.getInnerSDK();
        String config = sdk.getConfig("PhoneData", "");
        try {
            if (!config.equals("")) {
                return new JSONObject(config);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Creates the snapshot if it is absent; otherwise it overwrites keys in the existing object,
     * so extra keys loaded from config are kept.
     */
    private static void collectInfo() {
        try {
            Context activity = InnerSDK.getInnerSDK().getActivity();
            if (cachedInfo == null) {
                cachedInfo = new JSONObject();
            }
            cachedInfo.put("imei", com.velsania.device.DeviceInfo.getDeviceId(activity));
            cachedInfo.put("imsi", com.velsania.device.DeviceInfo.getSubscriberId(activity));
            cachedInfo.put("android_id", com.velsania.device.DeviceInfo.getAndroidId(activity));
            cachedInfo.put("macaddress", com.velsania.device.DeviceInfo.getMacAddress(activity));
            cachedInfo.put("screen_size", com.velsania.device.DeviceInfo.getScreenResolution(activity));
            cachedInfo.put("screen_inch", com.velsania.device.DeviceInfo.getScreenInches(activity));
            cachedInfo.put("os", "android");
            cachedInfo.put("os_version", Build.VERSION.SDK_INT + "");

            cachedInfo.put("machina_type", Build.MODEL);
            cachedInfo.put("language", com.velsania.device.DeviceInfo.getLanguage());
            cachedInfo.put("net_type", NetworkUtils.getNetworkType());
            cachedInfo.put("appid", AppInfo.getAppId());
            cachedInfo.put("appname", AppInfo.getAppName());
            cachedInfo.put("channel_id", AppInfo.getChannelId());
            cachedInfo.put("packname", activity.getPackageName());
            cachedInfo.put("sdkver", "2.4");
            cachedInfo.put("uuid", AppInfo.getDeviceUuid());
            cachedInfo.put("sim_number", com.velsania.device.DeviceInfo.getPhoneNumber(activity));
            // Set at collection time, and both staleness checks compare the current time against
            // this value.
            cachedInfo.put("refresh_time", System.currentTimeMillis());
            cachedInfo.put("latlong", "");
            cachedInfo.put("position", "");


            // "PhoneData" holds the plain copy that readCachedInfo loads back. "s" holds the
            // encrypted copy, or "" if encryption failed.
            InnerSDK.getInnerSDK().putConfig("PhoneData", cachedInfo.toString());
            InnerSDK.getInnerSDK().putConfig("s", DesCipher.encrypt(cachedInfo.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
