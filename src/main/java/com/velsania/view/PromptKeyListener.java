/*
 * Key handler for the JavaScript prompt dialog that cancels the prompt when the back key is
 * pressed.
 */
package com.velsania.view;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.JsPromptResult;

final class PromptKeyListener implements DialogInterface.OnKeyListener{
	final WebViewChromeClient client;
	final JsPromptResult result;

	PromptKeyListener(WebViewChromeClient client, JsPromptResult result) {
		this.client=client;
		this.result=result;
	}

	/**
	 * Returns false for every key, so no key event is consumed here.
	 */
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			result.cancel();
			return false;
		}
		return false;
	}
}
