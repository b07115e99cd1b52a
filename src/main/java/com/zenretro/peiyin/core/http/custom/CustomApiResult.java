/*
 * Server response wrapper that keeps its prompt text in its own message field and returns it from
 * both getMessage and the overridden base getMsg.
 */
package com.zenretro.peiyin.core.http.custom;

import com.xuexiang.xhttp2.model.ApiResult;

/**
 * CustomApiResult 自定义自己的服务器数据返回结果
 */
public class CustomApiResult<T> extends ApiResult<T> {
    //返回提示语
    private String message;

    public String getMessage() {
        return message;
    }

    @Override
    public String getMsg() {
        return message;
    }

    /**
     * Returns this, so the setter can be chained with other calls on the same result.
     */
    public CustomApiResult<T> setMessage(String message) {
        this.message = message;
        return this;
    }
}
