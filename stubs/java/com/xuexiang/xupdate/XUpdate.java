package com.xuexiang.xupdate;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for XUpdate's XUpdate, written for this app: the entry to the update check
 * (UpdateManager.Builder); init keeps nothing.
 */
public final class XUpdate {

    private static final XUpdate sInstance = new XUpdate();

    private XUpdate() {
    }

    public static XUpdate get() {
        return sInstance;
    }

    public void init(Application application) {
    }

    /**
     * @return 版本更新检查的构建者
     */
    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder(context);
    }
}
