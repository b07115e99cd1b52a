/*
 * Each getter parses the stored JSON again with a new Gson, so every call returns a new object and
 * changes to it are never saved. Gson's fromJson returns null for a null string, which is why a
 * missing key gives null.
 */
package com.zenretro.peiyin.utils;

import com.google.gson.Gson;
import com.zenretro.peiyin.core.http.entity.ThridPlatformToken;
import com.zenretro.peiyin.core.http.entity.UserProfile;

/**
 * Reads the JSON that GlobalRequest caches in MMKV: the user profile ("user_profile") and the
 * third-party platform credentials ("thrid_token_info"). Each is null while nothing is stored.
 */
public final class UserUtils {

    private UserUtils() {
    }

    public static UserProfile getUserProfile() {
        return new Gson().fromJson(MMKVUtils.getString("user_profile", null), UserProfile.class);
    }

    public static ThridPlatformToken getPlatformToken() {
        return new Gson().fromJson(MMKVUtils.getString("thrid_token_info", null), ThridPlatformToken.class);
    }
}
