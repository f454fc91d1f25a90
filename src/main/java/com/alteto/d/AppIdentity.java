/*
 * Builds and caches identity values for the host app: a device UUID, the app label, an app id from
 * manifest metadata, and a channel id. getUuid reuses a stored UUID or derives one from three
 * device identifiers. getCid compares the manifest channel with the one saved in "UUID"
 * preferences under the app id. Only when that needs a check does it post an encrypted request to
 * the portal server through Requester, so the first call can block on the network. Results stay in
 * static fields, so later calls return them without further work.
 */
package com.alteto.d;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alteto.ConfigStore;
import com.alteto.crypto.DesCipher;
import com.alteto.c.Requester;
import com.alteto.util.DeviceUtils;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppIdentity {

	private static String uuid = null;
	public static String defaultText = "";
	public static String emptyText = "";
	static Context context = ConfigStore.instance.context;

	public static String getUuid() {
		if (!TextUtils.isEmpty(uuid)) {
			return uuid;
		}
		// The stored value wins over a fresh derivation, so the UUID stays the same across
		// launches.
		String localUuid = ConfigStore.instance.getString("UUID", "");
		if (TextUtils.isEmpty(localUuid)) {
			String androidID = DeviceUtils.getAndroidId(context);
			String mac = DeviceUtils.getMacAddress(context);
			String deviceId = DeviceUtils.getDeviceId(context);
			// If any identifier is empty, nothing is stored and the method returns null.
			if (!TextUtils.isEmpty(androidID) && !TextUtils.isEmpty(deviceId)
					&& !TextUtils.isEmpty(mac)) {
				// High 64 bits are the sign-extended android id hash; low 64 bits put the mac hash
				// in the upper half and the device id hash in the lower half. The 0xffffffffL mask
				// stops a negative hash such as -1 from filling the upper half with ones.
				uuid = new UUID(androidID.hashCode(),
						((long) mac.hashCode() << 32) | (deviceId.hashCode() & 0xffffffffL))
						.toString();
				ConfigStore.instance.putString("UUID", uuid);
			}
		} else {
			uuid = localUuid;
		}
		return uuid;
	}
	
	public static String getAppName() {
		String appName;
		try {
			PackageManager pm = context.getApplicationContext()
					.getPackageManager();
			ApplicationInfo info = pm.getApplicationInfo(
					context.getPackageName(), 0);
			// A label that is not a String throws ClassCastException, which is caught and gives
			// "".
			appName = (String) pm.getApplicationLabel(info);
		} catch (Exception e) {
			appName = "";
			e.printStackTrace();
		}
		return appName;
	}
	
	private static String appId;
	
	public static String getAppId() {
		if (appId == null) {
			// readMetaData never returns null, so the value is cached after the first call even
			// when it is "".
			appId = readMetaData(context, "HDAppId");
		}
		return appId;
	}

	private static String cid;
	
	public static String getCid() {
		if (cid != null) {
			return cid;
		}

		return resolveCid(context);
	}

	private static String resolveCid(Context context) {

		String appId = getAppId();

		String md_cid = readMetaData(context, "HDChannelId");

		SharedPreferences sharedPreferences = context.getSharedPreferences("UUID", Context.MODE_PRIVATE);

		// Preferences are keyed by app id, so each app id keeps its own saved channel.
		String savedCid = sharedPreferences.getString(appId, "");
		String new_cid = md_cid;
		if (savedCid.equals("")) {// preference为空

			if (md_cid.equals("")) { // 空字符串直接取服务器数据

				String resp = fetchCid(
						"http://game.portal.example/index.php?r=interface/userVersionValidate",
						appId, md_cid);

				// If the server call fails or the code is not 10000, new_cid stays "" and nothing
				// is saved.
				if ((resp != null) && (!resp.equals(""))) {

					try {
						JSONObject json = new JSONObject(resp);
						String code = json.getString("code");
						String serverCid = json.getString("cid");
						if (code.equalsIgnoreCase("10000")) {
							sharedPreferences.edit().putString(appId, serverCid)
									.commit();
							new_cid = serverCid;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			} else {// 使用不为空的md_cid，每次都以md_cid为准

				String resp = fetchCid(
						"http://game.portal.example/index.php?r=interface/userVersionValidate",
						appId, md_cid);

				if ((resp != null) && (!resp.equals(""))) {

					try {
						JSONObject json = new JSONObject(resp);

						String code = json.getString("code");

						// The manifest channel is saved only after the server accepts it, but it
						// is returned either way.
						if (code.equalsIgnoreCase("10000")) {
							sharedPreferences.edit().putString(appId, md_cid)
									.commit();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				new_cid = md_cid;
			}

		} else {// preference不为空

			if (!md_cid.equalsIgnoreCase(savedCid)) {// md_cid和preference不相等，
																		// 表示渠道号有变化

				if (md_cid.equals("")) {// 空字符串时沿用preference中的渠道号
					new_cid = savedCid;
				} else { // 渠道号有变化，向服务器确认

					// If the server call fails or the code is not 10000, the manifest channel is
					// still returned and the saved one is kept. When the manifest value matches
					// the saved one, ignoring case, no request is made.
					String resp = fetchCid(
							"http://game.portal.example/index.php?r=interface/userVersionValidate",
							appId, md_cid);

					if ((resp != null) && (!resp.equals(""))) {

						try {
							JSONObject json = new JSONObject(resp);

							String code = json.getString("code");
							// A reply without "cid" throws here, which is caught and leaves
							// new_cid unchanged.
							String serverCid = json.getString("cid");
							if (code.equalsIgnoreCase("10000")) {
								sharedPreferences.edit()
										.putString(appId, serverCid).commit();
								new_cid = serverCid;
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				}

			}

		}

		// Cached even when empty, so getCid never resolves again in this process.
		cid = new_cid;

		return new_cid;
	}

	/**
	 * Returns the tag's value as text, or "" when the app has no metadata bundle, the tag is
	 * missing, or the lookup fails.
	 */
	private static String readMetaData(Context context, String tag) {
		Object tagValue = null;
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (ai != null) {
				tagValue = ai.metaData.get(tag);
			}
		} catch (Exception ex) {
		}

		if (tagValue == null) {
			tagValue = "";
		}

		return tagValue.toString();
	}

	private static JSONObject buildRequest(String appid, String cid,
			String version) {

		JSONObject json = new JSONObject();
		try {
			// If getUuid returns null, org.json drops the "uuid" key instead of storing null.
			json.put("uuid", getUuid());
			json.put("appid", appid);
			json.put("cid", cid);
			json.put("version", version);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Returns the decrypted reply, "" when Requester got nothing, or null if encryption, the
	 * request or decryption throws.
	 */
	private static String fetchCid(String url, String appid, String cid) {

		Requester requester = new Requester();
		String response = null;
		try {
			JSONObject json = buildRequest(appid, cid, "s1.0");
			response = requester.execute(
					(DesCipher.encrypt(json.toString()).replace(" ", "")), url);
			if ((response != null) && (!response.equals("")))
				response = DesCipher.decrypt(response);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return response;
	}

}
