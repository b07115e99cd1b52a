package com.xuexiang.xhttp2.exception;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Stand-in for XHttp2's ApiException, written for this app: a request's failure as a code and a
 * message. The server's own errors keep its code and message; an HTTP error keeps the status;
 * the rest get XHttp2's codes (5000 unknown, 5001 parse, 5002 network, 5005 timeout,
 * 5009 unknown host, 5010 null pointer).
 */
public class ApiException extends Exception {

    private final int mCode;

    public ApiException(String message, int code) {
        super(message);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    /**
     * @return 错误码和错误信息
     */
    public String getDetailMessage() {
        return "Code:" + mCode + ", Message:" + getMessage();
    }

    /**
     * 将请求过程中的异常转为ApiException
     */
    public static ApiException handleException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        ApiException ex;
        if (e instanceof HttpException) {
            ex = new ApiException(((HttpException) e).message(), ((HttpException) e).code());
        } else if (e instanceof JsonParseException || e instanceof JSONException) {
            ex = new ApiException("解析错误", 5001);
        } else if (e instanceof ConnectException) {
            ex = new ApiException("网络连接异常，请稍后再试", 5002);
        } else if (e instanceof SocketTimeoutException) {
            ex = new ApiException("网络连接超时，请稍后再试", 5005);
        } else if (e instanceof UnknownHostException) {
            ex = new ApiException("网络不给力，请检查网络设置", 5009);
        } else if (e instanceof NullPointerException) {
            ex = new ApiException("空指针错误", 5010);
        } else {
            ex = new ApiException(e.toString(), 5000);
        }
        ex.initCause(e);
        return ex;
    }
}
