package com.velsania.net;

public final class DownloadThread extends Thread {
	public DownloadThread(DownloadTask task) {
		super(task);
	}
}
