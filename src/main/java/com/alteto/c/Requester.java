/*
 * Runs a RequestTask on its own single-thread executor and blocks the caller until the task's
 * String result is ready.
 */
package com.alteto.c;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Requester {

	ArrayList pending = new ArrayList();
	Boolean busy = false;
	Boolean cancelled = false;
	Boolean finished = false;

	public final String execute(String content, String url) {
		RequestTask task = new RequestTask(this, url, content);
		String result = "";
		ExecutorService executor = Executors.newSingleThreadExecutor();
		try {
			// Any failure or interruption is logged and leaves the result as "".
			result = (String) executor.submit(task).get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		executor.shutdown();
		return result;
	}

}
