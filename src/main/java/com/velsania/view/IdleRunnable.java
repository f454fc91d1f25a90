/*
 * A Runnable whose run does nothing; it only keeps the given SDKWebView.
 */
package com.velsania.view;

final class IdleRunnable implements Runnable
{

    @Override
    public final void run()
    {
        // Nothing to do.
    }

    final SDKWebView webView;

    IdleRunnable(SDKWebView webview)
    {
        webView = webview;
    }
}
