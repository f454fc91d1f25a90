/*
 * Sends one form-encoded HTTP request with HttpURLConnection and returns the response body as a
 * string. execute hands the stored url, params and method to HttpAsyncTask, which calls
 * syncRequest in the background and passes the result to callback.
 */
package com.velsania.device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpRequest {
	private String url;
	private String params;
	private String method = "POST";
	ResultCallback callback;

	public HttpRequest(String url, String params, String method,
			ResultCallback callback) {
		this.url = url;
		this.params = params;
		// Only the exact strings "GET" and "POST" are accepted; anything else, such as "get",
		// keeps the POST default.
		if (method.equals("GET") || method.equals("POST")) {
			this.method = method;
		}
		this.callback = callback;
	}

	private synchronized byte[] readStream(InputStream inStream)
			throws IOException {
		ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inStream.read(buffer)) != -1) {
			outSteam.write(buffer, 0, len);
		}
		byte[] b = outSteam.toByteArray();
		outSteam.close();
		inStream.close();
		return b;
	}

	private synchronized byte[] sendRequest(String url, String params,
			String method) throws IOException {
		URL httpUrl = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection();
		conn.setRequestMethod(method);
		conn.setRequestProperty("Connection", "Keep-Alive");
		conn.setRequestProperty("Charset", "UTF-8");
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		// A body is written only when params is not null. Its bytes use the platform default
		// charset, and Content-Length is that byte count.
		if (params != null) {
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			byte[] entitydata = params.toString().getBytes();
			conn.setRequestProperty("Content-Length",
					String.valueOf(entitydata.length));
			OutputStream outStream = conn.getOutputStream();
			outStream.write(entitydata);
		}
		InputStream input = conn.getInputStream();
		return readStream(input);
	}

	/**
	 * Any failure, including an error status that makes getInputStream throw, yields null instead
	 * of an exception.
	 */
	final String syncRequest(String url, String params,
			String method) {
		String str = null;
		try {
			byte[] result = sendRequest(url, params,
					method);
			str = new String(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	public final void execute() {
		new HttpAsyncTask(this, url, params, method).execute(new String[]{""});
	}

}
