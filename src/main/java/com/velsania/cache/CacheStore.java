/*
 * Keeps string key-value pairs in a properties file under external storage. The whole file is
 * loaded on every read and rewritten on every put, so nothing is held in memory between calls. The
 * constructor prepares the directory, and getValue, putValue and toJsonObject all go through
 * loadProperties and saveProperties on cacheFile.
 */
package com.velsania.cache;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public final class CacheStore {
	private static CacheStore instance;
	private static final String cacheDir = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/ddle/caches";
	public static final String cacheFile = cacheDir + File.separator
			+ "cache.dat";
	private File file;

	/**
	 * Nothing is created unless external storage is mounted, and the empty file is made only in
	 * the branch where the directory was missing.
	 */
	public CacheStore() {
		file = new File(cacheDir + File.separator + "cache.dat");
		if (Environment.getExternalStorageState().equals("mounted"))
			try {
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
					if (!file.exists())
						file.createNewFile();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
	}

	public static CacheStore getInstance() {
		if (instance == null) {
			instance = new CacheStore();
		}
		return instance;
	}

	/**
	 * Returns "" for a missing key and also when the file can't be read.
	 */
	public static String getValue(String key) {
		String result = "";
		Properties properties = loadProperties(cacheFile);
		Object value = properties.get(key);
		if (value != null) {
			result = value.toString();
		}
		return result;
	}

	/**
	 * If loading fails, the file is rewritten holding only this pair.
	 */
	public static void putValue(String key, String value) {
		Properties properties = loadProperties(cacheFile);
		properties.put(key, value);
		saveProperties(cacheFile, properties);
	}

	public static void saveProperties(String path,
			Properties properties) {
		try {
			FileOutputStream out = new FileOutputStream(
					path, false);
			properties.store(out, "");
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the first element counts, so {"TRUE","x"} gives true, and an empty array throws.
	 */
	public static boolean isTrue(String[] items) {
		return items[0].toLowerCase().equalsIgnoreCase("true");
	}

	/**
	 * Failures such as a missing file are printed, and an empty Properties is returned instead of
	 * an exception.
	 */
	public static Properties loadProperties(String path) {
		Properties properties = new Properties();
		try {
			FileInputStream in = new FileInputStream(
					path);
			properties.load(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return properties;
	}

	public static JSONObject toJsonObject() {
		JSONObject json = new JSONObject();
		Properties properties = loadProperties(cacheFile);
		Iterator iterator = properties.entrySet().iterator();
		while (true) {
			if (!iterator.hasNext()) {
				return json;
			}
			Map.Entry entry = (Map.Entry) iterator.next();
			Object key = entry.getKey();
			Object value = entry.getValue();
			if ((key == null) || (value == null))
				continue;
			try {
				json.put(key.toString(),
						value.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
