package com.alteto.c;

import java.util.concurrent.Callable;

/**
 * Posts the content to the url and answers the response text (null on failure).
 */
final class RequestTask implements Callable<String> {
	final Requester requester;
	final String url;
	final String content;

	RequestTask(Requester requester, String url, String content) {
		this.requester = requester;
		this.url = url;
		this.content = content;
	}

	@Override
	public final String call() {
		return new HttpRequest(url, content, "POST", null).requestText(url, content, "POST");
	}
}
