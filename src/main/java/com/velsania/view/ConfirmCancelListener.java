/*
 * Settles a page's JavaScript confirm as cancelled when the negative button is clicked, so the
 * page's confirm() call yields false.
 */
package com.velsania.view;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class ConfirmCancelListener  implements DialogInterface.OnClickListener{
	final WebViewChromeClient client;
	final JsResult result;

	ConfirmCancelListener(WebViewChromeClient client,JsResult result) {
		this.client=client;
		this.result=result;
	}
	public final void onClick(DialogInterface dialog, int which) {
		this.result.cancel();
	}
}
