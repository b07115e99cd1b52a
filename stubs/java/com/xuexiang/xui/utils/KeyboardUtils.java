package com.xuexiang.xui.utils;

import android.view.KeyEvent;

/**
 * Stand-in for XUI's KeyboardUtils, written for this app: the back-key guard of a splash screen.
 */
public class KeyboardUtils {

    /**
     * False for the back and home keys (the caller then swallows them), true for any other key.
     */
    public static boolean onDisableBackKeyDown(int keyCode) {
        return keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_HOME;
    }
}
