/*
 * Formats the current date as eight digits (year, month, day) with a new SimpleDateFormat on each
 * call, because instances of that class must not be shared between threads.
 */
package com.zenretro.peiyin.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The date part of an upload's object name.
 */
public final class DataString {

    private DataString() {
    }

    /**
     * 当前日期字符串，type 1（唯一用到的类型）为 yyyyMMdd
     */
    public static String getDataString(int type) {
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
    }
}
