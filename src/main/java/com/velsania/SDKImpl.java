/*
 * Implements the plugin-facing SDK interface by passing threading, listener registration, activity
 * access and broadcast receivers through to the InnerSDK singleton. exeAction handles two intent
 * actions: "down_action" starts a FileDownloader and "down_pause" cancels one. Both index tasks in
 * the download manager by the hash code of the download URL, so the same URL string links the two
 * calls.
 */
package com.velsania;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;

import com.velsania.manager.DownloadManager;
import com.velsania.device.FileDownloader;
import com.velsania.view.SDKWebView;
import com.plugin.interfaces.SDK;
import com.plugin.interfaces.SDKListener;

public class SDKImpl implements SDK {

    @Override
    public void runInThreadPool(Runnable runnable) {
        InnerSDK.getInnerSDK().runAsync(runnable);
    }

    @Override
    public void runInUiThread(Runnable runnable, long dl) {
        InnerSDK.getInnerSDK().runDelayed(runnable, dl);
    }

    @Override
    public void exeAction(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();

        // Action names match without regard to case, so "DOWN_ACTION" is handled as well.
        if (action.equalsIgnoreCase("down_action")) {
            DownloadManager manager = InnerSDK.getInnerSDK().downloadManager;
            if (intent != null) {
                String url = intent.getStringExtra("down_url");
                String downUri = intent.getStringExtra("down_uri");
                // Notifications are shown by default when the extra is absent.
                boolean showNotify = intent.getBooleanExtra("show_notify", true);
                String donwFinishListenerFlag = intent.getStringExtra("down_finish_listener");
                String donwProressListenerFlag = intent.getStringExtra("down_progress_listener");
                // The two listener extras are string keys resolved through InnerSDK.getListener,
                // not listener objects.
                FileDownloader task = new FileDownloader(
                        manager.cacheDir, url, downUri, showNotify, InnerSDK.getInnerSDK().getListener(donwFinishListenerFlag),
                        InnerSDK.getInnerSDK().getListener(donwProressListenerFlag));
                InnerSDK.getInnerSDK().runAsync(task);
                // The task is stored under Long.valueOf(url.hashCode()), and the pause branch
                // derives the same key from the same URL.
                manager.tasks.put(Long.valueOf(url.hashCode()), task);

            }

        } else if (action.equalsIgnoreCase("down_pause")) {
            String url = intent.getStringExtra("down_url");
            DownloadManager manager = InnerSDK.getInnerSDK().downloadManager;


            // The loop body runs once. url is a String, so the instanceof Long test fails and the
            // key becomes its hash code, matching the download branch.
            for (int i = 0; i <= 0; i++) {
                Object id = url;
                Long key;
                if (id instanceof Long) {
                    key = (Long) id;
                } else {
                    key = Long.valueOf(id.hashCode());
                }
                FileDownloader task = (FileDownloader) manager.tasks.get(key);
                if (task != null) {
                    // Sets the task's cancelled flag and removes it from the map; nothing else
                    // stops the task in this method.
                    task.cancelled = true;
                    manager.tasks.remove(key);
                }
            }
        }

    }

    @Override
    public void addListener(String key, SDKListener listener) {
        InnerSDK.getInnerSDK().addListener(key, listener);
    }

    @Override
    public void removeListener(String key) {
        InnerSDK.getInnerSDK().removeListener(key);
    }

    @Override
    public void callJS(WebView webView, String key, String... params) {
        if (webView != null) {
            // A WebView that is not an SDKWebView throws ClassCastException here, while a null one
            // is skipped.
            SDKWebView sdkWebView = (SDKWebView) webView;
            sdkWebView.jsCallback(key, params);
        }
    }

    @Override
    public Activity getActivity() {
        return InnerSDK.getInnerSDK().getActivity();
    }

    @Override
    public void addReceiver(IntentFilter filter, BroadcastReceiver receiver) {
        InnerSDK sdk = InnerSDK.getInnerSDK();
        // The receiver is added to InnerSDK's receivers collection and then registered on the
        // shared activity; removal goes through InnerSDK.unregister.
        sdk.receivers.add(receiver);
        InnerSDK.appActivity.registerReceiver(receiver, filter);
    }

    @Override
    public void removeReceiver(BroadcastReceiver receiver) {
        InnerSDK.getInnerSDK().unregister(receiver);
    }
}
