package com.xuexiang.xhttp2.subsciber;

import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.subsciber.impl.IProgressLoader;

/**
 * Stand-in for XHttp2's ProgressLoadingSubscriber, written for this app: shows its loader (if it
 * has one) from subscription until the request completes or fails.
 */
public abstract class ProgressLoadingSubscriber<T> extends BaseSubscriber<T> {

    private IProgressLoader mProgressLoader;

    public ProgressLoadingSubscriber() {
    }

    public ProgressLoadingSubscriber(IProgressLoader progressLoader) {
        mProgressLoader = progressLoader;
    }

    @Override
    protected void onStart() {
        if (mProgressLoader != null) {
            mProgressLoader.showLoading();
        }
    }

    @Override
    public void onComplete() {
        if (mProgressLoader != null) {
            mProgressLoader.dismissLoading();
        }
    }

    @Override
    public void onError(ApiException e) {
        onComplete();
    }
}
