package com.velsania.view;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.JsPromptResult;

final class PromptKeyListener implements DialogInterface.OnKeyListener{
	final WebViewChromeClient client;
	final JsPromptResult result;

	PromptKeyListener(WebViewChromeClient client2, JsPromptResult result) {
		this.client=client2;
		this.result=result;
	}

	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			result.cancel();
			return false;
		}
		return false;
	}
}
