/*
 * Starts UMeng in two steps with one key and one channel. preInit runs first, then init for a
 * phone device with an empty push secret; init must follow preInit.
 */
package com.zenretro.peiyin.utils.sdkinit;

import android.app.Application;

import com.umeng.commonsdk.UMConfigure;

/**
 * UMeng statistics, started only once privacy consent is given.
 */
public final class UMengInit {

    private static final String APP_KEY = "YOUR_UMENG_APPKEY";
    /**
     * Channel name reported with the statistics; every install reports "default".
     */
    private static final String CHANNEL = "default";

    private UMengInit() {
    }

    public static void init(Application application) {
        UMConfigure.preInit(application, APP_KEY, CHANNEL);
        UMConfigure.init(application, APP_KEY, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
