/*
 * Loads Drawables from URLs on a background thread and keeps them in a map of soft references
 * keyed by URL, so the garbage collector may drop images under memory pressure. loadDrawable
 * returns a cached Drawable at once. Otherwise it returns null and starts a thread that fetches
 * the image and posts it to the caller's LoadImageHandler, whose handleMessage passes it to the
 * ImageCallback on the thread that owns that handler.
 */
package com.elremex.doraemon;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// 异步图片下载类
public class AsyncImageLoader {
	/**
	 * Values are soft references, so a key can remain after its image has been collected;
	 * loadDrawable then treats it as a miss and downloads again.
	 */
	private Map<String, SoftReference<Drawable>> imageCache;
	private static AsyncImageLoader _instance;

	public static AsyncImageLoader GetInstance() {
		if (_instance == null) {
			_instance = new AsyncImageLoader();
		}
		return _instance;
	}

	private AsyncImageLoader() {
		imageCache = new ConcurrentHashMap<String, SoftReference<Drawable>>();
	}

	/**
	 * A null return means the image will arrive later through handler, not that loading failed.
	 */
	public Drawable loadDrawable(final String imageUrl,final LoadImageHandler handler, ImageCallback imageCallback) {
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Drawable> softReference = imageCache.get(imageUrl);
			Drawable drawable = softReference.get();
			if (drawable != null) {
				return drawable;
			}
		}
		
		// The callback is stored on the handler itself, so a later call with the same handler
		// replaces the callback of a download still running.
		handler.imageCallback = imageCallback;
		new Thread() {
			public void run() {
				Looper.prepare();
				Drawable drawable = loadImageFromUrl(imageUrl);
				// A failed fetch stores a soft reference to null, which the next lookup treats as
				// a miss.
				imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
				// what is 0 and obj is the drawable, which may be null when the fetch failed.
				Message message = handler.obtainMessage(0, drawable);
				handler.sendMessage(message);
				Looper.myLooper().quit();
				Looper.loop();
			}
		}.start();
		return null;
	}

	public static class LoadImageHandler extends Handler {
		public ImageCallback imageCallback;

		@Override
		public void handleMessage(Message message) {
			imageCallback.imageLoaded((Drawable) message.obj);
		}
	}

	/**
	 * Blocks while it fetches; on a malformed URL or I/O error the stream stays null and
	 * Drawable.createFromStream yields null, so callers get null rather than an exception.
	 */
	public static Drawable loadImageFromUrl(String url) {
		URL address;
		InputStream in = null;
		try {
			address = new URL(url);
			in = (InputStream) address.getContent();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Drawable drawable = Drawable.createFromStream(in, "src");
		try {
			if (in != null)
				in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return drawable;
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable);
	}
}
