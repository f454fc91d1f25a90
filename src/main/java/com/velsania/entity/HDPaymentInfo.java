package com.velsania.entity;

import com.velsania.iapsdk.listener.IAPSdkPayCallBack;

/**
 * One order: the game's order code, the goods index (pay code), its own parameters and the listener
 * that gets the outcome; amount and the other page fields are set for the web SDK's order page.
 */
public class HDPaymentInfo {
	private final String code;
	private final String payCode;
	private final String cpParams;
	private final IAPSdkPayCallBack listener;
	private String amount;
	private int count = 1;
	private String desc;
	private String notifyUrl;
	private String player;
	private String server;

	public HDPaymentInfo(String code, String payCode, String cpParams, IAPSdkPayCallBack listener) {
		this.code = code;
		this.payCode = payCode;
		this.cpParams = cpParams;
		this.listener = listener;
	}

	public String getCode() {
		return code;
	}

	public String getPayCode() {
		return payCode;
	}

	public String getCpParams() {
		return cpParams;
	}

	public IAPSdkPayCallBack getPaymentListener() {
		return listener;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public String getPlayer() {
		return player;
	}

	public void setPlayer(String player) {
		this.player = player;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}
}
