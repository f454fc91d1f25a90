package com.velsania.net;

import android.content.Context;
import android.net.Uri;

import com.velsania.InnerSDK;
import com.velsania.device.FileDownloader;

/**
 * A WebView's download: the file lands in the download manager's folder, with a notification.
 */
public final class DownloadTask implements Runnable {
	final FileDownloader downloader;

	public DownloadTask(Context context, String url) {
		this.downloader = new FileDownloader(InnerSDK.getInnerSDK().downloadManager.cacheDir, url,
				Uri.parse(url).getLastPathSegment(), true, null, null);
	}

	@Override
	public final void run() {
		downloader.run();
	}
}
