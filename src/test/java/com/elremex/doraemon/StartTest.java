package com.elremex.doraemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.alteto.SDKManager;

import com.velsania.InnerSDK;
import com.velsania.WinAdsSDK;
import com.velsania.iapsdk.SimPaymentManager;
import com.velsania.iapsdk.SplashActivity;
import com.velsania.iapsdk.payment.UcPaymentManager;
import com.velsania.iapsdk.util.PreferenceUtil;

import java.io.File;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWifiInfo;

/** The launcher's splash, MainActivity and the SDK's init through the stand-ins. */
public class StartTest extends ProgramTest {

	@Test
	public void splashLeadsToMainActivityWhoseSdkInitAnswers() throws Exception {
		setSim("46000");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// One second of looper time is enough for the splash to start MainActivity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		// A SIM with an operator code selects UC payment.
		assertTrue(WinAdsSDK.getInstance() instanceof UcPaymentManager);
		assertNotNull(main.hodo);
		// The default login page is in the web cache once init has finished.
		assertTrue(new File(InnerSDK.getInnerSDK().pathHelper.getWebCacheDir(), "default/default.login.index.html").isFile());
		// The start report is posted off the main thread.
		waitFor(() -> server.posted().stream().anyMatch(body -> body.contains("startreport")));
	}

	@Test
	public void withoutSimTheSimManagerServesAndInitNeverAnswers() {
		setSim("");
		MainActivity main = startMain();
		assertTrue(WinAdsSDK.getInstance() instanceof SimPaymentManager);
		// Without a SIM the init does not answer, so hodo stays null.
		assertNull(main.hodo);
	}

	@Test
	public void buyProxyInitsThenOpensMainActivity() {
		setSim("46000");
		Intent start = new Intent(app, BuyProxy.class).putExtra("toActivity", 1);
		BuyProxy proxy = Robolectric.buildActivity(BuyProxy.class, start).setup().get();
		// BuyProxy waits for the init before it starts MainActivity.
		assertNull(shadowOf(proxy).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(MainActivity.class.getName(), shadowOf(proxy).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void initWithoutCallbackKeepsTheLimitAndRuns() {
		setSim("46005");
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		WinAdsSDK.init(game, 50.0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertTrue(WinAdsSDK.getInstance() instanceof UcPaymentManager);
		// The limit is stored in its string form, so 50.0 becomes "50.0".
		assertEquals("50.0", PreferenceUtil.getString("LIMIT_ACCOUNT", "", game, "config"));
	}

	/** The start report: the device info with its "startreport" log. */
	private JSONObject startReport() throws Exception {
		waitFor(() -> server.posted().stream().anyMatch(body -> body.contains("startreport")));
		String report = server.posted().stream().filter(body -> body.contains("startreport")).findFirst().get();
		return new JSONObject(report);
	}

	@Test
	public void startOnAMobileNetworkLeavesTheUsersWifiOn() throws Exception {
		setNetwork(ConnectivityManager.TYPE_MOBILE);
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		// A connection with an empty MAC address.
		WifiInfo noMac = ShadowWifiInfo.newInstance();
		shadowOf(noMac).setMacAddress("");
		shadowOf(wifi).setConnectionInfo(noMac);
		startMain();
		JSONObject device = startReport();
		assertEquals("", device.getString("net_type"));
		assertEquals("", device.getString("macaddress"));
		// Starting on mobile data must not switch the user's wifi off.
		assertTrue(wifi.isWifiEnabled());
	}

	@Test
	public void deviceWithoutWifiStillSendsTheStartReport() throws Exception {
		// A context with no wifi service, as on a device without wifi; the report must still go
		// out with an empty MAC.
		SDKManager.getInstance().initSdk(new ContextWrapper(app) {
			public Object getSystemService(String name) {
				return Context.WIFI_SERVICE.equals(name) ? null : super.getSystemService(name);
			}
		});
		assertEquals("", startReport().getString("macaddress"));
	}
}
