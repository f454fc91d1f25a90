/*
 * Handles WebView download requests by building a DownloadTask from the view's context and the URL
 * and running it on a new DownloadThread. User agent, disposition, MIME type and length are
 * ignored.
 */
package com.velsania.view;

import android.webkit.DownloadListener;

import com.velsania.net.DownloadTask;
import com.velsania.net.DownloadThread;

final class DownloadStartListener implements DownloadListener
{

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
    {
        DownloadTask task = new DownloadTask(webView.context,url);
    	
        DownloadThread thread = new DownloadThread(task);
        thread.start();
    }

    final SDKWebView webView;

    DownloadStartListener(SDKWebView webview)
    {
        webView = webview;
    }
}
