/*
 * Subscriber base for background requests: subclasses handle success, and a failure only goes to
 * the log.
 */
package com.zenretro.peiyin.core.http.subscriber;

import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.subsciber.BaseSubscriber;
import com.xuexiang.xutil.common.logger.Logger;

/**
 * @desc: 不显示错误提示的订阅者
 */
public abstract class NoTipRequestSubscriber<T> extends BaseSubscriber<T> {

    /**
     * 请求出错时回调，只记录错误日志
     *
     * @param e 异常信息
     */
    @Override
    public void onError(ApiException e) {
        // super.onError is not called, so the base class's error handling is skipped.
        Logger.e(e);
    }
}
