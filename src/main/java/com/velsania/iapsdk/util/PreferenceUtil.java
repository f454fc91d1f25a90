package com.velsania.iapsdk.util;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.velsania.InnerSDK;
import com.velsania.crypto.DesCipher;
import com.velsania.device.HttpRequest;
import com.velsania.device.NetworkUtils;
import com.velsania.device.ResultCallback;
import com.velsania.iapsdk.Constant;
import com.velsania.iapsdk.payment.UcPaymentManager;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

/**
 * Preferences kept DES-encoded (as InnerSDK.getConfig/putConfig keep "config"), the SIM's operator,
 * the pay codes of orderInfo.dat and the offline order log.
 */
public final class PreferenceUtil {

	public static String getString(String key, String defValue, Context ctx, String fileName) {
		String value = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key,
				DesCipher.encrypt(defValue));
		return DesCipher.decrypt(value);
	}

	public static void putString(String key, String value, Context ctx, String fileName) {
		ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
				.putString(key, DesCipher.encrypt(value)).commit();
	}

	/** The SIM's operator (Constant's codes); UNCONNECT_NETWORK without network, UNKOWNSIM for no known SIM. */
	public static int getOperator(Context ctx) {
		if (!NetworkUtils.isNetworkAvailable()) {
			return Constant.UNCONNECT_NETWORK;
		}
		String sim = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		if (sim == null) {
			return Constant.UNKOWNSIM;
		}
		if (sim.equals("46000") || sim.equals("46002") || sim.equals("46007") || sim.equals("46008")) {
			return Constant.CHINA_MOBILE_CMGAME;
		}
		if (sim.equals("46001") || sim.equals("46006") || sim.equals("46009")) {
			return Constant.CHINA_UNICOM_WOSTORE;
		}
		if (sim.equals("46003") || sim.equals("46005") || sim.equals("46011")) {
			return Constant.CHINA_TELECOM_EGAME;
		}
		return Constant.UNKOWNSIM;
	}

	/** "k=v&k2=v2"; the values are sent as given. */
	public static String buildParams(Map<String, Object> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return sb.toString();
	}

	/**
	 * Reads lines "operator.goodsIndex=payCode,amount,productName" into UcPaymentManager's pay codes
	 * of operators 2, 3 and 4.
	 */
	public static void loadOrderConfig(Context ctx, InputStream in) throws IOException {
		Properties config = new Properties();
		try {
			config.load(new InputStreamReader(in, "UTF-8"));
		} finally {
			in.close();
		}
		for (String key : config.stringPropertyNames()) {
			int dot = key.indexOf('.');
			HashMap codes = null;
			switch (Integer.parseInt(key.substring(0, dot))) {
			case Constant.CHINA_MOBILE_CMGAME:
				codes = UcPaymentManager.mobileBasePayCodes;
				break;
			case Constant.CHINA_UNICOM_WOSTORE:
				codes = UcPaymentManager.unicomPayCodes;
				break;
			case Constant.CHINA_TELECOM_EGAME:
				codes = UcPaymentManager.telecomPayCodes;
				break;
			}
			if (codes != null) {
				codes.put(key.substring(dot + 1), config.getProperty(key));
			}
		}
	}

	/** Sends what order.log holds to the pay service and empties it once the service answers code 1. */
	public static void syncOfflineData(Activity activity) {
		final File logFile = InnerSDK.orderLogFile;
		if (logFile == null || logFile.length() == 0) {
			return;
		}
		try {
			byte[] data = new byte[(int) logFile.length()];
			DataInputStream in = new DataInputStream(new FileInputStream(logFile));
			in.readFully(data);
			in.close();
			final String logs = new String(data, "UTF-8");
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("s", getString("s", "", activity, "config").replace("+", "%2B"));
			params.put("logs", URLEncoder.encode(logs.replace("+", "%2B"), "UTF-8"));
			new HttpRequest("http://api.paysvc.example/index.php?r=order/batchadd&nogame=1",
					buildParams(params), "POST", new ResultCallback() {
						@Override
						public void onResult(Object result) {
							try {
								if (result != null && new JSONObject(result.toString()).optInt("code") == 1) {
									new FileWriter(logFile, false).close();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).execute();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static int getResourceId(Context ctx, String type, String name) {
		return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
	}
}
