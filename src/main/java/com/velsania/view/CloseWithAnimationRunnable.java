/*
 * Hides an SDKWebView with the type-6 sideways slide from AnimationFactory, using only the
 * outgoing entry at index 0.
 */
package com.velsania.view;

import android.view.View;
import android.view.animation.Animation;

final class CloseWithAnimationRunnable implements Runnable
{

    @Override
    public final void run()
    {
    	System.out.println("closeByChangePage()");
        Animation[] as = AnimationFactory.createAnimations(6);
        // The listener must be set before the animation starts, or PageRemoveAnimListener misses
        // its events.
        as[0].setAnimationListener(new PageRemoveAnimListener(webView));
        webView.setAnimation(as[0]);
        webView.setVisibility(View.GONE);
    }

    final SDKWebView webView;

    CloseWithAnimationRunnable(SDKWebView webview)
    {
        webView = webview;
    }
}
