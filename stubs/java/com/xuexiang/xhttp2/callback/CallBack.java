package com.xuexiang.xhttp2.callback;

import com.xuexiang.xhttp2.exception.ApiException;

/**
 * Stand-in for XHttp2's CallBack, written for this app: the callback of a request run by
 * execute(...) (here only the download); it is told when the request starts and when it fails.
 */
public abstract class CallBack<T> {

    public abstract void onStart();

    public abstract void onError(ApiException e);
}
