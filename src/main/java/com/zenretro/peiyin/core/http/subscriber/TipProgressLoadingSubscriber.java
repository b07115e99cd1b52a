/*
 * Subscriber base that shows a loading dialog while the request runs and reports failures. The
 * dialog is built for whichever XPage activity is on top when the subscriber is constructed, then
 * wrapped in the IProgressLoader the base class drives. On failure the base handles the error
 * first, then an error toast is shown and the error is logged.
 */
package com.zenretro.peiyin.core.http.subscriber;

import com.zenretro.peiyin.utils.XToastUtils;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.subsciber.ProgressLoadingSubscriber;
import com.xuexiang.xhttp2.subsciber.impl.IProgressLoader;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.dialog.LoadingDialog;
import com.xuexiang.xutil.common.logger.Logger;

/**
 * @desc: 带有加载框、显示错误提示的订阅者。The loading dialog shows over the top page container while
 * the request runs.
 */
public abstract class TipProgressLoadingSubscriber<T> extends ProgressLoadingSubscriber<T> {

    public TipProgressLoadingSubscriber() {
        // The dialog is bound to the top activity at construction, so create the subscriber while
        // the page that should show it is on top.
        super(loader(WidgetUtils.getLoadingDialog(XPageActivity.getTopActivity(), "请求中...")));
    }

    /**
     * Static because it is called inside the super(...) argument, where instance methods can't be
     * used yet; the loader captures only the dialog.
     */
    private static IProgressLoader loader(LoadingDialog dialog) {
        return new IProgressLoader() {
            @Override
            public void showLoading() {
                dialog.show();
            }

            @Override
            public void dismissLoading() {
                dialog.dismiss();
            }
        };
    }

    /**
     * 请求出错时回调，提示错误并记录日志
     *
     * @param e 异常信息
     */
    @Override
    public void onError(ApiException e) {
        // The base class's handling runs before the toast and the log entry.
        super.onError(e);
        XToastUtils.error(e);
        Logger.e(e);
    }
}
