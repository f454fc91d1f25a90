/*
 * Settles a page's JavaScript prompt as cancelled when the negative button is clicked, so the
 * page's prompt() call yields null.
 */
package com.velsania.view;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

final class PromptCancelListener  implements DialogInterface.OnClickListener{
	final WebViewChromeClient client;
	final JsPromptResult result;

	PromptCancelListener(WebViewChromeClient client, JsPromptResult result) {
		this.client=client;
		this.result=result;
	}

	public final void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}
}
