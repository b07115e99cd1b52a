/*
 * Stores the token as a String through MMKVUtils. isLogin is true for any non-empty value.
 * clearToken writes an empty value rather than removing the key, and getToken falls back to the
 * same empty default when nothing is stored.
 */
package com.zenretro.peiyin.utils;

import android.text.TextUtils;

/**
 * The login token, kept in MMKV under "token": set on login, cleared on logout. An empty token
 * means logged out.
 */
public final class TokenUtils {

    private static final String KEY_TOKEN = "token";

    private TokenUtils() {
    }

    public static String getToken() {
        return MMKVUtils.getString(KEY_TOKEN, "");
    }

    public static void setToken(String token) {
        MMKVUtils.put(KEY_TOKEN, token);
    }

    public static void clearToken() {
        MMKVUtils.put(KEY_TOKEN, "");
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }
}
