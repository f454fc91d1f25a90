package com.velsania.iapsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elremex.doraemon.ProgramTest;
import com.elremex.doraemon.SDKTool;
import com.velsania.InnerSDK;
import com.velsania.WinAdsSDK;
import com.velsania.crypto.DesCipher;
import com.velsania.iapsdk.order.OrderInfo;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;

/** Job 8: order logs wait in order.log while the pay service cannot be had. */
public class OrderLogTest extends ProgramTest {

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	private static OrderInfo order(String id) {
		OrderInfo order = new OrderInfo();
		order.orderId = id;
		order.status = "MobileBase";
		return order;
	}

	@Test
	public void offlineOrderLogsAreAppendedJoinedByCommas() throws Exception {
		setSim("46000");
		startMain();
		IapSdkManager manager = (IapSdkManager) WinAdsSDK.getInstance();
		File log = InnerSDK.orderLogFile;
		setNetwork(-1);
		manager.uploadOrderLog(order("o1"));
		waitFor(() -> log.length() > 0);
		manager.uploadReturnMsg(new JSONObject().put("exorderno", "o1").put("returnvalue", "ok"));
		waitFor(() -> read(log).contains(","));
		String[] entries = read(log).split(",");
		assertEquals(order("o1").toEncodedJson(), entries[0]);
		assertEquals("o1", new JSONObject(DesCipher.decrypt(entries[1])).getString("exorderno"));
	}

	@Test
	public void refusedUploadIsKeptAndStaysUntilTheServiceTakesIt() throws Exception {
		setSim("46000");
		startMain();
		IapSdkManager manager = (IapSdkManager) WinAdsSDK.getInstance();
		File log = InnerSDK.orderLogFile;
		manager.uploadOrderLog(order("o2"));
		waitFor(() -> log.length() > 0);
		SDKTool.buy("1", "o3", "u", "d");
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(order("o2").toEncodedJson(), read(log));
	}
}
