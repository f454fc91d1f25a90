/*
 * Holds directory and key names and builds the SDK's storage paths from InnerSDK state. The root
 * path depends on whether InnerSDK reports an SD card. The plugin path always uses the app's
 * internal files directory.
 */
package com.velsania;

import android.os.Environment;

import java.io.File;

public final class SdkPaths {
    public final String debugTag = "WinAdsSDK_Debug";
    public final String callbackDir = "callback";
    public final String resultDir = "result";
    public final String rootDir = "HODOSDK";
    final String cacheDir = "cache";
    final String downloadDir = "download";
    final String pluginDir = "plugin";
    final String tmpDir = "tmp";
    final String dexDir = "dexFiles";
    final String settingDir = "setting";
    final String appIdKey = "app_id";
    final String appKeyKey = "app_key";
    final String channelIdKey = "channel_id";
    private InnerSDK sdk = null;

    SdkPaths(InnerSDK sdk) {
        this.sdk = sdk;
    }

    public static String getRootDir() {
        StringBuilder sb = new StringBuilder();

        // When checkSdCard is true the base is the external storage root, otherwise the activity's
        // files directory. Both end in a separator, giving "<base>/HODOSDK/".
        String baseDir = InnerSDK.getInnerSDK().checkSdCard() ? Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator : InnerSDK.getInnerSDK().getActivity().getFilesDir().getAbsolutePath() + File.separator;
        sb.append(baseDir);
        // The folder name is written out here instead of read from rootDir, so changing rootDir
        // does not move this path.
        StringBuilder dirPath = sb.append("HODOSDK").append(File.separator);
        return dirPath.toString();
    }

    public final String getWebCacheDir() {
        String root = getRootDir();
        // Appends "cache/web/" to the root path, for example "<base>/HODOSDK/cache/web/".
        return root + this.cacheDir + File.separator + "web" + File.separator;
    }

    public final String getPluginDir() {
        // This path ignores the SD-card check, so plugins stay in internal storage even when the
        // root path is external.
        String path = InnerSDK.getInnerSDK().getActivity().getFilesDir().getAbsolutePath();
        path = path + File.separator + rootDir +File.separator +pluginDir+File.separator;
        return path;
    }
}
