package com.xuexiang.rxutil2.rxjava.task;

/**
 * Stand-in for RxUtil2's RxIOTask, written for this app: work for RxJavaUtils.doInIOThread,
 * given its input data.
 */
public abstract class RxIOTask<T> {

    private final T mInData;

    public RxIOTask(T inData) {
        mInData = inData;
    }

    public T getInData() {
        return mInData;
    }

    public abstract Void doInIOThread(T t);
}
