/*
 * Bridge between page JavaScript and the SDK. The @JavascriptInterface methods manage windows and
 * listener callbacks; the others open windows and dialogs, read and write cached or configured
 * values, report, pay, run plugins and clear the web cache. Most take one query-style string such
 * as "name=a&url=b", which getParamsMap splits and URL-decodes into a map. View work is posted to
 * the activity's UI thread, because bridge calls arrive on a WebView background thread. Getters
 * answer with small JSON strings, or an empty string when building them throws. State is shared
 * through the owning SDKWebView (callbackMap, parentLayout, extraHeaders) and the InnerSDK
 * singleton.
 */
package com.velsania.view;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.velsania.InnerSDK;
import com.velsania.SDKImpl;
import com.velsania.cache.CacheStore;
import com.velsania.device.FileUtils;
import com.velsania.deviceinfo.DeviceInfo;
import com.velsania.net.ReportManager;
import com.velsania.plugin.PluginUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKWebViewJSMethod {

	private static final String TAG = "SDKWebViewJSMethod";

	private static final String HTTP = "http";
	private static final String PLUGIN = "plugin";
	
	private static final String JSON_KEY_APP_USER_NAME = "app_username";
	private static final String JSON_KEY_APP_PASSWORD = "app_password";
	private static final String JSON_KEY_APP_TOKENKEY = "app_tokenkey";
	private static final String JSON_KEY_SDK_USERS = "sdcard_users";
	private static final String JSON_KEY_SDKINFO="sdkinfo";
	private static final String JSON_KEY_DESSDKINFO="dessdkinfo";
	private static final String JSON_KEY_APPINFO="appinfo";
	private static final String JSON_KEY_GLOBAL="global";
	private static final String JSON_KEY_OPEN_TYPE = "openType";	
	private static final String JSON_KEY_NAME = "name";
	private static final String JSON_KEY_JAR_NAME = "jarName";
	private static final String JSON_KEY_CLASS_NAME = "className";
	private static final String JSON_KEY_PARAMS = "params";	
	private static final String JSON_KEY_VERSION = "version";	
	private static final String JSON_KEY_LISTENER_NAME = "listenerName";	
	SDKWebView mWebView;
	SDKImpl mSdk;
	private long exitTime;
	/**
	 * Created lazily by doPay and exePlugin on their first plugin request.
	 */
	PluginUtil pluginUtil;

	public SDKWebViewJSMethod(SDKWebView mWebView, SDKImpl sdk) {
		super();
		this.mWebView = mWebView;
		this.mSdk = sdk;
	}

	
	/**
	 * Stores in the window info for windowTag a pair of listenerName and the JavaScript function
	 * name callbackName.
	 */
	@JavascriptInterface
	 public void addListener(String windowTag, String listenerName, String callbackName) {
		 mWebView.addWindowInfo(windowTag, new NameValuePair(listenerName, callbackName));
	 }
	 
	 /**
	  * The lookup and the call are left to SDKWebView.invokeCallback.
	  */
	 @JavascriptInterface
	   public void callListener(String listenerName) {
		  mWebView.invokeCallback(listenerName);
	  }
	  
	  /**
	   * Looks up the pair stored in callbackMap under listenerName. The pair's name is the tag of
	   * the target window and its value is the JavaScript function to run there. For example,
	   * value onPay with params ok gives "javascript:onPay('ok');", which is posted to the UI
	   * thread in a UrlLoadRetryTask. An unknown listener or window does nothing.
	   */
	  @JavascriptInterface
	  public void callListener(String listenerName, String params) {
		  NameValuePair pair = (NameValuePair) mWebView.callbackMap.get(listenerName);
		  if (pair != null) {
			  SDKWebView view = mWebView.parentLayout.getWindowByTag(pair.name);
			  if (view != null) {
				  String jsCode = String.format("javascript:" + pair.value + "(%s);", toJsString(params));
				  InnerSDK.getInnerSDK().getActivity().runOnUiThread(new UrlLoadRetryTask(mWebView, view, jsCode));
			  }
		  }
	  }
	
	private static String toJsString(String s) {
		String text = String.valueOf(s);
		// The capacity covers the text plus its two quotes; the builder grows as escapes are
		// added.
		StringBuilder sb = new StringBuilder(text.length() + 2);
		sb.append('\'');
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '%' || c == '<' || c == '>'
					|| c == '&' || c == '\u2028' || c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		sb.append('\'');
		return sb.toString();
	}

	@JavascriptInterface
	public void closeByChangePage() {
		mWebView.sdk.getActivity().runOnUiThread(new CloseWindowRunnable(mWebView));
	}
	
	/**
	 * Hides this view on the UI thread and also dismisses the layout's dialog, but only when one
	 * exists and is showing.
	 */
	@JavascriptInterface
	public void closeWindow() {
		mWebView.sdk.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				mWebView.setVisibility(View.GONE);
				SDKLayout layout = mWebView.parentLayout;
				if (layout.dialog != null && layout.dialog.isShowing()) {
					layout.dialog.dismiss();
				}
			}
		});
	}
	
	/**
	 * Once removed, callListener with that name finds no pair and does nothing.
	 */
	@JavascriptInterface
	public void removeListener(String listenerName) {
		mWebView.callbackMap.remove(listenerName);
	}
	
	@JavascriptInterface
	public void removeWebView() {
		mWebView.sdk.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				mWebView.removeFromParent();
			}
		});
	}
	
	/**
	 * The argument is itself a query string whose windowName key gives the tag, for example
	 * "windowName=pay". The matching window is searched for in the whole layout and removed from
	 * windowLayer on the UI thread.
	 */
	@JavascriptInterface
	public void removeWindow(String windowName) {
		Map params = getParamsMap(windowName, "UTF-8");
		final String name = (String) params.get("windowName");
		mWebView.sdk.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				SDKLayout parent = mWebView.parentLayout;
				SDKWebView web = (SDKWebView) parent.findViewWithTag(name);
				if (web != null) {
					parent.windowLayer.removeView(web);
				}
			}
		});
	}
	
	/**
	 * The window named parentName becomes the target, or this view when no window has that tag.
	 * loadState must be a decimal integer; a missing or non-numeric value makes Integer.parseInt
	 * throw NumberFormatException to the caller.
	 */
	@JavascriptInterface
	public void openSDKWindow(String params){
		Map args = getParamsMap(params, "UTF-8");
		String name = (String) args.get(JSON_KEY_NAME);
		String loadState = (String) args.get("loadState");
    	String url = (String) args.get("url");
        String jsonString = (String) args.get("jsonString");
        String parentName = (String) args.get("parentName");
        SDKWebView targetWebView = mWebView.parentLayout.getWindowByTag(parentName);
        if (targetWebView == null) {
        	targetWebView = mWebView;
        }
        int oType = Integer.parseInt(loadState);
        SDKLayout layout = mWebView.parentLayout;
        layout.openWindow(name, url, oType, targetWebView, jsonString);
	}
	
	/**
	 * Registers under the name key a JsResultListener that reports results to the JavaScript
	 * function named by methodName.
	 */
	public void addCallback(String params) {
		Map args = getParamsMap(params, "UTF-8");
		String key = (String) args.get(JSON_KEY_NAME);
		String callbackName = (String) args.get("methodName");
		InnerSDK.getInnerSDK().putCallback(key, new JsResultListener(this, callbackName, key));
	}
	
	public void openWindow() {
		mSdk.getActivity().runOnUiThread(new LoginTask(this));

	}

	/**
	 * openType must parse as an integer, and the view's context must be an Activity for the
	 * UI-thread post.
	 */
	public void openWindow(String params) {
		Map args = getParamsMap(params, "UTF-8");
		String url = (String) args.get("url");
		String name = (String) args.get(JSON_KEY_NAME);
		String openType = (String) args.get(JSON_KEY_OPEN_TYPE);
        String postData = (String) args.get("postData");
        ((Activity) mWebView.context).runOnUiThread(new LoadPageTask(this, postData, name, url, Integer.parseInt(openType)));
	}

	/**
	 * The query must carry key. The SDK listener registered under that key receives value; for
	 * login, the value is first stored as the app's custom tag. Nothing happens when InnerSDK has
	 * no instance.
	 */
	public void callback(String params) {
		Map args = getParamsMap(params, "UTF-8");
		String key = (String) args.get("key");
		String value = (String) args.get("value");
		Log.i(TAG, "<--name-->" + key + "\n<--params-->" + value);
		if(InnerSDK.getInnerSDK()==null) return;
		if (key.equals("login")) {
			com.velsania.device.AppInfo.setCustomTag(value);
		}
		InnerSDK inner = InnerSDK.getInnerSDK();
		if (inner.hasListener(key)) {
			inner.getListener(key).onFinish(value);
		}
	}

	public void updateConfig(String param) {
		try {
			// Any failure, including malformed JSON, is printed and ignored, so the stored config
			// stays unchanged.
			Map args = getParamsMap(param, "UTF-8");
			String json = (String) args.get("json");
			InnerSDK.getInnerSDK().saveConfig(new JSONObject(json));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openDialog(String params) {
		Map args = getParamsMap(params, "UTF-8");
		String url = (String) args.get("url");
		String name = (String) args.get(JSON_KEY_NAME);
		// Without an openType entry, dialogs open with type 2.
		int openType = 2;
		if (args.containsKey(JSON_KEY_OPEN_TYPE)) {
			String openStr = (String) args.get(JSON_KEY_OPEN_TYPE);
			openType = Integer.parseInt(openStr);
		}
		((Activity) mWebView.context).runOnUiThread(new OpenDialogTask(this, name, url, openType));
	}

	/**
	 * Returns {"PACKAGE_ID": id}, or an empty string if reading or building throws.
	 */
	public String getPackageId() {
		String jsonReturn;
		try {
			String packageId = com.velsania.device.AppInfo.getPackageId();
			JSONObject json = new JSONObject();
			json.put("PACKAGE_ID", packageId);
			jsonReturn = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
			jsonReturn = "";
		}
		return jsonReturn;
	}

	public String getAppId() {
		String jsonReturn;
		try {
			String appId = com.velsania.device.AppInfo.getAppId();
			JSONObject json = new JSONObject();
			json.put("APP_ID", appId);
			jsonReturn = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
			jsonReturn = "";
		}
		return jsonReturn;
	}
	
	/**
	 * Combines device info, app info, the global cache table and the encrypted device info under
	 * sdkinfo, appinfo, global and dessdkinfo.
	 */
	public String getSDKAllInfo() {
		JSONObject json = new JSONObject();
		String jsonReturn;
		try {
			json.put(JSON_KEY_SDKINFO, DeviceInfo.getInfo());
			json.put(JSON_KEY_APPINFO, InnerSDK.getInnerSDK().getAppInfo());
			// getInstance is called before the static CacheStore methods, as in every cache method
			// here.
			CacheStore.getInstance();
			json.put(JSON_KEY_GLOBAL, CacheStore.toJsonObject());
			json.put(JSON_KEY_DESSDKINFO, DeviceInfo.getEncryptedInfo());
			jsonReturn = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			jsonReturn = "";
		}
		return jsonReturn;
	}
	
	public String getSDKInfo() {
		return DeviceInfo.getInfoString();
	}
	
	/**
	 * Wraps the encrypted device info in a one-entry JSON object.
	 */
	public String getSDKDESInfo() {
		String jsonReturn;
		try {
			String desInfo = DeviceInfo.getEncryptedInfo();
			JSONObject json = new JSONObject();
			json.put("", desInfo);
			jsonReturn = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
			jsonReturn = "";
		}
		return jsonReturn;
	}
	
	public String getOrderInfo() {
		String orderInfo;
		try {
			// Returned as stored; if building it throws, for example with no InnerSDK instance,
			// the result is an empty string.
			orderInfo = InnerSDK.getInnerSDK().orderJson;
		} catch (Exception e) {
			e.printStackTrace();
			orderInfo = "";
		}
		return orderInfo;
	}

	public void sendReport(String reportParam) {
		Map args = getParamsMap(reportParam, "UTF-8");
		String reportData = (String) args.get("reportData");
		String report_type = (String) args.get("reportType");
		ReportManager.getInstance().sendReport(reportData, report_type);
	}

	/**
	 * 保存缓存值
	 */
	public String setddleCookie(String params) {
		// Returns {"info":1} when the value went to the global CacheStore because isPublic counts
		// as true. Otherwise it returns {"info":-1}, whether the value went to InnerSDK config or
		// nothing was stored; it returns an empty string on an exception.
		String jsonReturn = null;
		int ret = -1;
		Map args = getParamsMap(params, "UTF-8");
		String key = (String) args.get("key");
		String value = (String) args.get("value");
		String global = (String) args.get("isPublic");
		try {
			CacheStore.getInstance();
			// Without a value nothing is stored and ret stays -1.
			if (value == null) {
			} else if (CacheStore.isTrue(new String[]{global})) {
				// 保存到全局表
				CacheStore.putValue(key, value);
				ret = 1;
			} else {
				InnerSDK.getInnerSDK().putConfig(key, value);
				// Kept at -1, so only 1 tells the page that a global store happened.
				ret = -1;
			}
			JSONObject json = new JSONObject();
			json.put("info", ret);
			jsonReturn = json.toString(); // 封装到json
		} catch (Exception e) {
			e.printStackTrace();
			jsonReturn = "";
		}
		return jsonReturn;
	}

	/**
	 * 取出缓存值
	 */
	public String getddleCookie(String params) {
		// isPublic picks the global CacheStore, otherwise InnerSDK config with an empty-string
		// default. The answer is {"info": value}; org.json drops a null value, which gives {}.
		String jsonReturn = null;
		String cValue = null;
		try {
			Map args = getParamsMap(params, "UTF-8");
			String key = (String) args.get("key");
			String global = (String) args.get("isPublic");
			// 是否全局取缓存
			CacheStore.getInstance();
			if (CacheStore.isTrue(new String[]{global})) {
				cValue = CacheStore.getValue(key); // 取出缓存值
			} else {
				cValue = InnerSDK.getInnerSDK().getConfig(key, "");
			}
			JSONObject json = new JSONObject();
			json.put("info", cValue);
			jsonReturn = json.toString(); // 封装到json
		} catch (Exception e) {
			e.printStackTrace();
			jsonReturn = "";
		}
		return jsonReturn;

	}

	/**
	 * 删除缓存值
	 */
	public String delddleCookie(String params) {
		// Only global entries can be deleted. A non-public or absent key returns {"info":-1}, and
		// a deleted one returns {"info":1}.
		String jsonReturn = null;
		int ret = -1;
		try {
			Map args = getParamsMap(params, "UTF-8");
			String key = (String) args.get("key");
			String global = (String) args.get("isPublic");
			// 是否全局删除
			CacheStore.getInstance();
			if (CacheStore.isTrue(new String[]{global}) && CacheStore.getValue(key) != null) {
				// Deletion rewrites the whole cache file: it loads the properties, removes the
				// key, then saves them back.
				String file = CacheStore.cacheFile;
				Properties prop = CacheStore.loadProperties(file);
				prop.remove(key);
				CacheStore.saveProperties(file, prop);
				ret = 1;
			} else {
				ret = -1;
			}
			JSONObject json = new JSONObject();
			json.put("info", ret);
			jsonReturn = json.toString(); // 封装到json
		} catch (Exception e) {
			e.printStackTrace();
			jsonReturn = "";
		}
		return jsonReturn;
	}

	/**
	 * Type 1 starts an SDK event and type 2 loads a plugin, both through runDelayed with no delay;
	 * any other or missing type does nothing, and all exceptions are printed and swallowed.
	 */
	public void doPay(String params) {
		try {
			System.out.println("doPay query:" + params);
			Map args = getParamsMap(params, "UTF-8");
			String type = (String) args.get("type");
			if (type != null) {
				if (type.equals("1")) {
					String url = params.substring(params.indexOf("url=") + 4);
					String openType = (String) args.get("openType");
					String name = (String) args.get("name");
					int openTypeInt = Integer.parseInt(openType);
					InnerSDK.getInnerSDK().runDelayed(new SdkEventTask(SDKWebViewJSMethod.this, name, url, openTypeInt), 0);
				} else if (type.equals("2")) {
					String jarName = (String) args.get("jarName");
					String className = (String) args.get("className");
					String strParams = (String) args.get("params");
					// params is URL-decoded a second time here, after getParamsMap's decoding, so
					// the page can send a nested encoded query.
					String decodedParams = URLDecoder.decode(strParams, "utf-8");
					String version = (String) args.get("version");
					String listenerName = (String) args.get("listenerName");
					System.out.println("jarName:className:" + className + "params:" + strParams + "version:version");
					if(pluginUtil == null){
						pluginUtil = new PluginUtil();
					}
					InnerSDK.getInnerSDK().runDelayed(new PluginInvokeTask(SDKWebViewJSMethod.this, listenerName, jarName, className, decodedParams, version), 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 添加web接口调用本地插件处理
	 */
	public void exePlugin(String params){
		// Same plugin path as doPay type 2, but it uses PluginDispatchTask and params are decoded
		// only once.
		Map args = getParamsMap(params, "UTF-8");
		String jarName = (String)args.get(JSON_KEY_JAR_NAME);
		String className = (String)args.get(JSON_KEY_CLASS_NAME);
		String strParams = (String)args.get(JSON_KEY_PARAMS);
		String version = (String)args.get(JSON_KEY_VERSION);
		String listenerName = (String)args.get(JSON_KEY_LISTENER_NAME);
		if(pluginUtil == null){
			pluginUtil = new PluginUtil();
		}
		InnerSDK.getInnerSDK().runDelayed(new PluginDispatchTask(this, listenerName, jarName, className, strParams, version), 0);
	}
	
	public String getValue(String params){
		Map args = getParamsMap(params, "UTF-8");
		String key = (String) args.get("key");
		String result = "";
		// An empty key returns the whole jsonData object. Otherwise the value is wrapped under the
		// literal name "key", for example uid=7 giving {"key":7]; a key missing from jsonData
		// makes get throw JSONException, and the result stays an empty string.
		if("".equalsIgnoreCase(key)){
			InnerSDK inner = InnerSDK.getInnerSDK();
			result =  inner.jsonData.toString();
		} else{
			try {
				Object v = InnerSDK.getInnerSDK().jsonData.get(key);
				result = new JSONObject().put("key", v).toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Writes into InnerSDK config; getValueByKeyFromEquipmentApp reads it back.
	 */
	public void setValueAndKeyToEquipmentApp(String params){
	        Map args = getParamsMap(params, "UTF-8");
	        String key = (String) args.get("key");
	        String value = (String) args.get("value");
	        InnerSDK inner = InnerSDK.getInnerSDK();
	        inner.putConfig(key, value);
	    }
	
	
	public void setValueAndKeyToEquipmentGlobal(String params) {
		Map args = getParamsMap(params, "UTF-8");
		String key = (String) args.get("key");
		String value = (String) args.get("value");
		CacheStore.getInstance();
        CacheStore.putValue(key, value);
	}
	
	/**
	 * Stored on the view's extraHeaders map, which getValueByKeyFromWebView reads back.
	 */
	public void setValueAndKeyToWebView(String params){
		Map args = getParamsMap(params, "UTF-8");
		String key = (String) args.get("key");
		String value = (String) args.get("value");
		mWebView.extraHeaders.put(key, value);
	}
	
	/**
	 * Reads InnerSDK config with an empty-string default and answers {"value": ...}; it returns an
	 * empty string on an exception.
	 */
	public String getValueByKeyFromEquipmentApp(String params){
		 String value = null;
	        try {
	            Map args = getParamsMap(params, "UTF-8");
	            String key = (String) args.get("key");
	            value = InnerSDK.getInnerSDK().getConfig(key, "");
	            JSONObject json = new JSONObject();
	            json.put("value", value);
	            value = json.toString();
	        } catch (Exception e) {
	            e.printStackTrace();
	            value = "";
	        }
	        return value;
	}
	
	/**
	 * Reads the global CacheStore; a missing entry is null, which org.json omits, giving {}.
	 */
	public String getValueByKeyFromEquipmentGlobal(String params){
		Map args = getParamsMap(params, "UTF-8");
		String key = (String) args.get("key");
		String value = null;
		try {
			CacheStore.getInstance();
			value = CacheStore.getValue(key);
			JSONObject json = new JSONObject();
			json.put("value", value);
			value = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
			value = "";
		}
		return value;
	}
	
	public String getValueByKeyFromWebView(String params){
		String value = null;
		try {
			Map args = getParamsMap(params, "UTF-8");
			String key = (String) args.get("key");
			value = (String) mWebView.extraHeaders.get(key);
			JSONObject json = new JSONObject();
			json.put("value", value);
			value = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
			value = "";
		}
		return value;
	}

	/**
	 * Hands the page's result string to the owning view's notifyFinish.
	 */
	public void jsCallback(String params) {
		Map args = getParamsMap(params, "UTF-8");
		String result = (String) args.get("result");
		mWebView.notifyFinish(result);
	}
	
	/**
	 * Splits at each '&', then each item at '='. The key is the text before the first '=', and the
	 * value is the text up to the next '=' (URL-decoded). For example, "a=1&b=x%20y&c" gives a=1,
	 * b="x y", c="". Later duplicates overwrite earlier ones, and null or empty input gives an
	 * empty map. Malformed percent escapes throw IllegalArgumentException out of this method.
	 */
	private static Map getParamsMap(String params, String charSet) {
		Map paramsMap=new HashMap();
		if (params != null && params.length() > 0) {
			int start = 0;
			do {
				// end points just past the next '&', or is 0 when none is left, which makes this
				// the last item.
				int end = params.indexOf('&', start) + 1;
				String item = null;
				if(end > 0) {
					item = params.substring(start, end - 1);
					start = end;
				} else {
					item = params.substring(start);
				}
				String[] args = item.split("=");
				String key = args[0];
				String value = "";
				if(args.length != 1)
					value = args[1];
				try {
					value = URLDecoder.decode(value, charSet);
				} catch (UnsupportedEncodingException e) {
				}
				
				paramsMap.put(key, value);
				// A trailing '&' still runs one more pass and stores an empty key with an empty
				// value.
				if(end <= 0) break;
			} while(true);
		}
		return paramsMap;
	}
	

	/**
	 * The name is appended to the web cache directory. Deletion goes ahead only when the canonical
	 * target is that directory or lies inside it. For example, a name "../x" resolves outside and
	 * is skipped, as is any path whose canonical form fails.
	 */
	public void removeCache(String params) {
		Map args = getParamsMap(params, "UTF-8");
		String name = (String) args.get("name");
		String basePath = InnerSDK.getInnerSDK().pathHelper.getWebCacheDir();
		String cachePath = basePath + name + File.separator;
		File target = new File(cachePath);
		try {
			String baseCanonical = new File(basePath).getCanonicalPath();
			String targetCanonical = target.getCanonicalPath();
			if (!targetCanonical.equals(baseCanonical)
					&& !targetCanonical.startsWith(baseCanonical + File.separator)) {
				return;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		FileUtils.deleteRecursively(target);
	}
	
	/**
	 * Deletes the whole web cache directory with no path check.
	 */
	public void removeAllCache() {
		String cachePath = InnerSDK.getInnerSDK().pathHelper.getWebCacheDir();
		FileUtils.deleteRecursively(new File(cachePath));
	}
	
}
