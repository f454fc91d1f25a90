/*
 * Gives a touched view focus when a press or release reaches it without focus.
 */
package com.velsania.view;

import android.view.MotionEvent;
import android.view.View;

final class FocusOnTouchListener implements View.OnTouchListener
{

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        switch (motionevent.getAction())
        {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_UP:
            if (!view.hasFocus())
                view.requestFocus();
            break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling, such as
        // scrolling and clicks, still runs.
        return false;
    }

    final SDKWebView webView;

    FocusOnTouchListener(SDKWebView webview)
    {
        webView = webview;
    }
}
