/*
 * Both methods post to a Handler on the main looper, so the toast appears after the caller
 * returns, not during the call. The toast uses XUI's context, so XUI must be initialized first.
 */
package com.zenretro.peiyin.utils;

import android.os.Handler;
import android.os.Looper;

import com.xuexiang.xui.XUI;
import com.xuexiang.xui.widget.toast.XToast;

/**
 * Short toasts through XUI's XToast. Callers may be on any thread (the Alipay result arrives on
 * its own), so the toast is posted to the main thread.
 */
public final class XToastUtils {

    private XToastUtils() {
    }

    public static void toast(CharSequence message) {
        new Handler(Looper.getMainLooper()).post(() -> XToast.normal(XUI.getContext(), message).show());
    }

    public static void error(Throwable error) {
        new Handler(Looper.getMainLooper()).post(() -> XToast.error(XUI.getContext(), error.getMessage()).show());
    }
}
