package com.velsania.view;

final class ProgressTask implements Runnable {
	final WebViewChromeClient client;
	ProgressTask(WebViewChromeClient client2) {
		this.client=client2;
	}

	public final void run() {
	}
}
