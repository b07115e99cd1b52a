package com.qiniu.android.http;

/**
 * Stand-in for Qiniu's ResponseInfo, written for this app: the outcome of one upload request.
 */
public final class ResponseInfo {

    private final int statusCode;
    private final String error;
    private final String host;

    public ResponseInfo(int statusCode, String error, String host) {
        this.statusCode = statusCode;
        this.error = error;
        this.host = host;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "{ResponseInfo:statusCode:" + statusCode + ", error:" + error + ", host:" + host + "}";
    }
}
