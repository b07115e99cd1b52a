package com.alibaba.android.vlayout;

/**
 * Stand-in for vlayout's LayoutHelper, written for this app: tells how a delegate adapter's items
 * are laid out. The app's lists are laid out by RecyclerView's own layout managers (XUI
 * WidgetUtils sets them), so no layout work is left to the helpers here.
 */
public abstract class LayoutHelper {
}
