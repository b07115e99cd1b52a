package com.xuexiang.xhttp2.callback;

import com.xuexiang.xhttp2.exception.ApiException;

/**
 * Stand-in for XHttp2's ProgressLoadingCallBack, written for this app: the callback that shows a
 * loader while the request runs. The app gives it no loader, so there is nothing to show or hide.
 */
public abstract class ProgressLoadingCallBack<T> extends SimpleCallBack<T> {

    @Override
    public void onError(ApiException e) {
    }
}
