package com.velsania.plugin;

import android.webkit.WebView;

import com.velsania.InnerSDK;
import com.velsania.iapsdk.util.Logger;
import com.plugin.interfaces.BasePlugin;
import com.plugin.interfaces.SDK;
import com.plugin.interfaces.SDKListener;

import java.io.File;

import dalvik.system.DexClassLoader;

import org.json.JSONObject;

/**
 * Runs a plug-in: its class comes from the named jar in the plug-in folder, or else from the app's
 * class loader; it gets the SDK and the WebView, exec()s the JSON params, and the result goes to the
 * listener. A plug-in that cannot be loaded or run is logged, and the listener gets nothing.
 */
public final class PluginUtil {

	public final void callPlugin(String jarName, String className, String params, String version,
			WebView webView, SDKListener listener) {
		try {
			InnerSDK sdk = InnerSDK.getInnerSDK();
			ClassLoader loader = PluginUtil.class.getClassLoader();
			File jar = new File(sdk.pathHelper.getPluginDir(), String.valueOf(jarName));
			if (jar.isFile()) {
				loader = new DexClassLoader(jar.getAbsolutePath(), InnerSDK.getActivity().getDir("dex", 0)
						.getAbsolutePath(), null, loader);
			}
			BasePlugin plugin = (BasePlugin) loader.loadClass(className).getConstructor(SDK.class)
					.newInstance(sdk.sdkImpl);
			plugin.setWeb(webView);
			Object result = plugin.exec(new JSONObject(params));
			if (listener != null) {
				listener.onFinish(result);
			}
		} catch (Exception e) {
			Logger.log("plugin " + className + " (" + jarName + ", version " + version + ") failed: " + e);
		}
	}
}
