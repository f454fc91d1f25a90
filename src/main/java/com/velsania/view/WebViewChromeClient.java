/*
 * Page-level callbacks for an SDKWebView. JavaScript alert, confirm and prompt calls become native
 * dialogs on the SDK's activity, and each button, cancel and key path goes to a small listener
 * that settles the page's result. Returning true from those handlers keeps the page's script
 * paused until a listener confirms or cancels. Close requests go back to the view, and console
 * output is logged.
 */
package com.velsania.view;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import com.velsania.SDKImpl;

public final class WebViewChromeClient extends WebChromeClient {

	/**
	 * Supplies the activity for dialogs, and getActivity must return a live activity whenever a
	 * dialog opens.
	 */
	private SDKImpl host;
	/**
	 * The view this client serves, which only onCloseWindow uses.
	 */
	private SDKWebView webView;

	public WebViewChromeClient(SDKImpl host, SDKWebView view) {
		this.host = host;
		this.webView = view;
	}

	@Override
	public final void onCloseWindow(WebView window) {
		// Delegates to the view, which posts the hide task on the UI thread.
		webView.closeWindow();
	}
	
	@Override
	public final void onConsoleMessage(String message, int lineNumber, String sourceID) {
		Log.v("ChromeClient", "invoked: onConsoleMessage() - " + sourceID + ":" + lineNumber + " - " + message);
		super.onConsoleMessage(message, lineNumber, sourceID);
	}

	@Override
	public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		Log.v("ChromeClient", consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
		// Returning true marks the message as handled, so WebView does not log it again.
		return true;
	}

	@Override
	public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
		return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
	}

	@Override
	public final boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		AlertDialog.Builder b = new AlertDialog.Builder(host.getActivity());
		b.setMessage(message);
		b.setTitle("温馨提示");
		// The dialog is cancelable, so a touch outside it can settle the alert through
		// AlertCancelListener.
		b.setCancelable(true);
		b.setPositiveButton("确定", new AlertConfirmListener(this,result));
		b.setOnCancelListener(new AlertCancelListener(this,result));
		b.setOnKeyListener(new AlertKeyListener(this,result));
		b.create();
		b.show();
		// Claims the alert, so the page waits until a listener settles result.
		return true;
	}

	@Override
	public final boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		AlertDialog.Builder b = new AlertDialog.Builder(host.getActivity());
		b.setMessage(message);
		b.setTitle("提示");
		b.setCancelable(true);
		b.setPositiveButton("确认", new ConfirmOkListener(this,result));
		b.setNegativeButton("取消", new ConfirmCancelListener(this,result));
		b.setOnCancelListener(new ConfirmDismissListener(this,result));
		// Four paths settle result: OK confirms, while Cancel, dismissal and the back key all
		// cancel.
		b.setOnKeyListener(new ConfirmKeyListener(this,result));
		b.create();
		b.show();
		return true;
	}

	// Shows a dialog with a text field and hands the entered text back to the page.
	@Override
	public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result)	{
		// build the dialog with a text field
		AlertDialog.Builder b = new AlertDialog.Builder(host.getActivity());
		b.setMessage(message);
		final EditText input = new EditText(host.getActivity());
		// Without a default value, the field starts empty.
		if (defaultValue != null) {
			input.setText(defaultValue);
		}
		b.setView(input);
		// process the responses
		b.setCancelable(false);
		b.setPositiveButton(android.R.string.ok, new PromptOkListener(this,input,result));
		b.setNegativeButton(android.R.string.cancel, new PromptCancelListener(this,result));
		b.setOnKeyListener(new PromptKeyListener(this,result));
		b.create();
		b.show();
		return true;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		// Posted on every progress update, from 0 to 100.
		host.getActivity().runOnUiThread(new ProgressTask(this));
	}

	@Override
	public final void onReceivedIcon(WebView view, Bitmap icon) {
		super.onReceivedIcon(view, icon);
	}

	@Override
	public final void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}

	@Override
	public final void onRequestFocus(WebView view) {
		super.onRequestFocus(view);
	}
}
