package com.alibaba.idst.nui;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the NUI demos' CommonUtils, written for this app: the engine's workspace directory. This engine
 * needs no model files, so copying the assets only makes the directory.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    public static String getModelPath(Context context) {
        return new File(context.getFilesDir(), "nui").getAbsolutePath();
    }

    public static boolean copyAssetsData(Context context) {
        File workspace = new File(getModelPath(context));
        // Copies nothing, unlike the NUI demos' version, which copies model assets.
        return workspace.isDirectory() || workspace.mkdirs();
    }
}
