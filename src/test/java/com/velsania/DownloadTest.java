package com.velsania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.elremex.doraemon.ProgramTest;
import com.plugin.interfaces.SDKListener;
import com.velsania.device.FileDownloader;
import com.velsania.manager.DownloadManager;
import com.velsania.view.SDKWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import localserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The SDK's downloads, from exeAction and from a WebView. */
public class DownloadTest extends ProgramTest {
	private StubServer files;
	private InnerSDK sdk;

	@Before
	public void serveAFile() throws Exception {
		// The served file is 50000 zero bytes under the app's cache dir.
		File root = new File(app.getCacheDir(), "served");
		root.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(root, "game.apk"));
		out.write(new byte[50000]);
		out.close();
		// This is a second server, separate from the one in ProgramTest, and is stopped in
		// stopFiles.
		files = new StubServer(root);
		// Starting MainActivity gives InnerSDK.getInnerSDK an instance.
		startMain();
		sdk = InnerSDK.getInnerSDK();
	}

	@After
	public void stopFiles() {
		files.stop();
	}

	private Intent download(String url) {
		return new Intent("down_action").putExtra("down_url", url).putExtra("down_uri", "game.apk")
				.putExtra("show_notify", true).putExtra("down_finish_listener", "fin")
				.putExtra("down_progress_listener", "prog");
	}

	@Test
	public void downActionSavesTheFileReportingProgressAndNotifying() throws Exception {
		List<Object> finished = new CopyOnWriteArrayList<Object>();
		List<int[]> progress = new CopyOnWriteArrayList<int[]>();
		sdk.addListener("fin", finished::add);
		// Cloning keeps each reported pair as it was at the time of that call.
		SDKListener onProgress = obj -> progress.add(((int[]) obj).clone());
		sdk.addListener("prog", onProgress);
		sdk.sdkImpl.exeAction(download(files.url("/game.apk")));
		waitFor(() -> !finished.isEmpty());
		File saved = new File(sdk.downloadManager.cacheDir, "game.apk");
		assertEquals(saved.getAbsolutePath(), finished.get(0));
		assertEquals(50000, saved.length());
		// Some report must show 50000 of 50000 bytes.
		assertTrue(progress.stream().anyMatch(pair -> pair[0] == 50000 && pair[1] == 50000));
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertFalse(shadowOf(notifications).getAllNotifications().isEmpty());
	}

	@Test
	public void pauseAndDestroyCancelTheTasksAndReceivers() {
		DownloadManager manager = sdk.downloadManager;
		String url = files.url("/game.apk");
		sdk.sdkImpl.exeAction(download(url));
		// Tasks are keyed by the URL's hashCode as a Long.
		FileDownloader paused = (FileDownloader) manager.tasks.get(Long.valueOf(url.hashCode()));
		sdk.sdkImpl.exeAction(new Intent("down_pause").putExtra("down_url", url));
		assertTrue(paused.cancelled);
		assertTrue(manager.tasks.isEmpty());
		// A different URL, so this download gets its own key.
		String other = files.url("/game.apk?again");
		sdk.sdkImpl.exeAction(download(other));
		FileDownloader left = (FileDownloader) manager.tasks.get(Long.valueOf(other.hashCode()));
		sdk.sdkImpl.addReceiver(new IntentFilter("game.event"), new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
			}
		});
		// destory must cancel the remaining download and unregister receivers added through
		// addReceiver.
		sdk.destory();
		assertTrue(left.cancelled);
		assertTrue(manager.tasks.isEmpty());
		assertTrue(shadowOf(app).getReceiversForIntent(new Intent("game.event")).isEmpty());
	}

	@Test
	public void webViewDownloadSavesTheFile() throws Exception {
		sdk.hdLogin();
		shadowOf(Looper.getMainLooper()).idle();
		SDKWebView page = sdk.contentView.getWindowByTag("login");
		// A download started from the page goes to the same cache dir as one from exeAction.
		shadowOf(page).getDownloadListener().onDownloadStart(files.url("/game.apk"), "", "", "application/octet-stream", 50000);
		File saved = new File(sdk.downloadManager.cacheDir, "game.apk");
		waitFor(() -> saved.length() == 50000);
	}
}
