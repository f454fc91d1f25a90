package com.alteto.c;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public final class Requester {

	ArrayList pending = new ArrayList();
	Boolean busy = false;
	Boolean cancelled = false;
	Boolean finished = false;

	public final String execute(String content, String url) {
		RequestTask task = new RequestTask(this, url, content);
		String result = "";
		try {
			result = (String) Executors.newSingleThreadExecutor().submit(task).get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
