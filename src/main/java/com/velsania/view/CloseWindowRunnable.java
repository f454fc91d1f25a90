/*
 * Hides an SDKWebView with the hide animation the view itself builds and sets it GONE;
 * closeByChangePage posts this to the UI thread.
 */
package com.velsania.view;

import android.view.View;

final class CloseWindowRunnable implements Runnable
{

    @Override
    public final void run()
    {
    	System.out.println("closeByChangePage()");
        webView.setAnimation(webView.createHideAnimation());
        webView.setVisibility(View.GONE);
    }

    final SDKWebView webView;

    CloseWindowRunnable(SDKWebView webview)
    {
        webView = webview;
    }
}
