// Stand-in for the UC game SDK (sign-in service, not rebuilt here): init answers success (code 0) to the
// listener set under 0; exit answers 10 (exit), or the answer a test sets.
package cn.uc.gamesdk.sa;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;

import java.util.HashMap;

public class UCGameSdk {
	public static final int EXIT = 10;

	private static final UCGameSdk sdk = new UCGameSdk();
	private final HashMap<Integer, Object> callbacks = new HashMap<Integer, Object>();
	private int exitAnswer = EXIT;

	public static UCGameSdk defaultSdk() {
		return sdk;
	}

	public void setCallback(int type, Object listener) {
		callbacks.put(type, listener);
	}

	public void init(Activity activity, Bundle params) {
		Object listener = callbacks.get(0);
		if (listener instanceof UCCallbackListener) {
			((UCCallbackListener) listener).callback(0, "init success");
		}
	}

	public void setExitAnswer(int answer) {
		exitAnswer = answer;
	}

	public void exit(Activity activity, UCCallbackListener listener) {
		listener.callback(exitAnswer, null);
	}
}
