/*
 * Reads and writes the consent flag under "is_agree_privacy" through MMKVUtils. The default is
 * false, so a fresh install counts as not agreed until setPrivacyAgreed(true) runs.
 */
package com.zenretro.peiyin.utils;

/**
 * Privacy consent, kept in MMKV so that it is known at the next process start.
 */
public final class SettingUtils {

    private static final String KEY_IS_AGREE_PRIVACY = "is_agree_privacy";

    private SettingUtils() {
    }

    public static boolean isPrivacyAgreed() {
        return MMKVUtils.getBoolean(KEY_IS_AGREE_PRIVACY, false);
    }

    public static void setPrivacyAgreed(boolean isAgreed) {
        MMKVUtils.putBoolean(KEY_IS_AGREE_PRIVACY, isAgreed);
    }
}
