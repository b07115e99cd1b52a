/*
 * Runs on every launch and sets up XUtil, XAOP, XUI and then XHttp2, in that order. XUtil comes
 * first because MMKVUtils, and so the token lookup in the request interceptor, depends on its
 * context.
 */
package com.zenretro.peiyin.utils.sdkinit;

import android.app.Application;

import com.zenretro.peiyin.SccuApp;
import com.zenretro.peiyin.utils.TokenUtils;
import com.xuexiang.xaop.XAOP;
import com.xuexiang.xhttp2.XHttpSDK;
import com.xuexiang.xui.XUI;
import com.xuexiang.xutil.XUtil;

/**
 * 基础库初始化，每次启动都执行
 */
public final class XBasicLibInit {

    private XBasicLibInit() {
    }

    public static void init(Application application) {
        //工具类
        XUtil.init(application);
        //切片
        XAOP.init(application);
        //UI框架
        XUI.init(application);
        initXHttp2(application);
    }

    /**
     * 网络请求：基础地址指向"peiyin.server"的服务（如有设置）；已登录的请求带上"token"头
     */
    private static void initXHttp2(Application application) {
        XHttpSDK.init(application);
        if (SccuApp.isLogEnabled()) {
            XHttpSDK.debug("XHttp");
        }
        // The address is rewritten through hostUrl and stored back before XHttp gets it, so code
        // that later reads SccuApp.baseUrl sees the same address the requests use.
        SccuApp.baseUrl = SccuApp.hostUrl(SccuApp.baseUrl);
        XHttpSDK.setBaseUrl(SccuApp.baseUrl);
        // Login is checked on every request, so a token set or cleared later applies from the next
        // request without running set-up again.
        XHttpSDK.addInterceptor(chain -> chain.proceed(TokenUtils.isLogin()
                ? chain.request().newBuilder().header("token", TokenUtils.getToken()).build()
                : chain.request()));
    }
}
