package com.xuexiang.xui.adapter.simple;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for XUI's AdapterItem, written for this app: a list row's title (the app gives its rows
 * no icon, so the icon argument is not kept).
 */
public class AdapterItem {

    private final CharSequence mTitle;

    public AdapterItem(CharSequence title, Drawable icon) {
        mTitle = title;
    }

    public CharSequence getTitle() {
        return mTitle;
    }
}
