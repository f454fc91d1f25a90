/*
 * Turns a View click on the dialog's negative button into a DialogInterface click, calling the
 * builder's negative listener with the dialog and BUTTON_NEGATIVE. The listener is read from the
 * builder on every click rather than captured when this object is created.
 */
package com.elremex.doraemon;

import android.content.DialogInterface;
import android.view.View;

class DoraDialogNegativeClickListener implements View.OnClickListener {
	private final DoraDialog dialog;
	final DoraDialog.Builder builder;

	DoraDialogNegativeClickListener(DoraDialog.Builder builder, DoraDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}
	
	public void onClick(View v) {
		builder.negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
	}
}
