package com.xuexiang.rxutil2.rxjava.task;

/**
 * Stand-in for RxUtil2's RxAsyncTask, written for this app: work for
 * RxJavaUtils.executeAsyncTask, an IO part whose result the UI part receives.
 */
public abstract class RxAsyncTask<T, R> {

    private final T mInData;
    private R mOutData;

    public RxAsyncTask(T inData) {
        mInData = inData;
    }

    public T getInData() {
        return mInData;
    }

    public R getOutData() {
        return mOutData;
    }

    public void setOutData(R outData) {
        mOutData = outData;
    }

    public abstract R doInIOThread(T t);

    public abstract void doInUIThread(R r);
}
