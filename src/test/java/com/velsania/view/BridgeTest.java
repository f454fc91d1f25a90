package com.velsania.view;

import static com.velsania.view.WebSdkTest.loaded;
import static com.velsania.view.WebSdkTest.page;
import static com.velsania.view.WebSdkTest.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.alteto.crypto.DesCipher;
import com.elremex.doraemon.ProgramTest;
import com.velsania.InnerSDK;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** The hodo:// bridge, each method's work and its answer to the page's callback. */
public class BridgeTest extends ProgramTest {
	private SDKWebView login;

	@Before
	public void openLoginPage() {
		startMain();
		InnerSDK.getInnerSDK().hdLogin();
		shadowOf(Looper.getMainLooper()).idle();
		login = window("login");
	}

	/** The page calls hodo://url#cb and gets back the argument of cb. */
	private String answer(String url) {
		// The callback name comes after '#'.
		page(login, "hodo://" + url + "#cb");
		String script = loaded(login);
		assertTrue(script, script.startsWith("javascript:cb("));
		// Strips "javascript:cb(" and the last two characters; "javascript:cb({\"a\":1});" gives
		// {"a":1}.
		return script.substring("javascript:cb(".length(), script.length() - 2);
	}

	/** What a page script does through HODOSDK: the call comes on the WebView's bridge thread. */
	private static void onBridgeThread(Runnable call) throws Exception {
		// An array lets the lambda keep the throwable, which is rethrown on the test thread where
		// JUnit sees it.
		Throwable[] thrown = new Throwable[1];
		Thread bridge = new Thread(() -> {
			try {
				call.run();
			} catch (Throwable t) {
				thrown[0] = t;
			}
		});
		bridge.start();
		bridge.join();
		if (thrown[0] != null) {
			throw new AssertionError(thrown[0]);
		}
		// Runs what the bridge posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void configAndValuesAreReadBackByThePage() throws Exception {
		page(login, "hodo://updateConfig?json=" + URLEncoder.encode("{\"theme\":\"blue\"}", "UTF-8"));
		assertEquals("{\"value\":\"blue\"}", answer("getValueByKeyFromEquipmentApp?key=theme"));
		// A raw value written straight to the preferences, bypassing updateConfig, is answered as
		// empty.
		app.getSharedPreferences("config", 0).edit().putString("theme", "!blue!").commit();
		assertEquals("{\"value\":\"\"}", answer("getValueByKeyFromEquipmentApp?key=theme"));
		// A value with a comma and a space comes back unchanged.
		InnerSDK.getInnerSDK().jsonData.put("title", "a, b");
		assertEquals("{\"key\":\"a, b\"}", answer("getValue?key=title"));
	}

	@Test
	public void globalCookiesAreSetReadAndDeleted() {
		assertEquals("{\"info\":1}", answer("setddleCookie?key=nick&value=nobi&isPublic=true"));
		assertEquals("{\"info\":\"nobi\"}", answer("getddleCookie?key=nick&isPublic=true"));
		// When value is repeated, the last one wins.
		assertEquals("{\"info\":1}", answer("setddleCookie?key=nick&value=dora&value=suneo&isPublic=true"));
		assertEquals("{\"info\":\"suneo\"}", answer("getddleCookie?key=nick&isPublic=true"));
		assertEquals("{\"info\":1}", answer("delddleCookie?key=nick&isPublic=true"));
		assertEquals("{\"info\":\"\"}", answer("getddleCookie?key=nick&isPublic=true"));
	}

	@Test
	public void appCookiesStayWithTheApp() {
		// A non-public cookie answers -1 on set and delete, yet it is kept and read back, and
		// stays apart from the public cookies.
		assertEquals("{\"info\":-1}", answer("setddleCookie?key=nick&value=shizuka&isPublic=false"));
		assertEquals("{\"info\":\"shizuka\"}", answer("getddleCookie?key=nick&isPublic=false"));
		assertEquals("{\"info\":\"\"}", answer("getddleCookie?key=nick&isPublic=true"));
		assertEquals("{\"info\":-1}", answer("delddleCookie?key=nick&isPublic=false"));
	}

