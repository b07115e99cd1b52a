package com.qiniu.android.storage;

/**
 * Stand-in for Qiniu's UploadOptions, written for this app: the type UploadManager.put takes; the app passes null.
 */
public final class UploadOptions {
}
