package com.xuexiang.xpage;

import com.xuexiang.xpage.base.XPageActivity;

/**
 * Stand-in for XPage's PageConfig, written for this app: the container activity that openNewPage
 * starts (XPageActivity unless set). Pages need no registration: they are found by their class.
 */
public class PageConfig {

    private static final PageConfig sInstance = new PageConfig();

    private Class<? extends XPageActivity> mContainActivityClazz = XPageActivity.class;

    public static PageConfig getInstance() {
        return sInstance;
    }

    public PageConfig setContainActivityClazz(Class<? extends XPageActivity> clazz) {
        mContainActivityClazz = clazz;
        return this;
    }

    public Class<? extends XPageActivity> getContainActivityClazz() {
        return mContainActivityClazz;
    }
}
