/*
 * Adds an SDKWebView to its layout's window layer with its own show animation. clearAnimation
 * first drops any animation still attached, such as the hide animation.
 */
package com.velsania.view;

import android.view.animation.Animation;

final class ShowWindowRunnable implements Runnable
{

    @Override
    public final void run()
    {
        webView.clearAnimation();
        Animation animation = webView.createShowAnimation();
        webView.setAnimation(animation);
        webView.parentLayout.windowLayer.addView(webView);
    }

    final SDKWebView webView;

    ShowWindowRunnable(SDKWebView webview)
    {
        webView = webview;
    }
}
