package com.velsania.plugin;

import static com.velsania.view.WebSdkTest.page;
import static com.velsania.view.WebSdkTest.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elremex.doraemon.ProgramTest;
import com.plugin.interfaces.BasePlugin;
import com.plugin.interfaces.SDK;
import com.velsania.InnerSDK;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/** A plug-in run from the page, through exePlugin and doPay. */
public class PluginTest extends ProgramTest {

	/** A plug-in as one comes from outside: it answers what it was asked, with its SDK and WebView. */
	public static class EchoPlugin extends BasePlugin {
		public EchoPlugin(SDK sdk) {
			super(sdk);
		}

		public int getVersion() {
			return 1;
		}

		public Object exec(JSONObject action) {
			// With say "hi", an activity and a WebView, this gives "hitruetrue".
			return action.optString("say") + (sdk.getActivity() != null) + (web != null);
		}

		public void destory() {
		}
	}

	private List<Object> openPageWithListener() {
		startMain();
		// hdLogin opens the login window, and idle lets it attach.
		InnerSDK.getInnerSDK().hdLogin();
		shadowOf(Looper.getMainLooper()).idle();
		List<Object> results = new ArrayList<Object>();
		InnerSDK.getInnerSDK().addListener("echo", results::add);
		return results;
	}

	/**
	 * params is the JSON passed to exec, and listenerName names the listener that gets the result.
	 */
	private static String query(String className) throws Exception {
		return "jarName=echo.jar&className=" + className + "&params="
				+ URLEncoder.encode("{\"say\":\"hi\"}", "UTF-8")
				+ "&version=1&listenerName=echo";
	}

	@Test
	public void exePluginRunsThePluginAndHandsOnItsResult() throws Exception {
		List<Object> results = openPageWithListener();
		page(window("login"), "hodo://exePlugin?" + query(EchoPlugin.class.getName()));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("hitruetrue", results.get(0));
	}

	@Test
	public void doPayOfTypeTwoRunsThePlugin() throws Exception {
		List<Object> results = openPageWithListener();
		page(window("login"), "hodo://doPay?type=2&" + query(EchoPlugin.class.getName()));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("hitruetrue", results.get(0));
	}

	@Test
	public void pluginThatCannotBeLoadedIsReportedWithoutCrash() throws Exception {
		List<Object> results = openPageWithListener();
		page(window("login"), "hodo://exePlugin?" + query("com.nowhere.Missing"));
		shadowOf(Looper.getMainLooper()).idle();
		// A class that cannot be loaded gives the listener no result and throws nothing.
		assertTrue(results.isEmpty());
	}
}
