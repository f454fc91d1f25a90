/*
 * Wraps another SDKListener so that completion first dismisses the web view's progress dialog and
 * then forwards the result.
 */
package com.velsania.view;

import com.plugin.interfaces.SDKListener;

final class DismissDialogListener implements SDKListener
{

    @Override
    public final void onFinish(Object obj)
    {
        webView.progressDialog.dismiss();
        // A null wrapped listener is allowed; the dialog is dismissed either way.
        if(listener != null)
        {
        	listener.onFinish(obj);
        }
    }

    final SDKWebView webView;
    final SDKListener listener;

    DismissDialogListener(SDKWebView webview, SDKListener listener)
    {
        webView = webview;
        this.listener = listener;
    }
}
