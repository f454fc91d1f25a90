/*
 * Resolves the listener's url as a file under path, turns it into a file URI and loads it in the
 * listener's web view with the listener's params map.
 */
package com.velsania.view;

import android.net.Uri;

import java.io.File;

final class LoadFileUrlTask implements Runnable
{

    @Override
    public final void run()
    {
    	File file = new File(path,listener.url);
    	String fUrl = Uri.fromFile(file).toString();
    	listener.webView.loadUrl(fUrl, listener.params);
    }    
    
    final LoadUrlListener listener;
    final String path;

    LoadFileUrlTask(LoadUrlListener listener, String path)
    {
        this.listener = listener;
        this.path = path;
    }
}
