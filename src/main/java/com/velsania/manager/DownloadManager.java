package com.velsania.manager;

import android.app.Activity;

import com.velsania.InnerSDK;
import com.velsania.device.FileDownloader;

import java.io.File;
import java.util.HashMap;

/**
 * The SDK's downloads, by the url's hash code; files land in cacheDir unless a folder is given.
 */
public final class DownloadManager {
	public final HashMap tasks = new HashMap();
	public final String cacheDir;

	public DownloadManager(Activity activity) {
		cacheDir = activity.getFilesDir().getAbsolutePath() + File.separator + "HODOSDK" + File.separator
				+ "download" + File.separator;
	}

	/** Downloads url to dir/fileName; the listener added under listenerKey gets the file's path. */
	public final void download(String url, String fileName, String listenerKey, String dir) {
		InnerSDK sdk = InnerSDK.getInnerSDK();
		FileDownloader task = new FileDownloader(dir, url, fileName, false, sdk.getListener(listenerKey), null);
		tasks.put(Long.valueOf(url.hashCode()), task);
		sdk.runAsync(task);
	}
}
