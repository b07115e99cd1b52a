/*
 * Initializes XUpdate once consent is given. Each checkUpdate call builds a new check against the
 * base URL followed by "/update/checkVersion".
 */
package com.zenretro.peiyin.utils.sdkinit;

import android.app.Application;
import android.content.Context;

import com.zenretro.peiyin.SccuApp;
import com.xuexiang.xupdate.XUpdate;

/**
 * 版本更新（XUpdate），隐私政策同意后才初始化
 */
public final class XUpdateInit {

    private static final String UPDATE_PATH = "/update/checkVersion";

    private XUpdateInit() {
    }

    public static void init(Application application) {
        XUpdate.get().init(application);
    }

    /**
     * 检查版本更新
     *
     * @param needErrorTip 检查出错时是否提示
     */
    public static void checkUpdate(Context context, boolean needErrorTip) {
        // The base URL is read at call time, so the check follows whatever address is in effect
        // then.
        XUpdate.newBuild(context).updateUrl(SccuApp.getBaseUrl() + UPDATE_PATH).update();
    }
}
