package com.xuexiang.xhttp2;

import com.xuexiang.xhttp2.request.CustomRequest;
import com.xuexiang.xhttp2.request.DownloadRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Stand-in for XHttp2's XHttp, written for this app: the entry to requests on the served
 * Retrofit/OkHttp (15 s timeouts, as XHttp2's default). The base URL and the client's
 * interceptors are set through {@link XHttpSDK}.
 */
public final class XHttp {

    static String sBaseUrl;
    static OkHttpClient sOkHttpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();

    private XHttp() {
    }

    /**
     * @return 自定义请求（使用自己的ApiService）
     */
    public static CustomRequest custom() {
        return new CustomRequest();
    }

    /**
     * @param url 下载地址
     * @return 下载请求
     */
    public static DownloadRequest downLoad(String url) {
        return new DownloadRequest(url);
    }

    public static String getBaseUrl() {
        return sBaseUrl;
    }

    public static OkHttpClient getOkHttpClient() {
        return sOkHttpClient;
    }
}
