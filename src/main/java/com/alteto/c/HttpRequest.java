/*
 * Sends one blocking HTTP request and returns the response body as text. The constructor stores
 * the settings and the callback. requestText calls sendRequest, which reads the reply through
 * readAll and turns any exception into a null result.
 */
package com.alteto.c;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpRequest {

	public String method = "POST";
	public String url;
	public String body;
	ResponseCallback callback;

	/**
	 * method must not be null, since equals is called on it; any value other than exactly "GET" or
	 * "POST" keeps the default "POST".
	 */
	public HttpRequest(String url, String body, String method, ResponseCallback callback) {
		this.url = url;
		this.body = body;
		if (method.equals("GET") || method.equals("POST")) {
			this.method = method;
		}
		this.callback = callback;
	}
	
	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams.
	 */
	private synchronized byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		byte[] data = out.toByteArray();
		out.close();
		in.close();
		return data;
	}
	
	private synchronized byte[] sendRequest(String location, String body,
			String method) throws IOException {
		Log.i("SDKHttpUrlConnection", "sendLog");
		URL url = new URL(location);
		HttpURLConnection connection = (HttpURLConnection) url
				.openConnection();
		connection.setRequestMethod(method);
		// Only a non-null body turns on output, and its bytes use the platform default charset.
		if (body != null) {
			connection.setDoOutput(true);
			byte[] requestData = body.toString().getBytes();
			connection.getOutputStream().write(requestData);
		}
		// Getting the input stream sends the request; HttpURLConnection throws IOException here
		// for error status codes.
		byte[] data = readAll(connection.getInputStream());
		return data;
	}
	
	final String requestText(String url, String body, String method) {
		try {
			byte[] data =sendRequest(url, body, method);
			String text = new String(data);
			return text;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
