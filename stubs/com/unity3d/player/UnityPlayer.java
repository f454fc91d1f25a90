// Stand-in for the Unity engine (the host that runs the game): it only keeps and prints the messages
// that the Android shell sends to the game's objects.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
	/** Every message sent, as {object, method, message}, in order. */
	public static final List<String[]> sent = new ArrayList<String[]>();

	public static void UnitySendMessage(String object, String method, String message) {
		synchronized (sent) {
			sent.add(new String[] { object, method, message });
		}
		System.out.println("UnitySendMessage " + object + "." + method + "(" + message + ")");
	}
}
