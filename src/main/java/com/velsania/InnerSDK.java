/*
 * Implements the SDK as a process-wide singleton built by initialize, which stores the Activity,
 * creates working directories, copies a bundled zip into the web cache on first run, records an
 * app-to-channel mapping and starts device-info refresh. Login, payment and user-center calls turn
 * a page key into a URL from encrypted SharedPreferences config and open it in one shared
 * SDKLayout hosted by a ContentWindowDialog, then register result or cancel listeners in a keyed
 * map. A separate map holds callbacks fired by id through jsCallback. destory unregisters
 * receivers, flags downloads cancelled, stops the thread pool and clears the singleton so
 * initialize can build a new one.
 */
package com.velsania;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velsania.cache.CacheStore;
import com.velsania.crypto.DesCipher;
import com.velsania.manager.DownloadManager;
import com.velsania.manager.EventReporter;
import com.velsania.deviceinfo.DeviceInfo;
import com.velsania.device.AppInfo;
import com.velsania.device.FileDownloader;
import com.velsania.device.FileUtils;
import com.velsania.entity.HDPaymentInfo;
import com.velsania.iapsdk.util.Logger;
import com.velsania.view.ContentWindowDialog;
import com.velsania.view.SDKLayout;
import com.velsania.view.SDKWebView;
import com.alteto.SDKManager;
import com.plugin.interfaces.SDKListener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代理SDK的统一入口
 */
public final class InnerSDK extends WinAdsSDK implements DevSDK {

    /** 总的上下文 */
    static Activity appActivity;
    /** 窗口 **/
    private ContentWindowDialog window;
    /** 工作目录helper */
    public SdkPaths pathHelper;
    /** 线程池 **/
    ExecutorService executor;
    /** 缓存任务 **/
    public DownloadManager downloadManager;

    public SDKImpl sdkImpl;

    /** 内容窗口 */
    public SDKLayout contentView;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that ran
     * initialize; runDelayed uses it.
     */
    Handler handler;
    // 绑定的临时变量
    Vector<BroadcastReceiver> receivers = new Vector<BroadcastReceiver>();
    // 消息返回处理
    HashMap<String, SDKListener<String>> listeners = new HashMap<String, SDKListener<String>>();
    // 后台返回的消息
    HashMap<String, SDKListener<String>> callbacks = new HashMap<String, SDKListener<String>>();
    /**
     * Set only by initialize and cleared by destory, so getInnerSDK returns null before the first
     * initialize and after destory.
     */
    private static InnerSDK instance;

    //充值用
    public String orderJson;
    public JSONObject jsonData = new JSONObject();
    
    /** 未支付订单log */
	public static File orderLogFile;
    /**
     * Private, so initialize is the only way to build one. The layout and dialog point at each
     * other: contentView.dialog is set to the window that then takes contentView as its content.
     */
    private InnerSDK(Activity act) {
        CacheStore.getInstance();
        appActivity = act;
        pathHelper = new SdkPaths(this);
        handler = new Handler();
        // Five worker threads back runAsync; destory shuts them down.
        executor = Executors.newFixedThreadPool(5);
        sdkImpl = new SDKImpl();
        downloadManager = new DownloadManager(act);
        //布局文件
        contentView = new SDKLayout(act);
        window = new ContentWindowDialog(act, contentView);
        contentView.dialog = window;
        window.setContentView(contentView, createLayoutParams());
    }

    public static Activity getActivity() {
        return appActivity;
    }

    private static String getPageUrl(String pag) {
        String url = null;
        if (pag.equals("order"))
            url = getConfig("epayurl", "cache://default/default.order.index.html");
        else if (pag.equals("login"))
            url = getConfig("loginurl", "cache://default/default.login.index.html");
        else if (pag.equals("userinfo"))
            url = getConfig("centerurl", "cache://default/default.user.index.html");
        else if (pag.equals("TEST"))
            url = "file:///android_asset/index_a.html";
        return url;
    }

