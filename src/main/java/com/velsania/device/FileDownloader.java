package com.velsania.device;

import com.velsania.InnerSDK;
import com.plugin.interfaces.SDKListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;

/**
 * Downloads one url into dir/fileName. While it runs, the progress listener gets
 * [downloaded, total] every half second (and the notification shows it); when it is done the
 * finish listener gets the file's path. Setting cancelled stops it.
 */
public final class FileDownloader implements Runnable {
	public volatile boolean cancelled = false;
	final String url;
	final File targetFile;
	final SDKListener finishListener;
	final SDKListener progressListener;
	DownloadNotification notifier;
	int downloadedBytes;
	int totalBytes;
	final int[] progressPair = new int[2];

	public FileDownloader(String dir, String url, String fileName, boolean showNotify,
			SDKListener finishListener, SDKListener progressListener) {
		this.url = url;
		this.targetFile = new File(dir, fileName);
		this.finishListener = finishListener;
		this.progressListener = progressListener;
		if (showNotify) {
			notifier = new DownloadNotification(this, InnerSDK.getActivity(), url.hashCode());
		}
	}

	@Override
	public final void run() {
		ProgressTimerTask progress = new ProgressTimerTask(this, progressListener);
		Timer timer = new Timer();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			totalBytes = conn.getContentLength();
			targetFile.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(targetFile);
			timer.schedule(progress, 0, 500);
			try {
				byte[] buffer = new byte[4096];
				int len;
				while (!cancelled && (len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					downloadedBytes += len;
				}
			} finally {
				out.close();
				in.close();
			}
			timer.cancel();
			if (cancelled) {
				targetFile.delete();
				return;
			}
			progress.run();
			if (finishListener != null) {
				finishListener.onFinish(targetFile.getAbsolutePath());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			timer.cancel();
		}
	}
}
