// Stand-in for the UC pay SDK (a billing service, not rebuilt here). Payments answer unpaid;
// only a test's own call of setPaid(true) makes them answer paid.
package cn.uc.paysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKCore {
	private static boolean paid = false;
	private static int trades = 0;

	public static void setPaid(boolean value) {
		paid = value;
	}

	public static void registerEnvironment(Context context) {
	}

	public static void pay(Activity activity, Intent intent, SDKCallbackListener listener) {
		if (!paid) {
			listener.onErrorResponse(new SDKError("unpaid"));
			return;
		}
		JSONObject data = new JSONObject();
		try {
			data.put("CP_ORDER_ID", intent.getStringExtra("pay_code"));
			data.put("TRADE_ID", "T" + (++trades));
			data.put("PAY_MONEY", intent.getStringExtra("order_amount"));
			data.put("PRO_NAME", intent.getStringExtra("product_name"));
			data.put("ORDER_STATUS", "S");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		listener.onSuccessful(Response.TYPE_PAY, new Response(Response.TYPE_PAY, data.toString()));
	}

	public static void exitSDK(Activity activity) {
	}
}
