package com.xuexiang.xhttp2.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Stand-in for XHttp2's TypeToken, written for this app: {@code new TypeToken<X>() {}.getType()}
 * gives the type X.
 */
public abstract class TypeToken<T> {

    private final Type mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

    public Type getType() {
        return mType;
    }
}
