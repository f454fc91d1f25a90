/*
 * Loads the native library megjb when the application process starts.
 */
package com.elremex.doraemon_cm;

import android.app.Application;

public class IAPApplication extends Application {

    @Override
    public void onCreate() {
        // Throws UnsatisfiedLinkError if no matching native library is found.
        System.loadLibrary("megjb");
    }
}
