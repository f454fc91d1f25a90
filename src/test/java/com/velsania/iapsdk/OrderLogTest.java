package com.velsania.iapsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;

import com.elremex.doraemon.ProgramTest;
import com.elremex.doraemon.SDKTool;
import com.velsania.InnerSDK;
import com.velsania.WinAdsSDK;
import com.velsania.crypto.DesCipher;
import com.velsania.iapsdk.order.OrderInfo;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;

/** Orders reach the pay service, and wait in order.log while it cannot be had. */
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
		// With no network, orders are written to order.log instead of being sent to the pay
		// service.
		setNetwork(-1);
		manager.uploadOrderLog(order("o1"));
		waitFor(() -> log.length() > 0);
		manager.uploadReturnMsg(new JSONObject().put("exorderno", "o1").put("returnvalue", "ok"));
		// A second entry is joined to the first by a comma.
		waitFor(() -> read(log).contains(","));
		String[] entries = read(log).split(",");
		// The first entry is the order's toEncodedJson; the second is DesCipher-encrypted JSON.
		assertEquals(order("o1").toEncodedJson(), entries[0]);
		assertEquals("o1", new JSONObject(DesCipher.decrypt(entries[1])).getString("exorderno"));
	}

	@Test
	public void anOrderBoughtOnlineReachesTheServiceAndOrderLogStaysEmpty() throws Exception {
		setSim("46000");
		startMain();
		SDKTool.buy("1", "o2", "u", "d");
		waitFor(() -> served("order/batchadd").size() == 1);
		// Pause and idle so that a late write to order.log would show before its length is
		// checked.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, InnerSDK.orderLogFile.length());
	}

	@Test
	public void anOrderKeptOfflineIsSentByTheNextOnlineOrder() throws Exception {
		setSim("46000");
		startMain();
		File log = InnerSDK.orderLogFile;
		setNetwork(-1);
		SDKTool.buy("1", "o3", "u", "d");
		waitFor(() -> log.length() > 0);
		String kept = read(log);
		setNetwork(ConnectivityManager.TYPE_WIFI);
		SDKTool.buy("2", "o4", "u", "d");
		waitFor(() -> log.length() == 0);
		// Takes the logs field from the served call; its value arrives URL-encoded twice.
		String sent = served("order/batchadd").get(0).replaceAll("(^|.*&)logs=([^&]*).*", "$2");
		assertEquals(kept, URLDecoder.decode(URLDecoder.decode(sent, "UTF-8"), "UTF-8"));
	}

	@Test
	public void aBuyWhileTheServiceRefusesKeepsItsOrderInOrderLog() throws Exception {
		setSim("46000");
		startMain();
		// With the server stopped, the buy cannot reach the pay service. Its order stays in
		// order.log, with the order id as cpparams.
		server.stop();
		SDKTool.buy("1", "o5", "u", "d");
		waitFor(() -> InnerSDK.orderLogFile.length() > 0);
		assertEquals("o5", new JSONObject(DesCipher.decrypt(read(InnerSDK.orderLogFile))).getString("cpparams"));
	}
}
