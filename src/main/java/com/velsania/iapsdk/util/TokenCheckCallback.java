package com.velsania.iapsdk.util;

import android.app.Activity;

import com.velsania.device.ResultCallback;

/**
 * The pay service's answer to a token check: a token it no longer accepts is registered anew.
 */
public final class TokenCheckCallback implements ResultCallback {
	final Activity ctx;

	public TokenCheckCallback(Activity ctx) {
		this.ctx = ctx;
	}

	@Override
	public final void onResult(Object result) {
		if (result != null && !RegisterHelper.saveToken(ctx, result)) {
			RegisterHelper.register(ctx);
		}
	}
}
