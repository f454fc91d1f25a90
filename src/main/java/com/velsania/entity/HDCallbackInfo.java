package com.velsania.entity;

/**
 * The login page's result as the caller's listener gets it.
 */
public class HDCallbackInfo {
	public final String accessToken;
	public final String expireTime;
	public final String sessionId;
	public final String appId;
	public final String gameUserId;
	public final String payMode;
	public final String extInfo;

	public HDCallbackInfo(String accessToken, String expireTime, String sessionId, String appId,
			String gameUserId, String payMode) {
		this(accessToken, expireTime, sessionId, appId, gameUserId, payMode, "");
	}

	public HDCallbackInfo(String accessToken, String expireTime, String sessionId, String appId,
			String gameUserId, String payMode, String extInfo) {
		this.accessToken = accessToken;
		this.expireTime = expireTime;
		this.sessionId = sessionId;
		this.appId = appId;
		this.gameUserId = gameUserId;
		this.payMode = payMode;
		this.extInfo = extInfo;
	}
}
