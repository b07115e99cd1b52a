package com.xuexiang.xui.widget.imageview;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Stand-in for XUI's ImageLoader, written for this app: loads an image (URL, URI, file or
 * resource) into a view with Glide.
 */
public class ImageLoader {

    private static final ImageLoader sInstance = new ImageLoader();

    public static ImageLoader get() {
        return sInstance;
    }

    public void loadImage(ImageView imageView, Object path) {
        Glide.with(imageView).load(path).into(imageView);
    }
}
