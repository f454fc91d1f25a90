package com.alteto.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.alteto.crypto.DesCipher;
import com.elremex.doraemon.ProgramTest;
import com.velsania.WinAdsSDK;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** WinAdsSDK's logs through the alteto SDK to the "reporturl" server. */
public class SdkLogTest extends ProgramTest {

	private long storedRows() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("hdlog.db").getPath(), null, 0);
		long rows = DatabaseUtils.queryNumEntries(db, "hdlog");
		db.close();
		return rows;
	}

	/** The log JSON of the index-th post, decoded. */
	private JSONObject decodedPost(int index) throws Exception {
		List<String> posted = server.posted();
		return new JSONObject(DesCipher.decrypt(new JSONObject(posted.get(index)).getString("s")));
	}

	@Test
	public void storedLogsAreCommittedWithTheDeviceInfoThenCleared() throws Exception {
		startMain();
		waitFor(() -> server.posted().size() == 1);
		WinAdsSDK sdk = WinAdsSDK.getInstance();
		sdk.addLog("level", "3", false);
		sdk.addLog("boss", "k o", false);
		assertEquals(2, storedRows());
		sdk.commitLog();
		assertEquals(0, storedRows());
		waitFor(() -> server.posted().size() == 2);
		JSONObject post = decodedPost(1);
		assertEquals("1001", post.getString("appid"));
		JSONArray logs = post.getJSONArray("log");
		assertEquals("level", logs.getJSONObject(0).getString("key"));
		assertEquals("k+o", logs.getJSONObject(1).getString("data"));
	}

	@Test
	public void immediateLogIsPostedAtOnceAndClearEmptiesTheTable() throws Exception {
		startMain();
		waitFor(() -> server.posted().size() == 1);
		WinAdsSDK sdk = WinAdsSDK.getInstance();
		sdk.addLog("open", true);
		waitFor(() -> server.posted().size() == 2);
		JSONObject entry = decodedPost(1).getJSONArray("log").getJSONObject(0);
		assertEquals("open", entry.getString("key"));
		assertEquals("", entry.getString("data"));
		sdk.addLog("", "ignored", false);
		assertEquals(0, storedRows());
		sdk.addLog("kept", false);
		sdk.clearLog();
		assertEquals(0, storedRows());
	}

	@Test
	public void logTimesFollowTheServerTimeOnceAnswered() throws Exception {
		startMain();
		LogManager manager = LogManager.getInstance();
		waitFor(() -> manager.serverTime != null);
		new LogCallback(manager).onResponse("{\"result\":\"1000000000\"}");
		long time = Long.parseLong(manager.currentServerTime());
		assertTrue(String.valueOf(time), time >= 1000000000L && time < 1000000005L);
	}

	@Test
	public void aChangedChannelIsConfirmedWithThePortal() throws Exception {
		startMain();
		app.getSharedPreferences("UUID", 0).edit().putString("1001", "1999").commit();
		setStatic("com.alteto.d.AppIdentity", "cid", null);
		assertEquals("2001", AppIdentity.getCid());
		assertEquals("2001", app.getSharedPreferences("UUID", 0).getString("1001", ""));
		assertEquals(1, served("interface/userVersionValidate").size());
	}
}
