/*
 * Adapts Glide to the picture selector's ImageEngine through one shared instance: each load method
 * first drops the request when ActivityCompatHelper rejects the context, then builds a Glide
 * request bound to that context with its own size, crop and placeholder settings. Pause and resume
 * act on every Glide request tied to the given context.
 */
package com.zenretro.peiyin.utils.image;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.utils.ActivityCompatHelper;
import com.zenretro.peiyin.R;

public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    private GlideEngine() {

    }

    public static GlideEngine getInstance() {
        // Double-checked lock: the outer test skips synchronizing once the instance exists, and
        // the inner test stops two racing threads from both constructing it.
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
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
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
    public void pauseRequests(Context context) {
        Glide.with(context).pauseRequests();
    }

    /**
     * 控制该上下文的Glide请求
     *
     * @param context 上下文
     */
    @Override
    public void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }

    /**
     * 加载指定大小的图片
     *
     * @param context  上下文
     * @param imageView 图片承载控件
     * @param url      资源url
     * @param maxWidth  图片宽
     * @param maxHeight 图片高
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull ImageView imageView, @NonNull String url, int maxWidth, int maxHeight) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // asBitmap decodes a single still frame, so an animated source shows only its first frame;
        // override makes maxWidth by maxHeight the decode size in place of the view's own size.
        Glide.with(context)
                .asBitmap()
                .override(maxWidth, maxHeight)
                .load(url)
                .into(imageView);
    }

    /**
     * 加载180x180的圆角图片
     *
     * @param context 上下文
     * @param url     图片路径
     * @param imageView 承载图片ImageView
     */
    @Override
    public void loadAlbumCover(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // sizeMultiplier halves the 180 by 180 target, so the bitmap decodes at about 90 by 90;
        // CenterCrop then runs before the 8-pixel RoundedCorners, so the corners are cut from the
        // square crop.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .sizeMultiplier(0.5f)
                .transform(new CenterCrop(), new RoundedCorners(8))
                .placeholder(R.drawable.ps_image_placeholder)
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
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // Unlike the album cover, there is no multiplier or rounding: the image is center-cropped
        // to 200 by 200, and the placeholder shows until it loads.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .placeholder(R.drawable.ps_image_placeholder)
                .into(imageView);
    }

}
