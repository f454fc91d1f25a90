// Stand-in for the Baidu stats SDK (an analytics service, not rebuilt here): it keeps the events it gets.
package com.baidu.mtjstatsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StatSDKService {
	/** Every call, as {kind, event id, label, value, app key}. */
	public static final List<String> events = new ArrayList<String>();

	private static void keep(String... call) {
		synchronized (events) {
			events.add(Arrays.toString(call));
		}
	}

	public static void onEvent(Context context, String eventId, String label, int count, String appKey) {
		keep("event", eventId, label, String.valueOf(count), appKey);
	}

	public static void onEvent(Context context, String eventId, String label, String appKey) {
		keep("start", eventId, label, appKey);
	}

	public static void onEventEnd(Context context, String eventId, String label, String appKey) {
		keep("end", eventId, label, appKey);
	}

	public static void onEventDuration(Context context, String eventId, String label, int milliseconds, String appKey) {
		keep("duration", eventId, label, String.valueOf(milliseconds), appKey);
	}
}
