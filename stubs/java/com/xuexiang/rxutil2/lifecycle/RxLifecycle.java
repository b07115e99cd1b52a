package com.xuexiang.rxutil2.lifecycle;

import android.app.Activity;

/**
 * Stand-in for RxUtil2's RxLifecycle, written for this app. The library injects a hidden
 * fragment into the activity so that streams can later be bound to its lifecycle; this app
 * binds none, so there is nothing to inject.
 */
public final class RxLifecycle {

    private RxLifecycle() {
    }

    public static void injectRxLifecycle(Activity activity) {
    }
}
