package com.xuexiang.xui.widget.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for XUI's XToast, written for this app: short text toasts, to be shown by the caller.
 * The system draws text toasts, so the normal and the error toast look alike here (XUI frames
 * them in colours of its own).
 */
public class XToast {

    public static Toast normal(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast error(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }
}
