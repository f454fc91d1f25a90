package com.elremex.doraemon;

import android.app.Activity;

import com.velsania.WinAdsSDK;

/**
 * The activity the game's Unity scripts call: layout ids for the SDK's dialogs, the SDK once it is
 * initialised, and the calls that answer the game through SDKTool.
 */
public abstract class SuperDoraActivity extends Activity {
	protected int themestyle;
	protected int morelayout;
	protected int exitlayout;
	protected int more_title;
	protected int appshell;
	protected int positive_button;
	protected int negative_button;
	protected int item_layout;
	protected int item_icon;
	protected int item_name;
	protected int item_download_num;

	protected WinAdsSDK hodo;
	protected String user_account;
	protected String Recharge = SDKTool.Recharge;
	protected String Loginc = SDKTool.Loginc;

	/** Called by the game with the player's account. */
	public void Login(String account) {
		user_account = account;
		onLogin();
	}

	public abstract void onLogin();

	public abstract void HDExitGame();

	public String GetChannel() {
		return WinAdsSDK.getInstance().getHdChannelId(this);
	}

	public void DoFunction(String funname, String funparams) {
		SDKTool.DoFunction(funname, funparams);
	}

	public void SetMsgReciver(String objname) {
		SDKTool.Log("SetMsgReciver " + objname);
	}

	public void ShutDown() {
		finish();
	}
}
