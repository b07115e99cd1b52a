package com.xuexiang.rxutil2.rxjava;

import android.util.Log;

import com.xuexiang.rxutil2.rxjava.task.RxAsyncTask;
import com.xuexiang.rxutil2.rxjava.task.RxIOTask;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Stand-in for RxUtil2's RxJavaUtils, written for this app: timers and background tasks on the
 * served RxJava 2. Errors are logged.
 */
public final class RxJavaUtils {

    private static final String TAG = "RxJavaUtils";
    private static final Consumer<Throwable> LOG_ERROR = e -> Log.e(TAG, "task failed", e);

    private RxJavaUtils() {
    }

    /**
     * 延迟操作：delaySeconds秒后在主线程回调
     */
    public static Disposable delay(long delaySeconds, Consumer<Long> consumer) {
        return Flowable.timer(delaySeconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, LOG_ERROR);
    }

    /**
     * 轮询操作：立即开始，每intervalSeconds秒在主线程回调一次
     */
    public static Disposable polling(long intervalSeconds, Consumer<Long> consumer) {
        return Flowable.interval(0, intervalSeconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, LOG_ERROR);
    }

    /**
     * 在IO线程中执行任务
     */
    public static <T> Disposable doInIOThread(RxIOTask<T> ioTask) {
        return Flowable.just(ioTask)
                .observeOn(Schedulers.io())
                .subscribe(task -> task.doInIOThread(task.getInData()), LOG_ERROR);
    }

    /**
     * 执行异步任务：IO线程中执行doInIOThread，完成后在主线程中以其结果执行doInUIThread
     */
    public static <T, R> Disposable executeAsyncTask(RxAsyncTask<T, R> asyncTask) {
        return Flowable.fromCallable(() -> {
            asyncTask.setOutData(asyncTask.doInIOThread(asyncTask.getInData()));
            return asyncTask;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(task -> task.doInUIThread(task.getOutData()), LOG_ERROR);
    }
}
