package com.qiniu.android.storage;

/**
 * Stand-in for Qiniu's Recorder (where resumable uploads keep their progress), written for this app: the type
 * Configuration.Builder.recorder takes; the app passes null.
 */
public interface Recorder {
}