    /** 得到参数保存 */
    public static String getConfig(String key, String def) {
        // The default is encrypted first because stored values are encrypted, so the single
        // decrypt at the end works whether the key was found or the default was used.
        String encrtypValue = DesCipher.encrypt(def);
        String value = appActivity.getSharedPreferences("config", Context.MODE_PRIVATE).getString(key,
                encrtypValue);
        return DesCipher.decrypt(value);
    }

    /** 保存参数 */
    public static void putConfig(String key, String value) {
        // A null or empty key or value is silently ignored, so this can neither store an empty
        // string nor clear a key.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            String encrtypValue = DesCipher.encrypt(value);
            appActivity.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                    .putString(key, encrtypValue).commit();
        }
    }

    /** 保存所有的服务器传来的参数 */
    public static void saveConfig(JSONObject config) {
        // The editor is opened only when there is a first key, so an empty JSON object writes
        // nothing; every value is encrypted like putConfig does, and all keys go out in one
        // synchronous commit.
        SharedPreferences.Editor editor = null;
        for (Iterator<String> it = config.keys(); it.hasNext();) {
            if (editor == null) {
                editor = appActivity.getSharedPreferences("config",
                        Context.MODE_PRIVATE).edit();
            }
            try {
                String key = it.next();
                editor.putString(key, DesCipher.encrypt(config.getString(key)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (editor != null) {
            editor.commit();
        }
    }

    /** 判断sd卡 */
    public static boolean checkSdCard() {
        // Any state other than mounted, including read-only, counts as missing and shows a long
        // toast.
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(appActivity, "检测不到SD卡.将会导致部分操作失败!", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /** 布局文件 */
    public static RelativeLayout.LayoutParams createLayoutParams() {
        // Fills the parent in both directions, anchored top-left; the constructor uses it for the
        // dialog content.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        return lp;
    }

    /**
     * Reads every entry of the config preferences and decrypts it into a JSONObject of strings,
     * skipping entries with a null key or value; each stored value is treated as encrypted text,
     * as putConfig and saveConfig write it.
     */
    public static JSONObject getAllConfig() {
        HashMap<String, Object> configMap = (HashMap<String, Object>) appActivity
                .getSharedPreferences("config", Context.MODE_PRIVATE).getAll();

        JSONObject json = null;
        if (configMap != null) {
            json = new JSONObject();
            for (Map.Entry<String, Object> entry : configMap.entrySet()) {
                Object key = entry.getKey();
                Object value = entry.getValue();
                if (key != null && value != null) {
                    try {
                        String de = DesCipher.decrypt(value.toString());
                        json.put(key.toString(), de);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return json;
    }

    /** 第一调用方法，初始化 */
    public static InnerSDK initialize(Activity context) {
        // Only the first call builds the instance; later calls return it unchanged, even with
        // another Activity, until destory clears it.
        if (instance == null) {
            instance = new InnerSDK(context);

            // 初始化工作目录等相关目录
            File root = new File(SdkPaths.getRootDir());
            if (!root.exists()) {
                root.mkdirs();
            }
            // The web cache directory doubles as the first-run marker: the bundled zip is passed
            // to FileUtils.copyStream only when the directory did not exist, and an IOException is
            // swallowed while the directory stays, so the copy is not tried again on later starts.
            File cache = new File(instance.pathHelper.getWebCacheDir());
            if (!cache.exists()) {
                cache.mkdirs();
                // 解压hodo.zip包到缓存目录
                AssetManager am = appActivity.getAssets();
                try {
                    FileUtils.copyStream(am.open("hodo.zip"), instance.pathHelper.getWebCacheDir());
                } catch (IOException e) {
                }
            }
            File plugin = new File(instance.pathHelper.getPluginDir());
            if (!plugin.exists()) {
                plugin.mkdirs();
            }
            //订单log
            try {
                // The log path is root/appId/order.log; parent directories are made first because
                // createNewFile does not create them. orderLogFile is static and outlives destory.
                String logPath = "/" + AppInfo.getAppId() + "/order.log";
                orderLogFile = new File(root, logPath);
                orderLogFile.getParentFile().mkdirs();
               	if(!orderLogFile.exists()){
               		orderLogFile.createNewFile();
               	}
			} catch (IOException e) {
			}
            //存储appId->channelId映射
	    	SharedPreferences preferences = context.getSharedPreferences("UUID", Context.MODE_PRIVATE);
	    	// Stores the manifest HDChannelId under the HDAppId value as key in the UUID
	    	// preferences, rewritten on each first initialize.
	    	String appId = AppInfo.readMetaData(context, "HDAppId");
	    	String channelId = AppInfo.readMetaData(context, "HDChannelId");
	        preferences.edit().putString(appId, channelId).commit();
	        //初始化SDKManager
	        SDKManager.getInstance().initSdk(context);
            // Started last, after SDKManager init, with a CoreInitListener receiving the refresh
            // result.
            DeviceInfo.refresh(new CoreInitListener());
        }
        return instance;
    }

    /** 应用信息 */
    public final JSONObject getAppInfo() {
        // A JSONException is only logged, so the object returned may hold just the fields put
        // before the failure.
        JSONObject json = new JSONObject();
        try {
            json.put("appid", AppInfo.getAppId());
            json.put("channelid", AppInfo.getChannelId());
            json.put("packageid", AppInfo.getPackageId());
            json.put("appname", AppInfo.getAppName());
            json.put("version", AppInfo.getVersionName(appActivity));
            json.put("sdkver", AppInfo.getSdkVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /** 得到应用对象 */
    public static InnerSDK getInnerSDK() {
        return instance;
    }

    /** 打开网页 */
    private SDKView openPage(String page) {
        SDKView layout = null;
        // 根据key判断是哪个页面
        String url = getPageUrl(page);
        if (url == null || url.equals("")) {
            Toast.makeText(appActivity, "非法操作", Toast.LENGTH_SHORT).show();
        } else {
            String pageUrl = getPageUrl(page);
            if (pageUrl != null && !pageUrl.equals("")) {
                layout = loadPage(page, pageUrl, 2);
            } else {
                Toast.makeText(appActivity, "非法操作", Toast.LENGTH_SHORT).show();
                layout = contentView;
            }
        }
        return layout;
    }

    /**
     * Opens the URL in the shared SDKLayout on top of its current top visible web view, passing
     * the page key and style (openPage uses 2), and returns that same layout.
     */
    public final SDKLayout loadPage(String pag, String url, int style) {
        createLayoutParams();
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("sdk", DeviceInfo.getEncryptedInfo());
        paramMap.put("latlong", DeviceInfo.getUuid());
        paramMap.put("appid", AppInfo.getAppId());
        paramMap.put("channelid", AppInfo.getChannelId());
        SDKWebView webView = contentView.getTopVisibleWindow();
        contentView.openWindow(pag, url, style, webView,null);
        return contentView;
    }

    /** 删除广播监听（绑定监听 非消息响应监听） */
    public final void unregister(BroadcastReceiver receiver) {
        // Null is ignored. The receiver leaves the tracked list before the Activity unregisters
        // it; the Activity throws IllegalArgumentException for a receiver it never registered.
        if (receiver != null) {
            receivers.remove(receiver);
            appActivity.unregisterReceiver(receiver);
        }
    }

    /**
     * After destory the pool is shut down, so execute throws RejectedExecutionException.
     */
    public final void runAsync(Runnable runnable) {
        executor.execute(runnable);
    }

    public final void runDelayed(Runnable runnable, long delayed) {
        handler.postDelayed(runnable, delayed);
    }

    /** 保存回调监听对象 */
    public final synchronized void putCallback(String key, SDKListener<String> listener) {
        callbacks.put(key, listener);
    }

    @Override
    public final synchronized void addListener(String key, SDKListener<String> listener) {
        listeners.put(key, listener);
    }

    @Override
    public final void addLog(String content, boolean remote) {

    }

    @Override
    public final void addLog(String logType, String content, boolean remote) {

    }

    @Override
    public final void clear() {

    }

    @Override
    public final void commit() {

    }

    @Override
    public final void destory() {
        // Iterates over a copy of receivers because unregister removes from the live vector during
        // the loop.
        Logger.log("INNERSDK DESTORY...");
        // 清除广播
        for (BroadcastReceiver b : new Vector<BroadcastReceiver>(receivers)) {
            if (b != null) {
                unregister(b);
            }
        }

        // 清理临时的监听对象
        listeners.clear();

        // 下载任务都销毁掉
        DownloadManager manager = this.downloadManager;
        // Each pending FileDownloader gets its cancelled flag set before the task map is emptied.
        if (manager.tasks.size() > 0) {
            for (Long taskId : (Set<Long>) manager.tasks.keySet()) {
                ((FileDownloader) manager.tasks.get(taskId)).cancelled = true;
            }
        }
        manager.tasks.clear();
        SDKManager.getInstance().destory();
        // Once shut down the pool accepts no more work; the static instance is cleared next so a
        // later initialize builds a fresh SDK.
        executor.shutdown();
        // 全局对象 清空
        instance = null;
    }

    @Override
    public final void gameReport(String userId, String userName) {
        EventReporter.getInstance().report(userId, userName);
    }

    @Override
    public final SDKListener<String> getListener(String key) {
        // Returns null when nothing is stored under the key.
        return listeners.get(key);
    }

    @Override
    public final Boolean hasListener(String id) {
        return listeners.containsKey(id);
    }

    @Override
    public final void hdLogin() {
        openPage("login");
    }

    //登陆回调
    @Override
    public final void hdLogin(SDKListener listener) {
        // The page opens first, then the caller's listener is wrapped in LoginResultListener with
        // this SDK and stored under LOGIN, replacing any earlier one.
        hdLogin();
        SDKListener registCallback = new LoginResultListener(this, listener);
        addListener(LOGIN, registCallback);
    }

    @Override
    public final void hdLogin(SDKListener loginListener,
                              SDKListener cancelListener) {
        // Wraps the login listener in SessionResultListener instead, and stores the cancel
        // listener unwrapped under LOGIN_CANCEL.
        hdLogin();
        SDKListener loginCallBack = new SessionResultListener(this, loginListener);
        addListener(LOGIN, loginCallBack);
        addListener(LOGIN_CANCEL, cancelListener);
    }

    @Override
    public final void hdPay(HDPaymentInfo info) {
    	// A null info does nothing. The amount is parsed before anything else, so a null amount
    	// throws NullPointerException and a non-numeric one NumberFormatException before any page
    	// opens; a valid amount such as 6.00 goes into the JSON as a number, not the original
    	// string.
    	if(info != null){
    		double amount = Double.parseDouble(info.getAmount());
    	
    		JSONObject json = new JSONObject();
    		try {
    			json.put("code", info.getCpParams());
    			json.put("amount", amount);
    			json.put("count", info.getCount());
    			json.put("desc", info.getDesc());
    			json.put("ext", info.getCpParams());
    			json.put("notifyurl", info.getNotifyUrl());
    			json.put("player", info.getPlayer());
    			json.put("server", info.getServer());
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    		String jsonString = json.toString();
    		Logger.log(jsonString);
    		// Each hdPay overwrites orderJson; it is set before the order page opens.
    		orderJson = jsonString;
    		
    		openPage("order");  
    		// Registered after the page opens, under EPAY_CANCEL, wrapping the listener taken from
    		// the payment info.
    		addListener(EPAY_CANCEL, new PayCancelListener(info.getPaymentListener()));
    	}
    }

    @Override
    public final void hdPersonalCenter() {
        openPage("userinfo");
    }
    //用户中心回调
    @Override
    public final void hdPersonalCenter(SDKListener listener) {
        // The listener is stored unwrapped under CENTER_CANCEL after the page opens.
        openPage("userinfo");
        addListener(CENTER_CANCEL, listener);
    }

    @Override
    public final synchronized void jsCallback(String id, String status) {
        SDKListener<String> listener = callbacks.get(id);
        if (listener != null) {
            listener.onFinish(status);
        }
    }

    @Override
    public final synchronized void removeListener(String id) {
        listeners.remove(id);
    }

    @Override
    public final void order(HDPaymentInfo paymentInfo, Activity act) {
        hdPay(paymentInfo);
    }

}
