package com.xuexiang.xui.widget.banner.widget.banner;

/**
 * Stand-in for XUI's BannerItem, written for this app: one banner page, its image and title.
 */
public class BannerItem {

    public String imgUrl;

    public String title;
}
