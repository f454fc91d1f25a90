package com.velsania.iapsdk.order;

import com.velsania.crypto.DesCipher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One order log entry, sent to the pay service or kept in order.log DES-encoded.
 */
public class OrderInfo {
	public String orderId;
	public String exOrderNo;
	public String createTime;
	public String cpParams;
	public String appId;
	public String goodsCode;
	public String sdkVersion;
	public String gameUserId;
	public String userId;
	public String userName;
	public String subCode;
	public String orderTime;
	public String status;
	public String logType;
	public String paymentStatus;
	public String shippingStatus;

	private JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("orderid", orderId);
			json.put("exorderno", exOrderNo);
			json.put("createtime", createTime);
			json.put("cpparams", cpParams);
			json.put("appid", appId);
			json.put("goodscode", goodsCode);
			json.put("sdkversion", sdkVersion);
			json.put("gameuserid", gameUserId);
			json.put("userid", userId);
			json.put("username", userName);
			json.put("subcode", subCode);
			json.put("ordertime", orderTime);
			json.put("status", status);
			json.put("logtype", logType);
			json.put("paymentstatus", paymentStatus);
			json.put("shippingstatus", shippingStatus);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public String toEncodedJson() {
		return DesCipher.encrypt(toJson().toString());
	}
}
