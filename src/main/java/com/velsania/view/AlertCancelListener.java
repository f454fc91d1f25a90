/*
 * Settles a page's JavaScript alert as cancelled when its dialog is cancelled, for example by a
 * touch outside it or by the back key.
 */
package com.velsania.view;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class AlertCancelListener  implements DialogInterface.OnCancelListener{
	final WebViewChromeClient client;
	final JsResult result;

	AlertCancelListener(WebViewChromeClient client,JsResult result) {
		this.client=client;
		this.result=result;
	}
	public final void onCancel(DialogInterface dialog) {
		this.result.cancel();
	}
}
