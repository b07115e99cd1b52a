package com.xuexiang.xutil.common.logger;

import android.util.Log;

/**
 * Stand-in for XUtil's Logger, written for this app: error logging through android.util.Log.
 */
public final class Logger {

    private static final String TAG = "Logger";

    private Logger() {
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    public static void e(Throwable t) {
        Log.e(TAG, "", t);
    }
}
