package com.xuexiang.xhttp2.request;

import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.model.ApiResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Stand-in for XHttp2's CustomRequest, written for this app: Retrofit services of the app's own
 * ApiService interfaces on XHttp's base URL, and the calls that run them. Requests run on the io
 * scheduler; results arrive on the main thread ("executeToMain", the default), on the io thread
 * ("executeToIO") or on the subscribing thread ("executeInThread").
 */
public class CustomRequest {

    private String mThreadType = "executeToMain";

    /**
     * 创建api服务
     *
     * @param service 自定义的ApiService class
     */
    public <T> T create(Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(XHttp.getBaseUrl())
                .client(XHttp.getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }

    /**
     * 设置线程调度类型
     *
     * @param threadType executeToMain / executeToIO / executeInThread
     */
    public CustomRequest threadType(String threadType) {
        mThreadType = threadType;
        return this;
    }

    /**
     * 调用服务并取出结果的data：code为成功码时发出data，否则以服务端的code和提示出错
     */
    public <T> Observable<T> apiCall(Observable<? extends ApiResult<T>> observable) {
        return call(observable.map(result -> {
            if (!result.isSuccess()) {
                throw new ApiException(result.getMsg(), result.getCode());
            }
            return result.getData();
        }));
    }

    /**
     * 调用服务，结果原样发出（不取出data）
     */
    public <T> Observable<T> call(Observable<T> observable) {
        observable = observable.onErrorResumeNext((Throwable e) -> Observable.error(ApiException.handleException(e)));
        if ("executeInThread".equals(mThreadType)) {
            return observable;
        }
        observable = observable.subscribeOn(Schedulers.io());
        return "executeToIO".equals(mThreadType) ? observable : observable.observeOn(AndroidSchedulers.mainThread());
    }
}
