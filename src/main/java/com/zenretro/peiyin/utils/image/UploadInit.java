/*
 * Supplies Qiniu upload managers from one shared instance; each createUploadManager call builds a
 * new manager.
 */
package com.zenretro.peiyin.utils.image;

import android.content.Context;

import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

public class UploadInit {

    private static Context appContext;
    private static UploadInit instance;

    private UploadInit(Context context) {
        // Only the context from the first getInstance call is kept, and later contexts are
        // ignored.
        appContext = context;
    }

    public static UploadInit getInstance(Context context) {
        if (instance == null) {
            synchronized (UploadInit.class) {
                if (instance == null) {
                    instance = new UploadInit(context);
                }
            }
        }
        return instance;
    }

    public UploadManager createUploadManager() {
        // Uses HTTPS with 90-second connect and response timeouts and concurrent resumable uploads
        // of up to three tasks; with no recorder, progress is not saved between uploads.
        Configuration config = new Configuration.Builder()
                .connectTimeout(90)
                .useHttps(true)
                .useConcurrentResumeUpload(true)
                .concurrentTaskCount(3)
                .responseTimeout(90)
                .recorder(null)
                .build();

        return new UploadManager(config);
    }
}
