/*
 * Acts on the Intent's int extra toActivity. With 1 it initialises the payment SDK and opens
 * MainActivity once init completes. With 2 it places an order from the extras orderid, idx, d and
 * u and returns the outcome to the starting activity through setResult. Any other value opens
 * MainActivity at once. Order outcomes are reported as an int result code plus a comma-separated
 * vlist string.
 */
package com.elremex.doraemon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velsania.WinAdsSDK;
import com.velsania.entity.HDPaymentInfo;
import com.velsania.iapsdk.listener.IAPSdkInitCallBack;
import com.velsania.iapsdk.listener.IAPSdkPayCallBack;

import java.util.HashMap;

public class BuyProxy extends Activity{

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle b = this.getIntent().getExtras();
		// getInt returns 0 when the key is absent, which falls to the last branch.
		int activity = b.getInt("toActivity");
		System.out.println("BuyProxy.onCreate() activity:"+activity);
		if(activity==1){
			// 初始化
			SDKTool.init(this,new IAPSdkInitCallBack() {
				@Override
				public void complete(int code, HashMap result) {
					System.out.println("BuyProxy.onCreate(...).new IAPSdkInitCallBack() {...}.complete()");
					Intent mainIntent = new Intent(BuyProxy.this,MainActivity.class);
					BuyProxy.this.startActivity(mainIntent);
				}
	        });
		}else if(activity==2){
			// 购买物品
			final String orderid = b.getString("orderid");
			final String idx = b.getString("idx");
			final String d=b.getString("d");
			final String u=b.getString("u");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// orderid is passed twice, as the order id and as cpParams.
					WinAdsSDK.getInstance().order(getPaymentInfo(orderid, idx, orderid, u, d), BuyProxy.this);
				}
			});
		}else{
			// 直接进入主界面
			Intent mainIntent = new Intent(BuyProxy.this,MainActivity.class);
			BuyProxy.this.startActivity(mainIntent);
		}
	}
	
	/**
	 * Each outcome finishes this activity with RESULT_OK; the caller tells them apart by the
	 * result extra: 0 success, 1 failure, 2 cancel.
	 */
	private HDPaymentInfo getPaymentInfo(String orderid, String idx,String cpParams,final String u,final String d){
		final String _idx = idx;
        HDPaymentInfo paymentInfo = new HDPaymentInfo(orderid, idx,cpParams, new IAPSdkPayCallBack() {
			@Override
			public void onPaySuccess(int code, HashMap result) {
				// For idx 3, u 60, code 0 and a result entry of ok, vlist becomes 3,60,0,ok.
				String vlist = _idx+","+u+","+Integer.toString(code)+","+result.get("result");
				Intent intent= new Intent();
				intent.putExtra("result", 0);
				intent.putExtra("vlist", vlist);
				BuyProxy.this.setResult(Activity.RESULT_OK, intent);
				BuyProxy.this.finish();
			}
			
			@Override
			public void onPayFailed(int code, HashMap result) {
				Intent intent= new Intent();
				intent.putExtra("result", 1);
				// Failure uses d in place of u and ends with the SDK code; cancel below sends only
				// idx and d.
				intent.putExtra("vlist", _idx+","+d+","+Integer.toString(code));
				BuyProxy.this.setResult(Activity.RESULT_OK, intent);
				BuyProxy.this.finish();
			}
			
			@Override
			public void onPayCancel(int code, HashMap result) {
				Intent intent= new Intent();
				intent.putExtra("result", 2);
				intent.putExtra("vlist", _idx+","+d);
				BuyProxy.this.setResult(Activity.RESULT_OK, intent);
				BuyProxy.this.finish();
			}
        });
        return paymentInfo;
	}
}
