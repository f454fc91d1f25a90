/*
 * Settles a page's JavaScript prompt with the text in the dialog's input field when the positive
 * button is clicked.
 */
package com.velsania.view;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

final class PromptOkListener  implements DialogInterface.OnClickListener{
	final WebViewChromeClient client;
	final EditText input;
	final JsPromptResult result;

	PromptOkListener(WebViewChromeClient client, EditText input, JsPromptResult result) {
		this.client=client;
		this.input=input;
		this.result=result;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// The text is read at click time, so it includes the user's edits, and an empty field
		// gives an empty string.
		String value = input.getText().toString();
		result.confirm(value);
	}
}
