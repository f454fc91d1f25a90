/*
 * Callback that receives a single result of type T when an operation finishes.
 */
package com.plugin.interfaces;

public interface SDKListener<T> {
	void onFinish(T obj);
}
