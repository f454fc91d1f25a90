/*
 * Stores string settings in the private "config" shared preferences, encrypting each value with
 * DesCipher before writing and decrypting it after reading. DeviceInfo reaches it through the
 * static instance, which SDKManager.initSdk sets.
 */
package com.alteto;

import android.content.Context;

import com.alteto.crypto.DesCipher;
import com.alteto.util.StringUtils;

/**
 * Values are kept DES-encrypted in the "config" shared preferences.
 */
public final class ConfigStore {
    public  Context context;
    
    public static ConfigStore instance;
 
    ConfigStore( Context context) {
        this.context = context;
    }
    static final int MODE = 0;

    /**
     * A missing key returns the default after an encrypt and decrypt round trip, so callers get
     * back their own default whenever the cipher succeeds.
     */
    public final String getString(String key, String defaultValue) {
    	String defaultv=DesCipher.encrypt(defaultValue);
        String result = context.getSharedPreferences("config", MODE)
                .getString(key, defaultv);
        return (DesCipher.decrypt(result));
    }

    public final void putString(String key, String value) {
        // Empty keys and values are dropped silently rather than written.
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
            return;
        }
        value=DesCipher.encrypt(value);
        // commit writes synchronously, and its boolean result is ignored.
        context.getSharedPreferences("config", MODE).edit()
                .putString(key, value)
                .commit();
    }
}
