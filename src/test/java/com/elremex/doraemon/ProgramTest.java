package com.elremex.doraemon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.paysdk.SDKCore;

import com.baidu.mtjstatsdk.StatSDKService;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import localserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The host as the program meets it on a device: wifi, a mounted card, the stubs/ server behind the
 * "reporturl" and "downcacheurl" settings and, as the JVM's HTTP proxy, behind the pay service and the
 * channel portal, and no SDK state left from an earlier test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ProgramTest {
	protected Application app;
	protected StubServer server;

	@Before
	public void setUpHost() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Statics kept from an earlier test would still hold its Application and its settings.
		resetSdkState();
		setNetwork(ConnectivityManager.TYPE_WIFI);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = new StubServer(new File("src/main/web"));
		// Plain HTTP requests in the JVM go through the stub server, so calls to the pay service's
		// and portal's hosts land there.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(URI.create(server.url("/")).getPort()));
		// Each SDK reads its URL encrypted with its own package's DesCipher.
		app.getSharedPreferences("config", 0).edit()
				.putString("reporturl", com.alteto.crypto.DesCipher.encrypt(server.url("/report")))
				.putString("downcacheurl", com.velsania.crypto.DesCipher.encrypt(server.url("/template/cache.php")))
				.commit();
		// Background threads add to UnityPlayer.sent, so it is cleared under its own lock.
		synchronized (UnityPlayer.sent) {
			UnityPlayer.sent.clear();
		}
		StatSDKService.events.clear();
		SDKCore.setPaid(false);
		// A test may have moved the receiver; each test starts from "android_recv".
		SDKTool.SetMsgReciver("android_recv");
		// By default an exit request shuts down, unless a test sets another answer.
		UCGameSdk.defaultSdk().setExitAnswer(UCGameSdk.EXIT);
	}

	@After
	public void stopServer() throws Exception {
		// SERIAL_EXECUTOR runs tasks one at a time, so this empty task finishes only after the
		// requests queued before it. It waits up to 10 s, after which get throws a
		// TimeoutException.
		FutureTask<Void> requestsDone = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(requestsDone);
		requestsDone.get(10, TimeUnit.SECONDS);
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** The calls to the pay service or the portal with this r, as the stand-in keeps them. */
	protected List<String> served(String r) {
		List<String> calls = new ArrayList<String>();
		for (String call : server.served()) {
			// The second space-separated word of an entry must equal r exactly.
			if (call.split(" ")[1].equals(r)) {
				calls.add(call);
			}
		}
		return calls;
	}

	/** The SIM's operator code ("46000" China Mobile, "" none). */
	protected void setSim(String simOperator) {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(simOperator);
	}

	/** TYPE_WIFI, or -1 for no network. */
	protected void setNetwork(int type) {
		// A negative type leaves no active network at all.
		NetworkInfo info = type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
						NetworkInfo.State.CONNECTED);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
	}

	/** MainActivity as the launcher's splash starts it, after the SDK's init has answered. */
	protected MainActivity startMain() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Four seconds of looper time let delayed init messages answer before the test goes on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		return activity;
	}

	/** Runs the main looper until the condition holds (background threads post their answers there). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Gives up after 10 s of wall time. The condition is checked before each step.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// The sleep gives background threads real time, and idleFor runs what they posted.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	protected static List<String> unityCalls(String method) {
		List<String> messages = new ArrayList<String>();
		synchronized (UnityPlayer.sent) {
			for (String[] call : UnityPlayer.sent) {
				// Each entry is receiver, method, message; only the method is matched.
				if (call[1].equals(method)) {
					messages.add(call[2]);
				}
			}
		}
		return messages;
	}

	/**
	 * getDeclaredField finds private fields too; the null receiver targets the static.
	 */
	protected static void setStatic(String className, String field, Object value) throws Exception {
		Field f = Class.forName(className).getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** The SDKs keep singletons, and contexts taken when their classes load; a new test starts without them. */
	private void resetSdkState() throws Exception {
		// The constructor is not public; the store is built on this test's Application.
		Constructor<?> store = Class.forName("com.alteto.ConfigStore").getDeclaredConstructor(Context.class);
		store.setAccessible(true);
		setStatic("com.alteto.ConfigStore", "instance", store.newInstance(app));
		// These contexts were taken when the classes loaded, so they are pointed at this test's
		// Application.
		setStatic("com.alteto.d.AppIdentity", "context", app);
		setStatic("com.alteto.c.NetworkUtils", "context", app);
		setStatic("com.velsania.device.AppInfo", "appContext", app);
		setStatic("com.velsania.device.NetworkUtils", "appContext", app);
		String[][] nulls = { { "com.alteto.ConfigStore", "instance" }, { "com.alteto.SDKManager", "sdkManager" },
				{ "com.alteto.d.LogManager", "instance" }, { "com.alteto.DeviceInfo", "infoCache" },
				{ "com.alteto.d.AppIdentity", "cid" }, { "com.velsania.InnerSDK", "instance" },
				{ "com.velsania.InnerSDK", "orderLogFile" }, { "com.velsania.WinAdsSDK", "sdk" },
				{ "com.velsania.iapsdk.IapSdkManager", "instance" },
				{ "com.velsania.iapsdk.payment.UcPaymentManager", "instance" },
				{ "com.velsania.iapsdk.SimPaymentManager", "instance" },
				{ "com.velsania.deviceinfo.DeviceInfo", "cachedInfo" }, { "com.velsania.cache.CacheStore", "instance" } };
		// Clears each singleton and cache so the new test starts without them.
		for (String[] field : nulls) {
			setStatic(field[0], field[1], null);
		}
	}
}
