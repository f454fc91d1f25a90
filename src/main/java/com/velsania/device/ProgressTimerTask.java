package com.velsania.device;

import android.app.PendingIntent;
import android.content.Intent;

import com.plugin.interfaces.SDKListener;

import java.util.TimerTask;

/**
 * Periodic task that pushes download progress to the notification and to the listener. Synchronized:
 * the downloader runs it once more when the timer stops, and the two runs must not overlap.
 */
final class ProgressTimerTask extends TimerTask {
	final FileDownloader owner;
	final SDKListener listener;

	ProgressTimerTask(FileDownloader fd, SDKListener l) {
		owner = fd;
		listener = l;
	}

	@Override
	public final synchronized void run() {
		if (owner.notifier != null) {
			DownloadNotification localDownloadNotification = owner.notifier;
			int i = owner.downloadedBytes;
			int j = owner.totalBytes;
			String str1 = owner.targetFile.getName();
			// Percentage of bytes done, for example 512 of 2048 gives 25. A total of 0 divides by
			// zero in float, and the cast then yields an unusable value.
			String str2 = "已经完成" + (int) ((float) i / j * 100.0F)
					+ "%";
			Intent localIntent = new Intent();
			PendingIntent localPendingIntent = PendingIntent.getActivity(
					localDownloadNotification.context, 0, localIntent, 0);
			localDownloadNotification.notification.setLatestEventInfo(
					localDownloadNotification.context, str1, str2,
					localPendingIntent);
			localDownloadNotification.notificationManager.notify(
					localDownloadNotification.notificationId,
					localDownloadNotification.notification);
		}
		if (listener != null) {
			// Reuses the owner's shared array, so listeners see it change on the next tick.
			owner.progressPair[0] = owner.downloadedBytes;
			owner.progressPair[1] = owner.totalBytes;
			listener.onFinish(owner.progressPair);
		}
	}
}
