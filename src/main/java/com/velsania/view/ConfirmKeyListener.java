/*
 * Key handler for the JavaScript confirm dialog: the back key cancels the confirm and is left
 * unconsumed, and every other key is consumed.
 */
package com.velsania.view;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.JsResult;

final class ConfirmKeyListener implements DialogInterface.OnKeyListener{
	final WebViewChromeClient client;
	final JsResult result;

	ConfirmKeyListener(WebViewChromeClient client,JsResult result) {
		this.client=client;
		this.result=result;
	}

		public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				this.result.cancel();
				return false;
			}
			return true;
		}
	}
