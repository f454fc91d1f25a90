/*
 * Receives the result of an asynchronous request, which may be null.
 */
package com.alteto.c;

public interface ResponseCallback {
	void onResponse(Object response);
}
