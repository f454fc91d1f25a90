/*
 * Holds the notification, its manager, the context and the id for one download, so
 * ProgressTimerTask can post progress updates under the same id. The notification uses the system
 * download icon, a ticker, the creation time and auto-cancel on tap.
 */
package com.velsania.device;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

final class DownloadNotification {
	final FileDownloader owner;
	int notificationId;
	Context context;
	Notification notification;
	NotificationManager notificationManager;

	public DownloadNotification(FileDownloader owner, Context context, int notificationId) {
		this.owner = owner;
		this.context = context;
		this.notificationId = notificationId;
		notificationManager = (NotificationManager) context
				.getSystemService("notification");
		notification = new Notification();
		notification.tickerText = "文件下载";
		notification.icon = android.R.drawable.stat_sys_download;
		notification.when = System.currentTimeMillis();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
	}
}
