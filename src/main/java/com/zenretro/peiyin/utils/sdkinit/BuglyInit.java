/*
 * init has an empty body, so calling it at start-up, before or after consent, changes nothing.
 */
package com.zenretro.peiyin.utils.sdkinit;

import android.app.Application;

/**
 * Crash reporting (Tencent Bugly's role). Bugly's native SDK is not part of this build: crashes
 * stay in the system log, so there is nothing to set up.
 */
public final class BuglyInit {

    private BuglyInit() {
    }

    public static void init(Application application) {
    }
}
