package com.xuexiang.xupdate;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for XUpdate's XUpdate, written for this app: a plain stand-in. There is no update
 * service here, so an update check always finds no new version.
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
        return new UpdateManager.Builder();
    }
}
