package com.xuexiang.xhttp2.callback;

import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.subsciber.impl.IProgressLoader;

/**
 * Stand-in for XHttp2's ProgressLoadingCallBack, written for this app: shows its loader (if it
 * has one) while the request runs and hides it on an error.
 */
public abstract class ProgressLoadingCallBack<T> extends SimpleCallBack<T> {

    private IProgressLoader mProgressLoader;

    public ProgressLoadingCallBack() {
    }

    public ProgressLoadingCallBack(IProgressLoader progressLoader) {
        mProgressLoader = progressLoader;
    }

    @Override
    public void onStart() {
        if (mProgressLoader != null) {
            mProgressLoader.showLoading();
        }
    }

    @Override
    public void onError(ApiException e) {
        if (mProgressLoader != null) {
            mProgressLoader.dismissLoading();
        }
    }
}
