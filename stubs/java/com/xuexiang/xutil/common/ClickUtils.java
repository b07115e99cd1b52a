package com.xuexiang.xutil.common;

import android.os.SystemClock;

/**
 * Stand-in for XUtil's ClickUtils, written for this app: "press twice to exit".
 */
public final class ClickUtils {

    private static long sLastClickTime = -1;

    private ClickUtils() {
    }

    /**
     * 双击退出：第一次点击回调onRetry，间隔intervalMillis内再次点击回调onExit
     */
    public static void exitBy2Click(long intervalMillis, OnClick2ExitListener listener) {
        long now = SystemClock.uptimeMillis();
        if (sLastClickTime >= 0 && now - sLastClickTime <= intervalMillis) {
            sLastClickTime = -1;
            listener.onExit();
        } else {
            sLastClickTime = now;
            listener.onRetry();
        }
    }

    public interface OnClick2ExitListener {

        /**
         * 第一次点击（提示再按一次退出）
         */
        void onRetry();

        /**
         * 间隔内的第二次点击（退出）
         */
        void onExit();
    }
}
