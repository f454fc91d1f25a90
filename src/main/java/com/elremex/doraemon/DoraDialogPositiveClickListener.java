/*
 * Turns a View click on the dialog's positive button into a DialogInterface click, calling the
 * builder's positive listener with the dialog and BUTTON_POSITIVE. The listener is read from the
 * builder on every click rather than captured when this object is created.
 */
package com.elremex.doraemon;

import android.content.DialogInterface;
import android.view.View;

class DoraDialogPositiveClickListener implements View.OnClickListener {
	private final DoraDialog dialog;
	final DoraDialog.Builder builder;

	DoraDialogPositiveClickListener(DoraDialog.Builder builder, DoraDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}
	
	public void onClick(View v) {
		builder.positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}
}
