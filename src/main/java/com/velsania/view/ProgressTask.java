/*
 * UI-thread task posted on each page progress change, and its run body is empty.
 */
package com.velsania.view;

final class ProgressTask implements Runnable {
	final WebViewChromeClient client;
	ProgressTask(WebViewChromeClient client) {
		this.client=client;
	}

	public final void run() {
	}
}
