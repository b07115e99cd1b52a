/*
 * Wraps one private SharedPreferences file, "mmkv.default", looked up again on every call through
 * XUtil's context. XUtil must therefore be initialized before any read or write. put chooses the
 * editor method by the value's runtime type, so a value must be read back with the getter of that
 * same type.
 */
package com.zenretro.peiyin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.xuexiang.xutil.XUtil;

/**
 * Key-value store of the app (MMKV's role), kept in SharedPreferences of the application that
 * XUtil holds. Values keep their type: an int put is read back with getInt.
 */
public final class MMKVUtils {

    private MMKVUtils() {
    }

    private static SharedPreferences prefs() {
        return XUtil.getContext().getSharedPreferences("mmkv.default", Context.MODE_PRIVATE);
    }

    /**
     * 存入int、boolean或String
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        // Anything that is neither Integer nor Boolean is cast to String. A Long therefore throws
        // ClassCastException, while null reaches putString, which SharedPreferences treats as
        // removing the key.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, (String) value);
        }
        // apply writes to disk in the background but updates the in-memory map at once, so a get
        // right after already sees the value.
        editor.apply();
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }
}
