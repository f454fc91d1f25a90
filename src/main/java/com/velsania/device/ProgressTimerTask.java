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

	ProgressTimerTask(FileDownloader owner, SDKListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public final synchronized void run() {
		if (owner.notifier != null) {
			DownloadNotification notifier = owner.notifier;
			int downloaded = owner.downloadedBytes;
			int total = owner.totalBytes;
			String title = owner.targetFile.getName();
			// Percentage of bytes done, for example 512 of 2048 gives 25. A total of 0 divides by
			// zero in float, and the cast then yields an unusable value.
			String text = "已经完成" + (int) ((float) downloaded / total * 100.0F)
					+ "%";
			Intent intent = new Intent();
			PendingIntent pendingIntent = PendingIntent.getActivity(
					notifier.context, 0, intent, 0);
			notifier.notification.setLatestEventInfo(
					notifier.context, title, text,
					pendingIntent);
			notifier.notificationManager.notify(
					notifier.notificationId,
					notifier.notification);
		}
		if (listener != null) {
			// Reuses the owner's shared array, so listeners see it change on the next tick.
			owner.progressPair[0] = owner.downloadedBytes;
			owner.progressPair[1] = owner.totalBytes;
			listener.onFinish(owner.progressPair);
		}
	}
}
