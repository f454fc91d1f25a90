package com.elremex.doraemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.StubServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;

/** DoraDialog with the layouts MainActivity names, its icons, and NetUtil. */
public class DialogAndNetTest extends ProgramTest {

	@Test
	public void dialogShowsTitleButtonsAndItems() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final List<Integer> clicks = new ArrayList<Integer>();
		DialogInterface.OnClickListener listener = (dialog, which) -> clicks.add(which);
		DoraDialog dialog = new DoraDialog.Builder(main).setTitle("More games").setPositiveButton("Play", listener)
				.setNegativeButton("Close", listener).create(main.themestyle, main.morelayout, main.more_title,
						main.appshell, main.positive_button, main.negative_button);
		dialog.show();
		assertEquals("More games", ((TextView) dialog.findViewById(main.more_title)).getText().toString());
		assertEquals("Play", ((TextView) dialog.findViewById(main.positive_button)).getText().toString());
		dialog.findViewById(main.positive_button).performClick();
		dialog.findViewById(main.negative_button).performClick();
		assertEquals(Integer.valueOf(DialogInterface.BUTTON_POSITIVE), clicks.get(0));
		assertEquals(Integer.valueOf(DialogInterface.BUTTON_NEGATIVE), clicks.get(1));

		File icons = new File(app.getCacheDir(), "icons");
		icons.mkdirs();
		FileOutputStream png = new FileOutputStream(new File(icons, "icon.png"));
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		png.close();
		StubServer iconServer = new StubServer(icons);
		dialog.item_layout = main.item_layout;
		dialog.item_icon = main.item_icon;
		dialog.item_name = main.item_name;
		dialog.item_download_num = main.item_download_num;
		final List<String> opened = new ArrayList<String>();
		dialog.addContentView("Nobita run", "1200", iconServer.url("/icon.png"), new AsyncImageLoader.LoadImageHandler(),
				opened::add);
		LinearLayout shell = (LinearLayout) dialog.findViewById(main.appshell);
		assertEquals(View.GONE, shell.getVisibility());
		dialog.refreshView();
		assertEquals(View.VISIBLE, shell.getVisibility());
		View item = shell.getChildAt(0);
		assertEquals("Nobita run", ((TextView) item.findViewById(main.item_name)).getText().toString());
		assertEquals("1200", ((TextView) item.findViewById(main.item_download_num)).getText().toString());
		waitFor(() -> ((ImageView) item.findViewById(main.item_icon)).getDrawable() != null);
		waitFor(() -> Thread.getAllStackTraces().values().stream()
				.noneMatch(stack -> Arrays.toString(stack).contains(AsyncImageLoader.class.getName())));
		item.performClick();
		assertEquals("Nobita run", opened.get(0));
		iconServer.stop();
	}

	@Test
	public void netUtilPostsFormsSyncAndAsyncAndReportsAFailedPost() throws Exception {
		Robolectric.buildActivity(Activity.class).setup();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("name", "a b"));
		String answer = NetUtil.HttpResquest(server.url("/form"), params);
		assertTrue(answer, answer.startsWith("{\"result\":\""));
		assertEquals("name=a+b", server.posted().get(0));
		final List<String> loaded = new ArrayList<String>();
		new NetUtil().HttpResquestSync(server.url("/form"), params, new NetUtil.IHttpLoader() {
			public void OnLoaded(String html) {
				loaded.add(html);
			}

			public void OnLoadError(Exception e) {
				throw new AssertionError(e);
			}
		});
		waitFor(() -> !loaded.isEmpty());
		assertNotNull(loaded.get(0));
		assertEquals(2, server.posted().size());

		StubServer gone = new StubServer(app.getCacheDir());
		String goneUrl = gone.url("/form");
		gone.stop();
		final List<Exception> errors = new ArrayList<Exception>();
		new NetUtil().HttpResquestSync(goneUrl, params, new NetUtil.IHttpLoader() {
			public void OnLoaded(String html) {
				throw new AssertionError(html);
			}

			public void OnLoadError(Exception e) {
				errors.add(e);
			}
		});
		waitFor(() -> !errors.isEmpty());
	}
}
