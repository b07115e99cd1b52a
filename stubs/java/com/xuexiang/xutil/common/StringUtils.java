package com.xuexiang.xutil.common;

/**
 * Stand-in for XUtil's StringUtils, written for this app.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
