/*
 * Callback that DeviceInfo.refreshThen invokes once its refresh attempt finishes.
 */
package com.alteto;

public interface ReadyCallback {
    void onReady();
}
