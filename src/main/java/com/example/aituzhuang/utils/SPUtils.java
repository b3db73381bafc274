/*
 * Keeps a lazily created singleton around one private preferences file taken from the application
 * context. Each put or remove writes with apply, so later gets see the change at once while the
 * disk write happens in the background.
 */
package com.example.aituzhuang.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.aituzhuang.base.BaseApplication;

/**
 * The app's one SharedPreferences file. Putting a null String removes the key.
 */
public class SPUtils {

    private static SPUtils instance;
    private final SharedPreferences sp;

    private SPUtils() {
        sp = BaseApplication.getContext().getSharedPreferences("aituzhuang", Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        if (instance == null) {
            // The instance is created on the first call, so BaseApplication.getContext must
            // already return a context by then.
            instance = new SPUtils();
        }
        return instance;
    }

    public void put(String key, String value) {
        // Storing a null String here deletes the key, so a later getString answers "" again.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /**
     * "" when not set.
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    /**
     * Use this overload when a missing key should read as true.
     */
    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    /**
     * -1 when not set.
     */
    public int getInt(String key) {
        return sp.getInt(key, -1);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
