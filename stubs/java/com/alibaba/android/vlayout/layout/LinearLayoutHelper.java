package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

/**
 * Stand-in for vlayout's LinearLayoutHelper, written for this app: items one under another, which
 * is what the LinearLayoutManager the app's lists use does.
 */
public class LinearLayoutHelper extends LayoutHelper {
}