	@Test
	public void windowsAndDialogsAreOpenedByTag() {
		SDKLayout layout = InnerSDK.getInnerSDK().contentView;
		page(login, "hodo://openSDKWindow?name=help&loadState=2&url=file%3A%2F%2F%2Fhelp.html&parentName=login");
		assertEquals("file:///help.html", loaded(window("help")));
		page(login, "hodo://openWindow?name=news&openType=2&url=file%3A%2F%2F%2Fnews.html");
		assertEquals("file:///news.html", loaded(window("news")));
		page(login, "hodo://openDialog?name=tip&url=file%3A%2F%2F%2Ftip.html");
		// Dialogs go to dialogLayer and are found by tag; opening one shows the layer.
		SDKWebView tip = (SDKWebView) layout.dialogLayer.findViewWithTag("tip");
		assertEquals("file:///tip.html", loaded(tip));
		assertEquals(View.VISIBLE, layout.dialogLayer.getVisibility());
	}

	@Test
	public void scriptCallsListenersAndClosesWindowsThroughHodosdk() throws Exception {
		// The object the page sees as HODOSDK.
		SDKWebViewJSMethod script = (SDKWebViewJSMethod) shadowOf(login).getJavascriptInterface("HODOSDK");
		// Makes onLevel in the login window the listener for "levelup"; callListener then runs it
		// with the value quoted.
		onBridgeThread(() -> script.addListener("levelup", "login", "onLevel"));
		onBridgeThread(() -> script.callListener("levelup", "lv 2"));
		assertEquals("javascript:onLevel('lv 2');", loaded(login));
		page(login, "hodo://openWindow?name=my%20news&openType=2&url=file%3A%2F%2F%2Fnews.html");
		page(login, "hodo://openWindow?name=help&openType=2&url=file%3A%2F%2F%2Fhelp.html");
		SDKWebView news = window("my news");
		SDKWebView help = window("help");
		// The window name arrives URL-encoded and is decoded before lookup.
		onBridgeThread(() -> script.removeWindow("windowName=my%20news"));
		assertNull(news.getParent());
		// removeWebView removes the window whose own bridge is called.
		onBridgeThread(((SDKWebViewJSMethod) shadowOf(help).getJavascriptInterface("HODOSDK"))::removeWebView);
		assertNull(help.getParent());
		// closeWindow hides the login window and dismisses the dialog.
		onBridgeThread(script::closeWindow);
		assertEquals(View.GONE, login.getVisibility());
		assertFalse(InnerSDK.getInnerSDK().contentView.dialog.isShowing());
	}

	@Test
	public void callbackReachesTheListenerUnderItsKey() {
		List<Object> got = new ArrayList<Object>();
		InnerSDK.getInnerSDK().addListener("share", got::add);
		page(login, "hodo://callback?key=share&value=done");
		assertEquals("done", got.get(0));
	}

	@Test
	public void infoGettersAnswerTheApp() throws Exception {
		assertEquals("{\"APP_ID\":\"1001\"}", answer("getAppId"));
		assertEquals("{\"PACKAGE_ID\":\"com.elremex.doraemon\"}", answer("getPackageId"));
		JSONObject all = new JSONObject(answer("getSDKAllInfo"));
		assertEquals("2001", all.getJSONObject("appinfo").getString("channelid"));
		assertEquals("1001", all.getJSONObject("sdkinfo").getString("appid"));
		assertNotNull(all.getJSONObject("global"));
		assertFalse(all.getString("dessdkinfo").isEmpty());
	}

	@Test
	public void reportGoesToTheReportServer() throws Exception {
		// The start report is the first post, so the level report is the second.
		waitFor(() -> server.posted().size() == 1);
		page(login, "hodo://sendReport?reportData=lv5&reportType=levelup");
		waitFor(() -> server.posted().size() == 2);
		// The body is JSON whose "s" field is DesCipher-encrypted JSON holding a "log" array.
		String log = DesCipher.decrypt(new JSONObject(server.posted().get(1)).getString("s"));
		JSONObject entry = new JSONObject(log).getJSONArray("log").getJSONObject(0);
		assertEquals("levelup", entry.getString("key"));
		assertEquals("lv5", entry.getString("data"));
	}

	@Test
	public void removeCacheDeletesOnlyInsideTheCache() {
		File cache = new File(InnerSDK.getInnerSDK().pathHelper.getWebCacheDir());
		File outside = new File(cache.getParentFile(), "keep");
		outside.mkdirs();
		// "../keep" points outside the cache, and that directory must be left alone.
		page(login, "hodo://removeCache?name=..%2Fkeep");
		assertTrue(outside.isDirectory());
		page(login, "hodo://removeCache?name=default");
		assertFalse(new File(cache, "default").exists());
	}
}
