package com.elremex.doraemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.paysdk.SDKCore;

import com.baidu.mtjstatsdk.StatSDKService;
import com.velsania.iapsdk.IapSdkManager;
import com.velsania.iapsdk.util.PreferenceUtil;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Login, buy, exit, Unity messages and stats events, as the game calls them. */
public class GameCallsTest extends ProgramTest {

	/**
	 * Reads the "config" preference file that holds the account and token; a missing key reads as
	 * "".
	 */
	private String config(String key) {
		return PreferenceUtil.getString(key, "", app, "config");
	}

	@Test
	public void loginSavesTheAccountAndAnswersUnity() {
		setSim("46000");
		startMain();
		SDKTool.login("alice");
		assertEquals("alice", config("username"));
		assertEquals("alice", config("password"));
		assertEquals(Arrays.asList("2"), unityCalls("SetOperatorID"));
		assertEquals(Arrays.asList("alice"), unityCalls("LogincSuccess"));
	}

	@Test
	public void mainActivityLoginSavesTheAccountWithItsChannel() {
		setSim("46000");
		MainActivity main = startMain();
		main.Login("bob");
		// MainActivity.Login stores the name with the channel id 2001 appended, but Unity still
		// gets the bare name.
		assertEquals("bob2001", config("username"));
		assertEquals(Arrays.asList("bob"), unityCalls("LogincSuccess"));
	}

	@Test
	public void loginRegistersOnceThenChecksTheKeptToken() throws Exception {
		setSim("46000");
		startMain();
		SDKTool.login("alice");
		// Registration answers off the main thread, so waiting for the token keeps the second
		// login from racing the first.
		waitFor(() -> !config("access_token").isEmpty());
		String token = config("access_token");
		SDKTool.login("alice");
		waitFor(() -> served("auth/checkAccessToken").size() == 1);
		// No further request is awaited, so this pause and idle give a late register call or token
		// write time to show before the asserts.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(token, config("access_token"));
		assertEquals(1, served("auth/register").size());
	}

	@Test
	public void aTokenTheServiceDoesNotKnowIsRegisteredAnew() throws Exception {
		setSim("46000");
		startMain();
		// The stub server does not know this token, so the check fails and login must register
		// again.
		PreferenceUtil.putString("access_token", "stale", app, "config");
		SDKTool.login("alice");
		waitFor(() -> !config("access_token").equals("stale"));
		assertEquals(1, served("auth/checkAccessToken").size());
		assertEquals(1, served("auth/register").size());
	}

	@Test
	public void buyIsCancelledWhileUcBillingAnswersUnpaid() {
		setSim("46000");
		startMain();
		SDKTool.buy("1", "order1", "u", "d");
		assertEquals(Arrays.asList("1"), unityCalls("Paying"));
		// An unpaid answer gives "idx,d" with no status code, unlike the coded failures.
		assertEquals(Arrays.asList("1,d"), unityCalls("RechargeResult"));
		assertTrue(StatSDKService.events.contains("[event, PayCancel, 1, 1, YOUR_BAIDU_APP_KEY]"));
	}

	@Test
	public void buySucceedsWhenUcBillingAnswersPaid() {
		setSim("46000");
		startMain();
		SDKCore.setPaid(true);
		SDKTool.buy("2", "order2", "u", "d");
		String vlist = unityCalls("RechargeResult").get(0);
		// A paid result starts with idx, u and 200, followed by a JSON body.
		assertTrue(vlist, vlist.startsWith("2,u,200,{"));
		assertTrue(vlist, vlist.contains("30000861541202"));
	}

