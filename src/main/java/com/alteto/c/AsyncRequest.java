/*
 * Runs one HttpRequest off the main thread and hands its text result, or null on failure, to the
 * request's callback once back on the main thread.
 */
package com.alteto.c;

import android.os.AsyncTask;

public final class AsyncRequest extends AsyncTask {
	
	private String url;
	private String body;
	private String method;
	final HttpRequest request;

	public AsyncRequest(HttpRequest request, String url, String body,String method) {
		this.request = request;
		this.url = url;
		this.body = body;
		this.method = method;
		
	}

	@Override
	protected final Object doInBackground(Object[] args) {
		return request.requestText(url, body, method);
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		if (request.callback != null) {
			request.callback.onResponse(result);
		}
	}

}
