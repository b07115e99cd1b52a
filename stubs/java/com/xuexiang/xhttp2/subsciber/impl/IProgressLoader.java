package com.xuexiang.xhttp2.subsciber.impl;

/**
 * Stand-in for XHttp2's IProgressLoader, written for this app: the loading view a
 * ProgressLoadingSubscriber shows while a request runs.
 */
public interface IProgressLoader {

    void showLoading();

    void dismissLoading();
}
