/*
 * Runs on the UI thread to reveal a ready window: it attaches the show animation, makes the
 * window's overlay and the window visible, and raises the window above its siblings.
 */
package com.velsania.view;

import android.view.View;

final class ShowWindowTask  implements Runnable{
	final ReadyListener owner;

	ShowWindowTask(ReadyListener readyListener) {
		this.owner=readyListener;
	}

	public final void run() {
		this.owner.window.clearAnimation();
		this.owner.window.setAnimation(this.owner.window.createShowAnimation());
		if (this.owner.window.overlay.getVisibility() != View.VISIBLE) {
			owner.window.overlay.setVisibility(View.VISIBLE);
		}
		this.owner.window.setVisibility(View.VISIBLE);
		this.owner.window.bringToFront();
	}
}
