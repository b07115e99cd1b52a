/*
 * Both entry points have empty bodies. The launch path and the consent path may call either one,
 * in any order and any number of times, with no effect.
 */
package com.zenretro.peiyin.utils.sdkinit;

import android.content.Context;

/**
 * App and device information for the SDKs, gathered only after privacy consent: init at a launch
 * with consent already given, initAppInfo when the user gives it. The device-identifier SDKs
 * (OAID and the like) are not part of this build, so nothing is gathered.
 */
public final class AppInfoManagerUtils {

    private AppInfoManagerUtils() {
    }

    public static void init(Context context) {
    }

    public static void initAppInfo(Context context) {
    }
}
