package com.velsania.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elremex.doraemon.ProgramTest;
import com.velsania.InnerSDK;
import com.velsania.device.FileUtils;
import com.velsania.entity.HDCallbackInfo;
import com.velsania.entity.HDPaymentInfo;
import com.velsania.iapsdk.listener.IAPSdkPayCallBack;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/** The web SDK window opens the cached pages, and the login page's result reaches the caller. */
public class WebSdkTest extends ProgramTest {

	public static SDKWebView window(String tag) {
		return InnerSDK.getInnerSDK().contentView.getWindowByTag(tag);
	}

	/** What a page does: it asks for hodo://… and the SDK's client takes it. */
	public static void page(SDKWebView view, String url) {
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String loaded(SDKWebView view) {
		// This also catches the javascript: URLs the SDK loads to answer a page, which the pay
		// test reads back.
		return shadowOf(view).getLastLoadedUrl();
	}

	@Test
	public void loginPageFromTheCacheHandsItsResultToTheListener() throws Exception {
		startMain();
		InnerSDK sdk = InnerSDK.getInnerSDK();
		List<Object> results = new ArrayList<Object>();
		sdk.hdLogin(results::add);
		// Lets the SDK open the login window and load its page before the window is looked up by
		// tag.
		shadowOf(Looper.getMainLooper()).idle();
		SDKWebView login = window("login");
		File page = new File(sdk.pathHelper.getWebCacheDir(), "default/default.login.index.html");
		assertEquals("file://" + page.getAbsolutePath(), loaded(login));
		assertTrue(shadowOf(login).getJavascriptInterface("HODOSDK") instanceof SDKWebViewJSMethod);
		assertFalse(login.getSettings().getAllowUniversalAccessFromFileURLs());
		String value = URLEncoder.encode("{\"username\":\"alice\",\"gameuserid\":\"42\",\"access_token\":\"t\"}", "UTF-8");
		page(login, "hodo://callback?key=login&value=" + value);
		HDCallbackInfo info = (HDCallbackInfo) results.get(0);
		// The page's username is read back from payMode.
		assertEquals("alice", info.payMode);
		assertEquals("42", info.gameUserId);
		assertEquals("t", info.accessToken);
	}

	@Test
	public void pageMissingFromTheCacheIsDownloadedFromTheCacheServer() throws Exception {
		startMain();
		InnerSDK sdk = InnerSDK.getInnerSDK();
		// With the cached folder gone, the SDK has to fetch the page from the cache server.
		FileUtils.deleteRecursively(new File(sdk.pathHelper.getWebCacheDir(), "default"));
		sdk.hdPersonalCenter();
		shadowOf(Looper.getMainLooper()).idle();
		File page = new File(sdk.pathHelper.getWebCacheDir(), "default/default.user.index.html");
		// The fetch outlasts the idle, so this polls until the window shows the cached file.
		waitFor(() -> ("file://" + page.getAbsolutePath()).equals(loaded(window("userinfo"))));
		assertTrue(page.isFile());
	}

	@Test
	public void sessionLoginReportsCancelToTheSecondListener() throws Exception {
		startMain();
		List<Object> logins = new ArrayList<Object>();
		List<Object> cancels = new ArrayList<Object>();
		// The first listener gets logins and the second gets cancels.
		InnerSDK.getInnerSDK().hdLogin(logins::add, cancels::add);
		shadowOf(Looper.getMainLooper()).idle();
		page(window("login"), "hodo://callback?key=logincancel&value=closed");
		assertEquals("closed", cancels.get(0));
		// After a cancel, a window is still found under the login tag, and it still takes a login.
		page(window("login"), "hodo://callback?key=login&value=" + URLEncoder.encode("{\"sessionid\":\"s1\"}", "UTF-8"));
		assertEquals("s1", ((HDCallbackInfo) logins.get(0)).sessionId);
	}

	@Test
	public void payPageGetsTheOrderAndItsCancelReachesThePayListener() throws Exception {
		startMain();
		List<Integer> cancels = new ArrayList<Integer>();
		HDPaymentInfo order = new HDPaymentInfo("o1", "1", "cp1", new IAPSdkPayCallBack() {
			public void onPaySuccess(int code, HashMap result) {
			}

			public void onPayFailed(int code, HashMap result) {
			}

			public void onPayCancel(int code, HashMap result) {
				cancels.add(code);
			}
		});
		order.setAmount("6.00");
		InnerSDK.getInnerSDK().hdPay(order);
		shadowOf(Looper.getMainLooper()).idle();
		SDKWebView pay = window("order");
		// The part after # names the page function that the order is sent to.
		page(pay, "hodo://getOrderInfo#showOrder");
		String script = loaded(pay);
		assertTrue(script, script.startsWith("javascript:showOrder({"));
		// Strips "javascript:showOrder(" and the last two characters, leaving the JSON object.
		JSONObject json = new JSONObject(script.substring("javascript:showOrder(".length(), script.length() - 2));
		// The amount set as "6.00" must come out as exactly 6.0.
		assertEquals(6.0, json.getDouble("amount"), 0);
		// This is the third argument of the HDPaymentInfo constructor.
		assertEquals("cp1", json.getString("code"));
		// An epaycancel with an empty value still reaches onPayCancel, with code 201.
		page(pay, "hodo://callback?key=epaycancel&value=");
		assertEquals(Integer.valueOf(201), cancels.get(0));
	}
}
