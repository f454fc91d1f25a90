/*
 * Runs an HttpRequest off the main thread, then hands the response text, or null when the request
 * failed, to the request's callback on the main thread.
 */
package com.velsania.device;

import android.os.AsyncTask;

final class HttpAsyncTask extends AsyncTask {
	private String url;
	private String params;
	private String method;
	final HttpRequest request;

	public HttpAsyncTask(HttpRequest request, String url, String params,
			String method) {
		this.request = request;
		this.url = url;
		this.params = params;
		this.method = method;
	}

	@Override
	protected final Object doInBackground(Object[] args) {
		return request.syncRequest(url, params, method);
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (request.callback != null) {
			request.callback.onResult(result);
		}
	}

}
