package com.xuexiang.xui.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.WindowManager;

import com.xuexiang.xui.XUI;

/**
 * Stand-in for XUI's DensityUtils, written for this app: dp/sp to pixels and the screen size.
 */
public class DensityUtils {

    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float spValue) {
        return (int) (spValue * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * The screen size in pixels; isReal includes the system bars.
     */
    public static Point getScreenSize(boolean isReal) {
        WindowManager manager = (WindowManager) XUI.getContext().getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        if (isReal) {
            manager.getDefaultDisplay().getRealSize(size);
        } else {
            manager.getDefaultDisplay().getSize(size);
        }
        return size;
    }
}
