package com.zenretro.peiyin.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.interfaces.OnCallbackListener;
import com.luck.picture.lib.utils.ActivityCompatHelper;
import com.zenretro.peiyin.R;

public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    private GlideEngine() {

    }

    /**
     * Lazily creates the one shared instance on first call. Later calls return that same object.
     */
    public static GlideEngine getInstance() {
        if (instance == null) {
            synchronized (GlideEngine.class) {
                if (instance == null) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    /**
     * 加载图片
     *
     * @param context 上下文
     * @param url     资源url
     * @param imageView 图片承载控件
     */
    @Override
    public void O000O0O00OO0O0OOO0O(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Returns without loading when the ActivityCompatHelper check on the context fails.
        if (!ActivityCompatHelper.O000O0O00OO0O0OOO0O(context)) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 控制该上下文的Glide请求
     *
     * @param context 上下文
     */
    @Override
    public void O000O0O00OO0O0OOOO0(Context context) {
        Glide.with(context).O000O0O0O0O0OO0O0OO();
    }

    /**
     * 控制该上下文的Glide请求
     *
     * @param context 上下文
     */
    @Override
    public void O000O0O00OO0OO0O0OO(Context context) {
        Glide.with(context).O000O0O0O0O0OO0OO0O();
    }

    /**
     * 获取Bitmap
     *
     * @param context  上下文
     * @param url      资源url
     * @param maxWidth  图片宽
     * @param maxHeight 图片高
     * @param callback 图片加载回调
     */
    @Override
    public void O000O0O00OO0OO0OO0O(@NonNull Context context, @NonNull String url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> callback) {
        if (!ActivityCompatHelper.O000O0O00OO0O0OOO0O(context)) {
            return;
        }
        // override caps the decoded bitmap at maxWidth by maxHeight.
        Glide.with(context)
                .asBitmap()
                .override(maxWidth, maxHeight)
                .load(url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void O000O0O00OO0O0OOOO0(@Nullable Drawable placeholder) {
                        if (callback != null) {
                            callback.O000O0O00OO0O0OOO0O(null);
                        }
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // A null callback means the loaded bitmap is dropped.
                        if (callback != null) {
                            callback.O000O0O00OO0O0OOO0O(resource);
                        }
                    }

                    @Override
                    public void O000O0O00OOO0O0OOO0(@Nullable Drawable placeholder) {
                    }

                });
    }

    /**
     * 加载180x180的圆角图片
     *
     * @param context 上下文
     * @param url     图片路径
     * @param imageView 承载图片ImageView
     */
    @Override
    public void O000O0O00OO0OO0OOO0(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        if (!ActivityCompatHelper.O000O0O00OO0O0OOO0O(context)) {
            return;
        }
        // CenterCrop runs before RoundedCorners(8), so the corners are cut on the cropped 180x180
        // square.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .O000O0O0OO0O0O0OO0O(0.5f)
                .O000O0O0OO0OO00OO0O(new CenterCrop(), new RoundedCorners(8))
                .O000O0O0O0OOOO0O00O(R.drawable.ps_image_placeholder)
                .into(imageView);
    }

    /**
     * 加载200x200的图片
     *
     * @param context 上下文
     * @param url     图片path
     * @param imageView 承载图片ImageView
     */
    @Override
    public void O000O0O00OO0OOO0O0O(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        if (!ActivityCompatHelper.O000O0O00OO0O0OOO0O(context)) {
            return;
        }
        // Same placeholder as the rounded variant, but the image is sized to 200x200.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .O000O0O00OO0OO0O0OO()
                .O000O0O0O0OOOO0O00O(R.drawable.ps_image_placeholder)
                .into(imageView);
    }

}
