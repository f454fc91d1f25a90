/*
 * Entry point for the host app. initSdk hands the context to LogManager and ConfigStore, and on
 * its first call sends a startreport entry through DeviceInfo.refreshThen and ReportCallback. add
 * saves keyed entries through LogManager.saveLog, stamped with LogManager's server time. commit
 * posts the stored logs with the device snapshot, then clears them. initSdk, add, clear and commit
 * catch exceptions and print them instead of throwing.
 */
package com.alteto;

import android.content.Context;
import android.widget.Toast;

import com.alteto.db.LogEntry;
import com.alteto.d.LogManager;

public class SDKManager {
	private static  SDKManager sdkManager;
    private Context mContext;
    public static SDKManager getInstance() {
    	if(sdkManager==null){
    		sdkManager=new SDKManager();
   		}
   		return sdkManager;
    }
    /**
     * 初始化sdk
     * @param context 上下文
     */
    public void initSdk(Context context) {
    	try{
    		LogManager.context=context;
			// Only the first call creates the store and sends the start report; later calls just
			// update the two contexts.
			if(ConfigStore.instance==null) {
	    	       ConfigStore.instance=new ConfigStore(context);
	    	       // ConfigStore.instance has to exist before refreshThen, because DeviceInfo
	    	       // reads both the store and its context.
	    	       DeviceInfo.refreshThen(new ReportCallback(ConfigStore.instance));
	    	    }
	    	    ConfigStore store = ConfigStore.instance;
	              mContext = context;
	       
    	}catch (Exception e) {
    		e.printStackTrace();
    		Toast.makeText(context, "初始化异常", Toast.LENGTH_SHORT).show();
		}
    }
    /**
     * 向缓存添加数据（key，data数据）
     */
    public void add(String key, String data,boolean overlay) {
    	try{
    		if(key!=null&&!key.equals("")){
     		LogManager logUtil=LogManager.getInstance() ;
    		// overlay is passed unchanged to LogManager.saveLog.
    		logUtil.saveLog(overlay,new LogEntry(key, data, logUtil.currentServerTime()));
    		}else{
    			Toast.makeText(mContext, "key不能为空", Toast.LENGTH_SHORT).show();
    		}
    	}catch (Exception e) {
    		e.printStackTrace();
		}
	}
    /**
     * 向缓存添加数据（key数据）
     */
    public void add(String key,boolean overlay) {
    	try{
    		if(key!=null&&!key.equals("")){
     		LogManager logUtil=LogManager.getInstance();
    		// This is a key-only entry; LogEntry.getData later reports its data as an empty
    		// string.
    		logUtil.saveLog(overlay,new LogEntry(key,  logUtil.currentServerTime()));
    		}else{
    			Toast.makeText(mContext, "key不能为空", Toast.LENGTH_SHORT).show();
    		}
    	}catch (Exception e) {
    		e.printStackTrace();
		}
	}
    /**
     * 清除所有缓存数据
     */
    public void clear() {
    	try{
    		LogManager.getInstance().clearLogs();
    	}catch (Exception e) {
    		e.printStackTrace();
		}
	}
    /**
     * 立即上传数据
     */
    public void commit() {
    	try{
    		  LogManager logUtil=LogManager.getInstance();
    	       logUtil.postLogs(LogManager.wrapEncoded(LogManager.collectLogs(DeviceInfo.getInfo())));
          // The logs are cleared only after postLogs returns normally; an exception skips the
          // clear and keeps them.
          logUtil.clearLogs(); 
    	}catch (Exception e) {
    		e.printStackTrace();
		}
       
	}
	
    public void destory() {
    	 ConfigStore store = ConfigStore.instance;
	}
}
