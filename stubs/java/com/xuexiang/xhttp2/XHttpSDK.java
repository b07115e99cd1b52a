package com.xuexiang.xhttp2;

import android.app.Application;
import android.util.Log;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Stand-in for XHttp2's XHttpSDK, written for this app: the global settings an init class makes
 * (base URL, interceptors, request log). They apply to every request made after them.
 */
public final class XHttpSDK {

    private XHttpSDK() {
    }

    /**
     * 初始化网络请求（这里的请求不需要Application，仅保留调用入口）
     */
    public static void init(Application application) {
    }

    /**
     * 全局设置baseUrl，CustomRequest创建的服务都基于它
     */
    public static void setBaseUrl(String baseUrl) {
        XHttp.sBaseUrl = baseUrl;
    }

    /**
     * 增加全局拦截器
     */
    public static void addInterceptor(Interceptor interceptor) {
        XHttp.sOkHttpClient = XHttp.sOkHttpClient.newBuilder().addInterceptor(interceptor).build();
    }

    /**
     * 设置debug模式：每个请求的方法、地址和响应码打印到日志
     */
    public static void debug(String tag) {
        addInterceptor(chain -> {
            Response response = chain.proceed(chain.request());
            Log.d(tag, chain.request().method() + " " + chain.request().url() + " -> " + response.code());
            return response;
        });
    }
}
