package com.xuexiang.xhttp2.callback;

/**
 * Stand-in for XHttp2's SimpleCallBack, written for this app: a CallBack that ignores the start.
 */
public abstract class SimpleCallBack<T> extends CallBack<T> {

    @Override
    public void onStart() {
    }
}
