/*
 * Base payment manager with the state that the carrier managers share. init builds one manager per
 * process: it loads the order config, picks a subclass from the CHANNEL meta-data or the payment
 * type, resets the payment settings and schedules a daily alarm. contextActivity, dateFormat and
 * deviceId are set during init and read by later calls, so init must run first. Order logs and
 * return messages are posted when online, and are appended to a local file through OrderLogWriter
 * when offline or when the reply is not a success. Server settings pass through saveSettings into
 * preferences that isPaymentEnabled reads.
 */
package com.velsania.iapsdk;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.velsania.InnerSDK;
import com.velsania.WinAdsSDK;
import com.velsania.crypto.DesCipher;
import com.velsania.device.AppInfo;
import com.velsania.device.DeviceInfo;
import com.velsania.device.HttpRequest;
import com.velsania.device.NetworkUtils;
import com.velsania.entity.HDPaymentInfo;
import com.velsania.iapsdk.listener.IAPSdkExitCallBack;
import com.velsania.iapsdk.listener.IAPSdkInitCallBack;
import com.velsania.iapsdk.mobile.MobilePaymentManager;
import com.velsania.iapsdk.order.OrderInfo;
import com.velsania.iapsdk.telecom.TelecomPaymentManager;
import com.velsania.iapsdk.payment.UcPaymentManager;
import com.velsania.iapsdk.unicom.UnicomPaymentManager;
import com.velsania.iapsdk.util.PreferenceUtil;
import com.velsania.iapsdk.util.RegisterHelper;
import com.velsania.iapsdk.util.TokenCheckCallback;
import com.alteto.SDKManager;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class IapSdkManager extends WinAdsSDK {

    /**
     * Set by scheduleDailySync during init; buildOrderInfo uses it as the fallback for the user
     * preferences.
     */
    public static String deviceId;
    /**
     * Holds the subclass that createInstance returned; if that was null it stays null, so the next
     * init call tries again.
     */
    private static IapSdkManager instance;
    /**
     * Latest activity passed to init or order; the upload, log-file and account methods use it as
     * their Context.
     */
    private static Activity contextActivity;
    public static int sendState = -1; 
    /**
     * Written to LIMIT_ACCOUNT as a string during init, e.g. the default 100 is stored as "100.0".
     */
    public static double limitAmount = 100;
    /**
     * Mirrors the isSyncTimeByReceiver preference, which becomes "true" once the daily alarm is
     * set, so later launches skip scheduling it.
     */
    public static boolean timeSynced = false;
    /**
     * Assigned only in createInstance, so buildOrderInfo throws NullPointerException if it is
     * called before init.
     */
    public static SimpleDateFormat dateFormat;

    /**
     * Fills an OrderInfo from a split order string: parts[1] becomes both orderId and exOrderNo
     * and parts[2] becomes subCode, so {"x","A1","S9"} gives "A1", "A1" and "S9", while shorter
     * arrays leave these fields unset. The user fields come from the config preferences and fall
     * back to deviceId.
     */
    public static OrderInfo buildOrderInfo(String[] parts, HDPaymentInfo info, String status, Activity activity) {
        OrderInfo order = new OrderInfo();
        if (parts.length >= 2) {
            order.orderId = parts[1];
            order.exOrderNo = parts[1];
        }
        order.createTime = dateFormat.format(new Date());
        order.cpParams = info.getCpParams();
        order.appId = AppInfo.getAppId();
        order.goodsCode = info.getCode();
        order.sdkVersion = AppInfo.getSdkVersion();
        order.gameUserId = PreferenceUtil.getString("gameuserid", deviceId, activity, "config");
        order.userId = PreferenceUtil.getString("user_id", deviceId, activity, "config");
        order.userName = PreferenceUtil.getString("username", deviceId, activity, "config");
        order.sdkVersion = AppInfo.getSdkVersion();
        if (parts.length >= 3) {
            order.subCode = parts[2];
        }
        order.orderTime = dateFormat.format(new Date());
        order.status = status;
        order.logType = "1";
        return order;
    }

    /**
     * Runs the init steps in this order: load the order config, pick the manager, reset the
     * payment settings, then record the device data and the alarm. It returns null when the
     * channel is not "UC" and payDefautValue matches none of the four carrier constants.
     */
    private static IapSdkManager createInstance(Activity activity, int payDefautValue){
		try {  
			// A missing or unreadable orderInfo.dat is only logged, and initialisation carries on
			// without it.
			PreferenceUtil.loadOrderConfig(activity,activity.getAssets().open("orderInfo.dat"));
		}catch (IOException e) {
			Log.e("IAPSdk", "读取orderInfo.dat配置文件失败!");
		} 
	    dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		contextActivity = activity;
		IapSdkManager manager = null;
        // The "UC" channel decides the manager whatever payDefautValue is, though the value is
        // still passed on.
        if (AppInfo.readMetaData(contextActivity,"CHANNEL").equals("UC")){
        	Log.i("IAPSdk", "UCSDK_PAY INIT");
        	manager = UcPaymentManager.createInstance(activity,payDefautValue);
        }else{
        	switch (payDefautValue) {
	   			// CHINA_MOBILE_MM and CHINA_MOBILE_CMGAME both get the same MobilePaymentManager.
	   			case CHINA_MOBILE_MM:
	   	        	Log.i("IAPSdk", "MOBILE_MM INIT");
	   				manager = MobilePaymentManager.getInstance(activity);
	   				break;
	   			case CHINA_MOBILE_CMGAME:
	   	        	Log.i("IAPSdk", "MOBILE_BASE INIT");
	   				manager = MobilePaymentManager.getInstance(activity);
	   				break;
	   			case CHINA_UNICOM_WOSTORE:
	   	        	Log.i("IAPSdk", "CHINA_UNICOM INIT");
	   				manager = UnicomPaymentManager.getInstance(activity);
	   				break;
	   			case CHINA_TELECOM_EGAME:
	   	        	Log.i("IAPSdk", "CHINA_TELECOM INIT");
	   				manager = TelecomPaymentManager.getInstance(activity);
	   				break;				
	   		}
        }
        // An empty JSON object stores the defaults "false" and "0", so settings from earlier runs
        // are reset until fetchSettings replaces them.
        saveSettings(activity,(new JSONObject()).toString());
        scheduleDailySync(activity);
		return manager;
	}    
    
    /**
     * Same steps as the two-argument version, except that initCallBack goes to UcPaymentManager;
     * the carrier managers never receive it.
     */
    private static IapSdkManager createInstance(Activity activity, int payDefautValue, IAPSdkInitCallBack initCallBack){
		try {  
			PreferenceUtil.loadOrderConfig(activity,activity.getAssets().open("orderInfo.dat"));
		}catch (IOException e) {
			Log.e("IAPSdk", "读取orderInfo.dat配置文件失败!");
		} 
	    dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		contextActivity = activity;
		IapSdkManager manager = null;
        if (AppInfo.readMetaData(contextActivity,"CHANNEL").equals("UC")){
        	Log.i("IAPSdk", "UCSDK_PAY INIT");
        	manager = UcPaymentManager.createInstance(activity,payDefautValue,initCallBack);
        }else{
        	switch (payDefautValue) {
	   			case CHINA_MOBILE_MM:
	   	        	Log.i("IAPSdk", "MOBILE_MM INIT");
	   				manager = MobilePaymentManager.getInstance(activity);
	   				break;
	   			case CHINA_MOBILE_CMGAME:
	   	        	Log.i("IAPSdk", "MOBILE_BASE INIT");
	   				manager = MobilePaymentManager.getInstance(activity);
	   				break;
	   			case CHINA_UNICOM_WOSTORE:
	   	        	Log.i("IAPSdk", "CHINA_UNICOM INIT");
	   				manager = UnicomPaymentManager.getInstance(activity);
	   				break;
	   			case CHINA_TELECOM_EGAME:
	   	        	Log.i("IAPSdk", "CHINA_TELECOM INIT");
	   				manager = TelecomPaymentManager.getInstance(activity);
	   				break;				
	   		}
        }
        saveSettings(activity,(new JSONObject()).toString());
        scheduleDailySync(activity);
		return manager;
	}
    
	/**
	 * Only the first call that yields a manager builds it; later calls return that manager and
	 * ignore their arguments.
	 */
	public static IapSdkManager init(Activity activity, int payDefautValue){
		if(instance==null)
			instance = createInstance(activity, payDefautValue);
		return instance;
	}

	/**
	 * limit is stored only while no instance exists yet.
	 */
	public static IapSdkManager init(Activity activity, int payDefautValue, double limit){
		if(instance==null) {
			limitAmount = limit;
			instance = createInstance(activity, payDefautValue);
		}
		return instance;
	}
	
	public static IapSdkManager init(Activity activity, int payDefautValue, IAPSdkInitCallBack initCallBack){
		if(instance==null)
			instance = createInstance(activity, payDefautValue, initCallBack);
		return instance;
	}	
	
	// 获取设置
	public static void fetchSettings(Activity activity) {
		// Offline calls return without retrying, and the stored settings stay as they were.
		if (!NetworkUtils.isNetworkAvailable()) {
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		// 获取s
		String s = PreferenceUtil.getString("s", "", activity, "config");
		// Rewrites + as %2B so that a form-encoded body does not decode it as a space.
		s = s.replace("+", "%2B");
		params.put("s", s);
		HttpRequest request = new HttpRequest(
				"http://api.paysvc.example/index.php?r=game/setting", PreferenceUtil.buildParams(params), "POST",
				new InitSettingsCallback(activity));
		request.execute();
	}
	
	// 无网络或上传失败时，追加写入本地订单日志文件
	void saveOrderLog(String[] logDatas) {
		// InnerSDK.initialize creates the log file lazily, using the activity from the last init
		// or order call.
		if (InnerSDK.orderLogFile == null) {
			InnerSDK.initialize(contextActivity);
		}
		File logFile = InnerSDK.orderLogFile;
		// The append runs on its own thread, so the caller does not wait on disk I/O.
		Thread thread = new Thread(new OrderLogWriter(this, logFile, logDatas));
		thread.start();
	}	
	
	/**
	 * Records deviceId and LIMIT_ACCOUNT on every init, but schedules the repeating broadcast only
	 * when isSyncTimeByReceiver is not yet "true".
	 */
	private static void scheduleDailySync(Activity ctx) {
		deviceId = DeviceInfo.getDeviceId(ctx);
		PreferenceUtil.putString("LIMIT_ACCOUNT", ""+limitAmount, ctx, "config");
        String bool = PreferenceUtil.getString("isSyncTimeByReceiver", "false", ctx, "config");
        timeSynced = Boolean.parseBoolean(bool);		
		if(!timeSynced){
			Log.i("IAPSdk", "syncTimeByReceiver--->");
			Intent intent = new Intent();
			intent.setAction("com.velsania.iapsdk.receiver.alarmreceiver");// 建立一个广播action
			PendingIntent op = PendingIntent.getBroadcast(ctx, 0, intent, 0);
			AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		  	long sysTime = SystemClock.elapsedRealtime();//系统运行时间（开机后经历的时间）
		  	long currentSystemTime = System.currentTimeMillis();//系统当前时间
		  	
	        Calendar calendar = Calendar.getInstance();
	        // Year, month and day are read in GMT+8; the next midnight is then built on a calendar
	        // in the default time zone.
	        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
	        int year = calendar.get(Calendar.YEAR);
	        int month = calendar.get(Calendar.MONTH);
	        int day = calendar.get(Calendar.DAY_OF_MONTH);
	        Calendar midnight = Calendar.getInstance();
	        // A lenient Calendar rolls day + 1 past the end of the month into the 1st of the next
	        // month.
	        midnight.set(year, month, day + 1, 0, 0, 0);
	        
	        calendar.setTimeInMillis(midnight.getTimeInMillis());
	        // If that midnight is already past, it moves one day later so the first trigger lies
	        // in the future.
	        if(currentSystemTime > calendar.getTimeInMillis()){
	        	calendar.add(Calendar.DAY_OF_MONTH, 1);
	        }
	        
	        // The alarm runs on time since boot, so the wall-clock gap to midnight is added to it;
	        // at 22:30 the gap is 5,400,000 ms (90 minutes).
	        sysTime = sysTime+(calendar.getTimeInMillis()-currentSystemTime);
	        // After the first trigger the alarm repeats every day and wakes the device.
	        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, sysTime, AlarmManager.INTERVAL_DAY, op);
			timeSynced = true;
			PreferenceUtil.putString("isSyncTimeByReceiver", ""+timeSynced, ctx, "config");
		}				
		
	}
	
    /**
     * Copies m_DisablePayment and m_PaymentSDK into the m_payOperatorSetting preferences. Both
     * keys are always written; missing, null or unparsable values fall back to "false" and "0".
     */
    static void saveSettings(Context ctx, String settings) {
        // 解析setting，并保存“是否屏蔽添加的计费方式”
        String m_DisablePayment = "false";
        String m_PaymentSDK = "0";
        try{
        	JSONObject setting = new JSONObject(settings);
        	if (!setting.isNull("m_DisablePayment")) {
		        m_DisablePayment = setting.getString("m_DisablePayment");
		    }
        	
        	if (!setting.isNull("m_PaymentSDK")) {
        		m_PaymentSDK = setting.getString("m_PaymentSDK");
		    }
        }catch(Exception ex){
        }
        
    	PreferenceUtil.putString("m_DisablePayment", m_DisablePayment,ctx, "m_payOperatorSetting");
    	PreferenceUtil.putString("m_PaymentSDK", m_PaymentSDK,ctx, "m_payOperatorSetting");
    }	
    	
	/**
	 * 上传订单日志，无网络时保存到本地
	 * 
	 * @param orderlog
	 */
	public final void uploadOrderLog(OrderInfo orderlog) {
		Log.e("IAPSdk", orderlog.toString());

		// Online, the order is posted and OrderInfoSendCallback stores it locally unless the reply
		// code is 1; offline, it is stored locally at once.
		if (NetworkUtils.isNetworkAvailable()) {
			Map<String, Object> params = new HashMap<String, Object>();
			// 获取s
			String s = PreferenceUtil.getString("s", "", contextActivity, "config");
			String encoded = orderlog.toEncodedJson();
			try{
				// The + is rewritten before encoding, so its % is encoded as well: "a+b" becomes
				// "a%2Bb" and then "a%252Bb".
				encoded = URLEncoder.encode(encoded.replace("+", "%2B"),"UTF-8");
			}catch(UnsupportedEncodingException ex){
			}
			params.put("s", s.replace("+", "%2B"));
			params.put("logs", encoded);// 需要转码

			HttpRequest request = new HttpRequest(
					"http://api.paysvc.example/index.php?r=order/batchadd&nogame=1", PreferenceUtil.buildParams(params), "POST",
					new OrderInfoSendCallback(this, orderlog));
			request.execute();
		} else {
			saveOrderLog(new String[]{orderlog.toEncodedJson()});
		}
	}
	
	/**
	 * 上传返回值
	 * @param returnMsg
	 * 内容为json格式字符串，需包含exorderno和returnvalue
	 */
	public final void uploadReturnMsg(JSONObject returnMsg) {
		Log.e("IAPSdk", returnMsg.toString());
		if (NetworkUtils.isNetworkAvailable()) {
			Map<String, Object> params = new HashMap<String, Object>();
			// The parameters are added only after both fields are read, so if either is missing
			// the exception is printed and the request is still sent with no parameters.
			try{
				// 获取s
				String s = PreferenceUtil.getString("s", "", contextActivity, "config");
				String exorderno = returnMsg.getString("exorderno");
				String returnvalue = returnMsg.getString("returnvalue");
				//URL转码
				returnvalue = URLEncoder.encode(returnvalue,"UTF-8");
				params.put("s", s.replace("+", "%2B"));
				params.put("exorderno", exorderno);
				params.put("returnvalue", returnvalue);
			}catch(Exception ex){
				ex.printStackTrace();
			}
			HttpRequest request = new HttpRequest(
					"http://api.paysvc.example/index.php?r=order/receiveop", PreferenceUtil.buildParams(params), "POST",
					new ReturnMsgSendCallback(this, returnMsg));
			request.execute();
		} else {
			// Offline, the message is stored through DesCipher.encrypt instead of as plain JSON,
			// the same as the failure path in ReturnMsgSendCallback.
			saveOrderLog(new String[]{DesCipher.encrypt(returnMsg.toString())});
		}
	}	
	
	/**
	 * Reads paymentName from the m_payOperatorSetting preferences. parseBoolean is true only for
	 * "true" in any letter case, so an absent key or any other value gives false.
	 */
	public boolean isPaymentEnabled(String paymentName, Context ctx){
		String p = PreferenceUtil.getString(paymentName, "false", ctx, "m_payOperatorSetting");
		boolean payResult = false;
		try{
			payResult = Boolean.parseBoolean(p);
		}catch(Exception ex){
		}
		return payResult;
	}
	
	@Override
	public String getHdChannelId(Context ctx) {
		
		return AppInfo.getChannelId(ctx);
	}
	
	@Override
	public void addLog(String moduleName, String logContent, boolean needCommit){
		// Each log call is forwarded unchanged to the SDKManager singleton.
		SDKManager.getInstance().add(moduleName, logContent, needCommit);
	}
	
	@Override
	public void addLog(String moduleName, boolean needCommit){
		SDKManager.getInstance().add(moduleName, needCommit);
	}
	
	@Override
	public void clearLog(){
		SDKManager.getInstance().clear();
	}
	
	@Override
	public void commitLog(){
		SDKManager.getInstance().commit();
	}
	
	/**
	 * Starts no payment here: it records the activity for later uploads and, when online, passes
	 * stored offline data to PreferenceUtil.syncOfflineData.
	 */
	@Override
	public void order(HDPaymentInfo data, Activity activity) {
		contextActivity = activity;
		if (!NetworkUtils.isNetworkAvailable()) {
			return;
		}
		PreferenceUtil.syncOfflineData(activity);
	}
	
	/**
	 * Does nothing in this class, and neither does moreGame.
	 */
	@Override
	public void exit(IAPSdkExitCallBack exitCallBack) {
		
	}


	@Override
	public void moreGame() {
		
	}
	
	/**
	 * Stores the account under both username and password. Then, when online, it registers again
	 * if no access_token is stored, or else posts the token for checking and lets
	 * TokenCheckCallback handle the reply.
	 */
	@Override
	public void setAccount(String account) {
		try{
			PreferenceUtil.putString("username", account, contextActivity, "config");
			PreferenceUtil.putString("password", account, contextActivity, "config");
		}catch(Exception ex){
			ex.printStackTrace();
		}
		Activity ctx = contextActivity;
		// Offline, the account is saved, but neither registration nor the token check takes place.
		if (!NetworkUtils.isNetworkAvailable()) {
			return;
		}
		String token = PreferenceUtil.getString("access_token", "", ctx, "config");
		// 如果access_token为空，重新注册
        if(TextUtils.isEmpty(token)){
        	RegisterHelper.register(ctx);
        }else{
    		Map<String, Object> params = new HashMap<String, Object>();
    		params.put("s", PreferenceUtil.getString("s", "", ctx, "config").replace("+", "%2B"));
    		params.put("access_token", PreferenceUtil.getString("access_token", "", ctx, "config"));
    		HttpRequest request = new HttpRequest(
    				"http://api.paysvc.example/index.php?r=auth/checkAccessToken", PreferenceUtil.buildParams(params), "POST",
    				new TokenCheckCallback(ctx));
    		request.execute();
        }
	}	
	
	@Override
	public void destory() {
		super.destory();
	}

	@Override
	public void pause(){
		super.pause();
	}

}
