/*
 * Queues or sends encrypted log entries. Entries go into the hdlog table, or are posted at once
 * wrapped with device info. Uploads go through AsyncRequest, and each reply's server time is
 * stored by LogCallback. That time lets currentServerTime report server-aligned time. The static
 * context must be set before the first getInstance call, because the constructor opens the
 * database with it.
 */
package com.alteto.d;

import android.content.Context;
import android.database.Cursor;

import com.alteto.DeviceInfo;
import com.alteto.ConfigStore;
import com.alteto.crypto.DesCipher;
import com.alteto.db.LogDatabase;
import com.alteto.db.LogEntry;
import com.alteto.c.AsyncRequest;
import com.alteto.c.HttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LogManager {

	public static Context context;
	private LogDatabase db;
	private static LogManager instance ;

	private LogManager() {
		db = new LogDatabase(context);
	}

	public static LogManager getInstance() {
		if (instance == null)
			instance = new LogManager();
		return instance;
	}

	/**
	 * Returns the device info object with a one-element "log" array holding this entry.
	 */
	public static String toLogJson(LogEntry entry) {
		JSONObject json = DeviceInfo.getInfo();
		try {
			JSONArray logs = new JSONArray();
			logs.put(entry.toJson());
			json.put("log",logs);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	public final void saveLog(boolean immediately, LogEntry entry){
		if (immediately) {
			String json = toLogJson(entry);
			String new_json = wrapEncoded(json);
			postLogs(new_json);
		} else {
			// The insert runs in a transaction, and endTransaction commits only if
			// setTransactionSuccessful was reached.
			this.db.database.beginTransaction();
			try {
				this.db.database.execSQL("INSERT INTO hdlog VALUES(null, ?, ?, ?)",
						new Object[] { entry.key, entry.getData(), entry.time });
				this.db.database.setTransactionSuccessful();
			} finally {
				this.db.database.endTransaction();
			}
		}
	}
	
	/**
	 * Returns an object whose only key is "s", holding the encrypted log text.
	 */
	public static String wrapEncoded(String log) {

		String s_encrypted = DesCipher.encrypt(log);

		JSONObject json = new JSONObject();

		try {
			if (!json.isNull("a")) {
				String local_uuid = json.getString("a");
			}
			json.put("s", s_encrypted);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}

	/**
	 * Adds every stored row to obj's "log" array and returns obj as text; rows stay in the table
	 * until clearLogs.
	 */
	public static String collectLogs(JSONObject obj) {
		try {
			LogDatabase db = LogManager.getInstance().db;
			ArrayList<LogEntry> entries = new ArrayList<LogEntry>();
			Cursor cursor = db.database.rawQuery("SELECT * FROM hdlog", null);
			while (cursor.moveToNext()) {
				LogEntry entry = new LogEntry();
				String key = cursor.getString(cursor.getColumnIndex("hdkey"));
				// A null key becomes "", while null data or time are kept as they are.
				if (key == null) {
					key = "";
				}
				entry.key = key;
				entry.data = cursor.getString(cursor.getColumnIndex("hddata"));
				entry.time = cursor.getString(cursor.getColumnIndex("hdtime"));
				entries.add(entry);
			}
			cursor.close();
			JSONArray logs = new JSONArray();
			for (LogEntry entry : entries) {
				logs.put(entry.toJson());
			}
			obj.put("log", logs);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
	
	public final void clearLogs() {
		this.db.database.delete("hdlog", null, null);
	}
	
	String localTime;
	String serverTime;

	/**
	 * Cuts the string to the length of serverTime. With a 10-character serverTime, a 13-digit
	 * millisecond value keeps its first 10 digits, which are seconds.
	 */
	private String trimToLength(String time) {
		return time.substring(0, serverTime.length());
	}

	// server time shifted by the local time elapsed since it was received
	public final String currentServerTime() {
		if ((serverTime == null) || (serverTime.equals(""))) {
			// Without a server time, returns the first 10 digits of the current milliseconds as a
			// seconds value.
			return ("" + System.currentTimeMillis()).substring(0, 10);
		}
		// localTime is set in the same callback as serverTime, so it exists whenever this line
		// runs. For example, if 42 truncated seconds have passed since the reply arrived, offset
		// is 42 and the result is serverTime plus 42.
		long received_local = Long.parseLong(trimToLength(this.localTime));
		long current_local = Long.parseLong(trimToLength("" + System.currentTimeMillis()));
		long offset = current_local - received_local;
		long adjust = Long.parseLong(serverTime) + offset;
		return String.valueOf(adjust);
	}

	public final void postLogs(String log) {

		// A stored "reporturl" overrides the default endpoint.
		String url = ConfigStore.instance.getString("reporturl","http://api.logs.example/index.php?r=log/logs");
		HttpRequest request = new HttpRequest(url,log,"POST",new LogCallback(this));
		
		new AsyncRequest(request, request.url, request.body, request.method).execute("");
	}

}
