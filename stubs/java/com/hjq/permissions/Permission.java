package com.hjq.permissions;

/**
 * Stand-in for XXPermissions' Permission, written for this app: the permission names it uses.
 */
public final class Permission {
    /**
     * Only these three names are defined; XXPermissions' Permission lists many more.
     */
    public static final String SYSTEM_ALERT_WINDOW = "android.permission.SYSTEM_ALERT_WINDOW";
    public static final String CAMERA = "android.permission.CAMERA";
    public static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
}
