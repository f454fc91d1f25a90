package com.velsania.view;

import android.webkit.DownloadListener;

import com.velsania.net.DownloadTask;
import com.velsania.net.DownloadThread;

final class DownloadStartListener implements DownloadListener
{

    @Override
    public final void onDownloadStart(String s, String s1, String s2, String s3, long l)
    {
        DownloadTask task = new DownloadTask(webView.context,s);
    	
        DownloadThread thread = new DownloadThread(task);
        thread.start();
    }

    final SDKWebView webView;

    DownloadStartListener(SDKWebView webview)
    {
        webView = webview;
    }
}
