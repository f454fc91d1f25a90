package com.velsania.device;

import android.os.AsyncTask;

/**
 * Background runner for one HttpRequest.
 */
final class HttpAsyncTask extends AsyncTask {
	private String url;
	private String params;
	private String method;
	final HttpRequest request;

	public HttpAsyncTask(HttpRequest request2, String url2, String params2,
			String method2) {
		request = request2;
		url = url2;
		params = params2;
		method = method2;
	}

	@Override
	protected final Object doInBackground(Object[] paramArrayOfObject) {
		return request.syncRequest(url, params, method);
	}

	/**
	 * The result may be null when the request failed. It is passed to the callback unchanged.
	 */
	@Override
	protected final void onPostExecute(Object paramObject) {
		String str = (String) paramObject;
		if (request.callback != null) {
			ResultCallback localResultCallback = request.callback;
			String str2 = url;
			localResultCallback.onResult(str);
		}
	}

}
