/*
 * Main game activity. onCreate fills the inherited layout and view ids that the dialogs use,
 * starts the payment SDK and turns on logging, statistics and Unity messaging in SDKTool. Purchase
 * results returned by BuyProxy arrive in onActivityResult and are forwarded to the game as a
 * recharge message. Login and resume are likewise turned into messages sent through DoFunction,
 * and exit goes through the SDK's exit callback.
 */
package com.elremex.doraemon;

import android.content.Intent;
import android.os.Bundle;

import com.velsania.WinAdsSDK;
import com.velsania.iapsdk.listener.IAPSdkExitCallBack;
import com.velsania.iapsdk.listener.IAPSdkInitCallBack;

import java.util.HashMap;

public class MainActivity extends SuperDoraActivity {
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        themestyle=R.style.dora_dialog;
        morelayout=R.layout.egame_sdk_more_layout;
        exitlayout=R.layout.egame_sdk_exit_layout;
        more_title=R.id.more_title;
        appshell=R.id.appshell;
        positive_button=R.id.positive_button;
        negative_button=R.id.negative_button;
        item_layout=R.layout.egame_sdk_more_item_layout;
        item_icon=R.id.icon;
        item_name=R.id.name;
        item_download_num=R.id.download;
        
        SDKTool.init(this, new IAPSdkInitCallBack() {
			@Override
			public void complete(int code, HashMap result) {
				// hodo is set only when init completes, and HDExitGame calls it.
				hodo=WinAdsSDK.getInstance();
			}
        });
        // Without init_unity SDKTool.DoFunction sends nothing, and without init_baidu its
        // statistics calls do nothing.
        SDKTool.show_log=true;
        SDKTool.init_baidu=true;
        SDKTool.init_unity=true;
    }
    
	@Override
	public void SetMsgReciver(String objname) {
		super.SetMsgReciver(objname);
		// Also updates SDKTool's target, so SDKTool.DoFunction addresses objname too.
		SDKTool.SetMsgReciver(objname);
	}
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	switch (requestCode) {
		// vlist is the comma-separated list BuyProxy puts in its result; other request codes are
		// ignored.
		case 1:
			// 返回键关闭时没有结果数据
			if (data == null || data.getExtras() == null) {
				break;
			}
			String vlist = data.getExtras().getString("vlist");
			DoFunction(Recharge, vlist);
			break;
		}
    }
    
    public void HDLogin() {
		
	}
    
    @Override
	public void onLogin() {
		WinAdsSDK hodo=WinAdsSDK.getInstance();
		if(hodo!=null)hodo.setAccount(user_account+GetChannel());
		// 5 is sent whenever the SDK instance is null or reports a negative operator.
		int Operator = 5;
		if(hodo!=null && hodo.getOperator()>=0){
			Operator=hodo.getOperator();
		}
		DoFunction("SetOperatorID",Integer.toString(Operator));
		DoFunction(Loginc, user_account);
	}
    
    @Override
	public void HDExitGame() {
		runOnUiThread(new Runnable () {
			public void run () {
				hodo.exit(new IAPSdkExitCallBack() {
					@Override
					public void exit() {
						// The app shuts down only when the SDK reports exit; cancel leaves it
						// running.
						ShutDown();
					}
					
					@Override
					public void cancel() {
						
					}
				});
			}
		});
	}
	
	@Override
    protected void onResume() {
		super.onResume();
		DoFunction("OnResume","");
	}
}
