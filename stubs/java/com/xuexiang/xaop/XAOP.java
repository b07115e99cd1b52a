package com.xuexiang.xaop;

import android.app.Application;

/**
 * Stand-in for XAOP's XAOP, written for this app: its init entry. Nothing is woven here (no
 * AspectJ), so there is nothing to set up.
 */
public final class XAOP {

    private XAOP() {
    }

    public static void init(Application application) {
    }
}
