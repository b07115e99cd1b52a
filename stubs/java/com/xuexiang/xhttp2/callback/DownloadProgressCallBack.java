package com.xuexiang.xhttp2.callback;

/**
 * Stand-in for XHttp2's DownloadProgressCallBack, written for this app: the callback of
 * XHttp.downLoad(url)...execute(..), told of the progress and of the saved file's path.
 */
public abstract class DownloadProgressCallBack<T> extends CallBack<T> {

    /**
     * @param downloadedSize 已下载的大小
     * @param totalSize      文件总大小（未知时为-1）
     * @param done           是否下载完成
     */
    public abstract void update(long downloadedSize, long totalSize, boolean done);

    /**
     * @param path 下载文件的保存路径
     */
    public abstract void onComplete(String path);
}
