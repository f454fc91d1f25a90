/*
 * Receives a request's response text, or null when it failed.
 */
package com.velsania.device;

public interface ResultCallback {
	public abstract void onResult(Object result);
}
