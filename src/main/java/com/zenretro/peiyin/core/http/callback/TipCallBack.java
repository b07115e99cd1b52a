/*
 * Base callback that, on error, both shows an error toast built from the exception and logs it,
 * adding the request url when one is set.
 */
package com.zenretro.peiyin.core.http.callback;

import com.zenretro.peiyin.utils.XToastUtils;
import com.xuexiang.xhttp2.callback.SimpleCallBack;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.common.logger.Logger;

/**
 * @desc: 显示错误提示的CallBack
 */
public abstract class TipCallBack<T> extends SimpleCallBack<T> {

    //打印日志时使用的请求地址
    private String url;

    /**
     * 请求出错时回调，提示错误并记录日志
     *
     * @param e 异常信息
     */
    @Override
    public void onError(ApiException e) {
        // The toast is shown for every error, whether or not url is set.
        XToastUtils.error(e);
        if (!StringUtils.isEmpty(url)) {
            Logger.e("网络请求的url:" + url, e);
        } else {
            Logger.e(e);
        }
    }
}
