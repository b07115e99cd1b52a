package com.xuexiang.xhttp2.request;

import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.callback.DownloadProgressCallBack;
import com.xuexiang.xhttp2.exception.ApiException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for XHttp2's DownloadRequest, written for this app: downloads a URL with the shared
 * OkHttp client into savePath/saveName (the folder is created), reporting progress, the saved
 * file's path or the error on the main thread.
 */
public class DownloadRequest {

    private final String mUrl;
    private String mSavePath;
    private String mSaveName;

    public DownloadRequest(String url) {
        mUrl = url;
    }

    public DownloadRequest savePath(String savePath) {
        mSavePath = savePath;
        return this;
    }

    public DownloadRequest saveName(String saveName) {
        mSaveName = saveName;
        return this;
    }

    /**
     * 开始下载：先回调onStart，下载中回调update，完成后回调onComplete(文件路径)，出错回调onError
     */
    public <T> Disposable execute(DownloadProgressCallBack<T> callBack) {
        // savePath and saveName have no default in this stub: a null folder makes new File throw
        // here, at once and before onStart, unlike XHttp2, which falls back to a default folder
        // and a name taken from the URL.
        File dir = new File(mSavePath);
        File file = new File(dir, mSaveName);
        callBack.onStart();
        return Observable.<long[]>create(emitter -> {
            try (Response response = XHttp.getOkHttpClient().newCall(new Request.Builder().url(mUrl).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new ApiException(response.message(), response.code());
                }
                dir.mkdirs();
                long total = response.body().contentLength();
                long done = 0;
                byte[] buffer = new byte[64 * 1024];
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        emitter.onNext(new long[]{done, total});
                    }
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(progress -> callBack.update(progress[0], progress[1], progress[0] == progress[1]),
                        e -> callBack.onError(ApiException.handleException(e)),
                        () -> callBack.onComplete(file.getPath()));
    }
}
