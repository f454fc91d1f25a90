/*
 * WebView that hosts SDK pages: it enables JavaScript, exposes a WebViewConfig bridge as HODOSDK,
 * and wires its own page, chrome, download and touch handlers. Its loadUrl passes javascript: URLs
 * straight through. For other URLs it picks a cache mode from network state, and it serves cache:
 * URLs from a local web cache, downloading and unzipping the bundle first when it is missing.
 * Named callbacks registered from the window JSON let one window run a function in a sibling found
 * through parentLayout.
 */
package com.velsania.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.animation.Animation;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.velsania.InnerSDK;
import com.velsania.SDKImpl;
import com.velsania.cachekeys.CacheKeys;
import com.plugin.interfaces.SDKListener;

import java.io.File;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class SDKWebView extends WebView {
	/**
	 * Lighter constructor: it sets no progressDialog, parentLayout or window callbacks, and it
	 * appends a marker suffix to the user agent.
	 */
	public SDKWebView(Context context, SDKImpl sdk) {
		super(context);
		extraHeaders = new HashMap();
		this.context = context;
		this.sdk = sdk;
		this.setBackgroundColor(Color.TRANSPARENT);
		this.overlay = new LoadingView(context);
		WebSettings ws = this.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setUserAgentString((ws.getUserAgentString() + " WinAds_SDK_WebView"));
		ws.setUseWideViewPort(true); 
		ws.setSupportZoom(true); 
		ws.setLoadWithOverviewMode(true);
		this.setInitialScale(100);
		WebViewConfig jsInMobile = new WebViewConfig(this, this.sdk);
		this.addJavascriptInterface(jsInMobile, "HODOSDK");
		this.setWebViewClient(new SDKWebViewClient(this,this.sdk));
		// downloadListener and touchListener are field initializers, which run before this
		// constructor body, so both are already non-null here.
		this.setDownloadListener(this.downloadListener);
		this.setWebChromeClient(new WebViewChromeClient(this.sdk,this));
		this.setOnTouchListener(this.touchListener);
		callbackMap = new HashMap();
	}
	
	/**
	 * Constructor used by SDKLayout, where window is the JSON list of named callbacks passed to
	 * registerWindows.
	 */
	public SDKWebView(Context context , SDKImpl sdk, SDKLayout sdkLayout, String tag, String window) {
		super(context);
		this.progressDialog = new ProgressDialog(context);
		// This map must exist before registerWindows runs, because that method stores its entries
		// in it.
		callbackMap = new HashMap();
		registerWindows(window);
		this.context = context;
		this.sdk = sdk;
		this.parentLayout = sdkLayout;
		extraHeaders = new HashMap();
		if(tag.equals("alipayweb")){
			setBackgroundColor(Color.WHITE);
		}else{
			setBackgroundColor(Color.TRANSPARENT);
		}
		this.setTag(tag);
		this.setInitialScale(100);
		this.overlay = new LoadingView(context);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setUseWideViewPort(true); 
		getSettings().setSupportZoom(true); 
		getSettings().setLoadWithOverviewMode(true);
		this.setInitialScale(100);
		WebViewConfig jsInMobile = new WebViewConfig(this, this.sdk);
		this.addJavascriptInterface(jsInMobile, "HODOSDK");
		this.setWebViewClient(new SDKWebViewClient(this,this.sdk));
		this.setDownloadListener(this.downloadListener);
		this.setWebChromeClient(new WebViewChromeClient(sdk,this));
		this.setOnTouchListener(this.touchListener);
		getSettings().setJavaScriptEnabled(true);
		// With no connected network, cached copies are used even when stale. loadUrl repeats this
		// check on every load.
		if(!isNetworkAvailable(this.context)){
			getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}else{
			getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		}
		getSettings().setDefaultTextEncodingName("UTF-8");
		getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		getSettings().setSupportZoom(false);
		getSettings().setLightTouchEnabled(true);
		getSettings().setSavePassword(false);
		getSettings().setSaveFormData(false);
		// The app cache lives in the app-private "cache" directory and is capped at 8*1024*1024 =
		// 8,388,608 bytes.
		String appCachePath = this.context.getDir("cache", Context.MODE_PRIVATE).getPath();
		getSettings().setAppCachePath(appCachePath);
		getSettings().setAppCacheMaxSize(8*1024*1024);
		getSettings().setAllowFileAccess(true);
		getSettings().setAppCacheEnabled(true);
		getSettings().setDomStorageEnabled(true);        // 开启DOM storage API 功能
		getSettings().setUseWideViewPort(true); 
		getSettings().setLoadWithOverviewMode(true);
		// The setter exists only from API 16 on, hence the version guard.
		if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN){
			getSettings().setAllowUniversalAccessFromFileURLs(false);	
		}
	}

	/**
	 * Any connected active network counts as available, roaming or not, and no active network
	 * gives false.
	 */
	private static boolean isNetworkAvailable(Context context) {    
		NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Activity.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();    
		if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {    
			if(activeNetworkInfo.isRoaming()){
				return true;
			}
			return true;  
		}
		return false;
   }   
	/**
	 * Input such as [{"name":"n","window":"w","callback":"f"}] maps n to the pair (w, f), and
	 * missing keys become empty strings. Null, empty and "undefined" inputs are skipped.
	 */
	private void registerWindows(String windows) {	
		 if((windows!=null)&&(!windows.equals(""))&&(!windows.equals("undefined"))){
			JSONArray arr;
			try {
				arr = new JSONArray(windows.toString());
				for (int i=0;i<arr.length();i++){
					JSONObject jobj = (JSONObject) arr.get(i);
					String windowName = jobj.isNull("name")?"":jobj.getString("name");
					String fireWindow = jobj.isNull("window")?"":jobj.getString("window");
					String callback = jobj.isNull("callback")?"":jobj.getString("callback");
					NameValuePair nameValuePair = new NameValuePair(fireWindow,callback);
					this.addWindowInfo(windowName, nameValuePair);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Posts HidePreviousPageTask so the hide runs on the UI thread, which requires context to be
	 * an Activity.
	 */
	public void closeWindow() {
		 ((Activity)this.context).runOnUiThread(new HidePreviousPageTask(this));
	}
	 
	 /**
	  * Synchronized with jsCallback, and it forwards the page's result to finishListener, which is
	  * a CallbackListener unless replaced.
	  */
	 synchronized public final  void  notifyFinish(String result){
		if (finishListener != null) {
			finishListener.onFinish(result);
		}
		}

	public final void addWindowInfo( String name , NameValuePair windowInfo){
		this.callbackMap.put( name , windowInfo ) ;
	}
	
	/**
	 * manualLoad is set only after loadUrl returns, so it has no effect inside that call.
	 */
	public final void loadPersistent(String url, Map header, Boolean manualLoad) {
		loadUrl(url, header);
		this.manualLoad = manualLoad;
	}
	
	/**
	 * Runs HODOSDK.jsCallback(fn(args)) in the page, with args as a JSON array. For example,
	 * ("done", "a", "b") loads javascript:HODOSDK.jsCallback(done(["a","b"]));. functionName is
	 * inserted unquoted.
	 */
	synchronized public final void  jsCallback(String functionName ,String... params){
		JSONArray arr = new JSONArray();
		if((params!=null)&&(params.length>0)){
			for(String str : params){
				arr.put(str);
			}
		}
		StringBuilder sb = new StringBuilder("javascript:");
		sb.append("HODOSDK.jsCallback(").append(functionName).append("(").append(arr.toString()).append(")");
		sb.append(");");
		loadUrl(sb.toString());
	}
	
	/**
	 * Of the array from createAnimations(6), index 1 is used to show and index 0 to hide, and
	 * PageShowAnimListener is attached before the animation is returned.
	 */
	public Animation createShowAnimation() {
		Animation[] anims = AnimationFactory.createAnimations(6);
		Animation animation = anims[1];
		animation.setAnimationListener(new PageShowAnimListener(this));
		return anims[1];
	}
	/**
	 * Looks up callbackMap by callback. The pair's name is a target window tag and its value a
	 * function name, so (game, refresh) runs javascript:refresh(); in the window tagged game on
	 * the UI thread. If the key or the window is missing, nothing happens.
	 */
	public final void  invokeCallback(String callback){
		NameValuePair windowInfo = (NameValuePair)callbackMap.get(callback);
		if (windowInfo != null) {
			SDKWebView window = parentLayout.getWindowByTag(windowInfo.name);
			if (window != null) {
				String script = String.format("javascript:" + windowInfo.value + "();");
				InnerSDK.getActivity().runOnUiThread(new UrlLoadTask(this,window,script));
			}
		}
	 }

	public Animation createHideAnimation() {
		Animation[] anims = AnimationFactory.createAnimations(6);
		Animation animation = anims[0];
		animation.setAnimationListener(new PageHideAnimListener(this));
		return anims[0];
	}	
	
	public final void removeFromParent() {
		RelativeLayout relativeLayout = parentLayout.windowLayer;
		relativeLayout.removeView(this);
	}
	
	  private DownloadListener downloadListener = new DownloadStartListener(this);
	  private OnTouchListener touchListener = new FocusOnTouchListener(this);
	  /**
	   * Starts as a LoadingView, and SDKLayout.configureWindow replaces it with its window layer.
	   */
	  public RelativeLayout overlay;
	  public SDKImpl sdk;
	  Context context; 
	  Map extraHeaders;
	  public String windowId;
	  public Boolean manualLoad = Boolean.valueOf(false);
	  SDKLayout parentLayout;
	  SDKListener finishListener = new CallbackListener(this);
	  ProgressDialog progressDialog;
	  boolean isLoading;
	  SDKWebView sourceWindow;
	  /**
	   * Maps a callback name to a (window tag, function name) pair.
	   */
	  Map callbackMap;

    @Override
    public void loadUrl(String url) {
        loadUrl(url, null);
    }

    @Override
    public void loadUrl(String url, Map map) {
        // Script URLs skip the cache handling. url must be non-null, because startsWith runs
        // outside the try.
        if (url.startsWith("javascript:")) {
        	super.loadUrl(url,map);
                Log.i("SDKWebView", "loadUrl-->javascript");
        } else {
        Log.i("SDKWebView", "loadUrl-->" + url);
	        if(!isNetworkAvailable(this.context)){
				getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			}else{
				getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			}
	        // Any exception below, such as one from a malformed URI, is logged and nothing loads.
	        try {
				URI uri = new URI(url);
				if ("cache".equalsIgnoreCase(uri.getScheme())) {
					((Activity)this.context).runOnUiThread(new IdleRunnable(this));
					String cacheStr = uri.getPath().substring(1);
					String zipUrl;
					String fileName;
					String des;
					String localPath;
					SDKListener finish = new LoadUrlListener(this,cacheStr,map);
					String appCacheDir = uri.getHost();
					des = InnerSDK.getInnerSDK().pathHelper.getWebCacheDir()+appCacheDir+File.separator;
					File desFile = new File(des);
					localPath = des + uri.getPath().substring(1);
					File localFile = new File(localPath);
					// When both the directory and the file exist, LoadUrlListener runs at once
					// with the bundle directory.
					if (desFile.exists() && localFile.exists()) {
						finish.onFinish(des);
					} else {
						progressDialog.setMessage("加载中．．．");
						progressDialog.show();
						zipUrl = InnerSDK.getConfig("downcacheurl", "http://api.template-host.example/template/cache.php");
						StringBuilder sb = new StringBuilder(zipUrl);
						if(zipUrl.contains("?")){
							sb.append("&name="+uri.getHost());
						}else{
							sb.append("?name="+uri.getHost());
						}
						zipUrl = sb.toString();
						fileName = appCacheDir + ".zip";
						// finish is wrapped by dismiss, which is handed to unzip. unzip is
						// registered under downCacheKey, the same key passed to download().
						SDKListener dismiss = new DismissDialogListener(this,finish);
						SDKListener unzip = new UnzipCompleteListener(this,des,fileName,dismiss,zipUrl);
						InnerSDK.getInnerSDK().addListener(CacheKeys.downCacheKey, unzip);
						InnerSDK.getInnerSDK().downloadManager.download(zipUrl, fileName, CacheKeys.downCacheKey, des);						
					}
				}else{
					super.loadUrl(url, map);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }
}
