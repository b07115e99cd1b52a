package com.xuexiang.xhttp2.model;

import com.google.gson.annotations.SerializedName;

/**
 * Stand-in for XHttp2's ApiResult, written for this app: the response envelope as Gson reads it
 * (keys code/Code, msg/Msg, data/Data); code 0 is success.
 */
public class ApiResult<T> {

    @SerializedName(value = "code", alternate = "Code")
    private int code;

    @SerializedName(value = "msg", alternate = "Msg")
    private String msg;

    @SerializedName(value = "data", alternate = "Data")
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
