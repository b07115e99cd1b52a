package com.xuexiang.xhttp2.subsciber;

import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.subsciber.impl.IProgressLoader;

/**
 * Stand-in for XHttp2's ProgressLoadingSubscriber, written for this app: shows its loader from
 * subscription until the request completes or fails.
 */
public abstract class ProgressLoadingSubscriber<T> extends BaseSubscriber<T> {

    private final IProgressLoader mProgressLoader;

    public ProgressLoadingSubscriber(IProgressLoader progressLoader) {
        mProgressLoader = progressLoader;
    }

    @Override
    protected void onStart() {
        mProgressLoader.showLoading();
    }

    @Override
    public void onComplete() {
        mProgressLoader.dismissLoading();
    }

    @Override
    public void onError(ApiException e) {
        onComplete();
    }
}
