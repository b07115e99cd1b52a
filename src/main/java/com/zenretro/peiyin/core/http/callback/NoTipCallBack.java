/*
 * Base callback whose error path only writes to the log and never shows anything to the user,
 * leaving success handling to subclasses.
 */
package com.zenretro.peiyin.core.http.callback;

import com.xuexiang.xhttp2.callback.SimpleCallBack;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.common.logger.Logger;

/**
 * @desc: 不显示错误提示的CallBack
 */
public abstract class NoTipCallBack<T> extends SimpleCallBack<T> {

    //打印日志时使用的请求地址
    private String url;

    /**
     * 请求出错时回调，记录错误日志
     *
     * @param e 异常信息
     */
    @Override
    public void onError(ApiException e) {
        // When url is null or empty, the exception is logged without the address prefix.
        if (!StringUtils.isEmpty(url)) {
            Logger.e("网络请求的url:" + url, e);
        } else {
            Logger.e(e);
        }
    }
}
