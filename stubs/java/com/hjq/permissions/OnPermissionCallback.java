package com.hjq.permissions;

import java.util.List;

/**
 * Stand-in for XXPermissions' OnPermissionCallback, written for this app: the answer to a request.
 */
public interface OnPermissionCallback {

    /**
     * The permissions granted; all is true when every requested one was.
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * The permissions refused; never is true when one of them was refused for good (the system no
     * longer asks), so only the app's settings page can grant it.
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
