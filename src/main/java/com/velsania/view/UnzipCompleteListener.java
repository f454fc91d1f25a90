/*
 * Completion step after a zip download. It unzips the archive, deletes it, reports savePath to the
 * wrapped listener, and then unregisters the download listener key. The obj result is ignored. Any
 * failure, including one thrown by the wrapped listener, deletes the whole savePath directory and
 * asks downloadManager to fetch url again into it under the same key.
 */
package com.velsania.view;

import android.util.Log;

import com.velsania.InnerSDK;
import com.velsania.cachekeys.CacheKeys;
import com.velsania.device.FileUtils;
import com.velsania.device.ZipUtils;
import com.plugin.interfaces.SDKListener;

import java.io.File;

final class UnzipCompleteListener implements SDKListener
{
    
	final SDKWebView webView;
    final String savePath;
    final String fileName;
    final SDKListener listener;
    final String url;
    
    UnzipCompleteListener(SDKWebView webview, String savePath, String fileName, SDKListener listener, String url)
    {
        webView = webview;
        this.savePath = savePath;
        this.fileName = fileName;
        this.listener = listener;
        this.url = url;
    }

    @Override
    public final void onFinish(Object obj)
    {
        try
        {
			File file = new File(savePath + fileName);
			// The target is two levels above the archive. With savePath /c/web/game/ and g.zip,
			// the file is /c/web/game/g.zip, and extraction goes into /c/web.
			ZipUtils.unzip(savePath + fileName, file.getParentFile()
					.getParentFile().getAbsolutePath());
			
			if (file.exists())
				file.delete();

			Log.v("URL", savePath);
			
			listener.onFinish(savePath);
			InnerSDK.getInnerSDK().removeListener(CacheKeys.downCacheKey);
        } catch (Exception e) {
			e.printStackTrace();
			File saveFile = new File(savePath);
			FileUtils.deleteRecursively(saveFile);
			InnerSDK inner = InnerSDK.getInnerSDK();
			inner.downloadManager.download(url, fileName, CacheKeys.downCacheKey, savePath);
		}
    }
}