	@Test
	public void buyProxyAnswersMainActivityAsSdkToolAnswersUnity() {
		setSim("46000");
		MainActivity main = startMain();
		// toActivity 2 makes BuyProxy buy; with 1 it opens MainActivity instead.
		Intent buy = new Intent(main, BuyProxy.class).putExtra("toActivity", 2).putExtra("orderid", "order1")
				.putExtra("idx", "1").putExtra("u", "u").putExtra("d", "d");
		main.startActivityForResult(buy, 1);
		// Robolectric does not launch started activities, so BuyProxy is built from that intent
		// and its result is handed back to MainActivity.
		Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
		BuyProxy proxy = Robolectric.buildActivity(BuyProxy.class, started).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity proxyShadow = shadowOf(proxy);
		assertTrue(proxy.isFinishing());
		shadowOf(main).receiveResult(started, proxyShadow.getResultCode(), proxyShadow.getResultIntent());
		assertEquals(Arrays.asList("1,d"), unityCalls("RechargeResult"));
	}

	@Test
	public void buyFailsForUnknownGoodsAndWhenTheServiceDisablesPayment() throws Exception {
		setSim("46001");
		MainActivity main = startMain();
		SDKTool.buy("9", "order9", "u", "d");
		// This only changes what the server answers; fetchSettings must store the flag before the
		// second buy can see it.
		server.setSettings("{\"m_DisablePayment\":\"true\"}");
		IapSdkManager.fetchSettings(main);
		waitFor(() -> PreferenceUtil.getString("m_DisablePayment", "", main, "m_payOperatorSetting").equals("true"));
		SDKTool.buy("1", "order1", "u", "d");
		// Unknown goods give 203, and disabled payment gives 205.
		assertEquals(Arrays.asList("9,d,203", "1,d,205"), unityCalls("RechargeResult"));
	}

	@Test
	public void buyFailsWithoutSim() {
		setSim("");
		MainActivity main = startMain();
		// Without a SIM the init never answers, so the activity SDKTool reports through is set
		// here.
		SDKTool.act = main;
		SDKTool.buy("1", "order1", "u", "d");
		assertEquals(Arrays.asList("1,d,-1"), unityCalls("RechargeResult"));
	}

	@Test
	public void exitShutsDownOnlyWhenUcAnswersExit() {
		setSim("46003");
		MainActivity main = startMain();
		// Any answer other than UCGameSdk.EXIT leaves the game running.
		UCGameSdk.defaultSdk().setExitAnswer(0);
		main.HDExitGame();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(main.isFinishing());
		UCGameSdk.defaultSdk().setExitAnswer(UCGameSdk.EXIT);
		main.HDExitGame();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void messagesGoToTheReceiverAndOnlyWhileUnityIsOn() {
		setSim("46000");
		MainActivity main = startMain();
		// Starting MainActivity already sends one OnResume with an empty message, so it is entry 0
		// of sent.
		assertEquals(Arrays.asList(""), unityCalls("OnResume"));
		main.SetMsgReciver("other");
		main.DoFunction("Ping", "1");
		// Entry 1 is the Ping; element 0 of an entry is its receiver.
		assertEquals("other", com.unity3d.player.UnityPlayer.sent.get(1)[0]);
		// With init_unity off, the second Ping is not sent.
		SDKTool.init_unity = false;
		main.DoFunction("Ping", "2");
		assertEquals(Arrays.asList("1"), unityCalls("Ping"));
	}

	@Test
	public void statsEventsReachBaiduOnlyWhileItIsOn() {
		// No MainActivity is needed here; a plain activity is enough for SDKTool.act.
		SDKTool.act = Robolectric.buildActivity(Activity.class).setup().get();
		SDKTool.init_baidu = true;
		SDKTool.BDServiceEvt("e", "l", 3);
		SDKTool.BDServiceEvtStart("s", "l");
		SDKTool.BDServiceEvtEnd("s", "l");
		SDKTool.BDServiceEvtDuration("d", "l", 40);
		// Events sent while init_baidu is false must not reach StatSDKService.events.
		SDKTool.init_baidu = false;
		SDKTool.BDServiceEvt("off", "l", 1);
		assertEquals(Arrays.asList("[event, e, l, 3, YOUR_BAIDU_APP_KEY]", "[start, s, l, YOUR_BAIDU_APP_KEY]",
				"[end, s, l, YOUR_BAIDU_APP_KEY]", "[duration, d, l, 40, YOUR_BAIDU_APP_KEY]"), StatSDKService.events);
	}
}
