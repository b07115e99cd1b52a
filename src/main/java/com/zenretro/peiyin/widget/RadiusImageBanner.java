/*
 * Image banner whose drawing is clipped to the same 8dp rounded rectangle that RoundRelativeLayout
 * uses.
 */
package com.zenretro.peiyin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.xuexiang.xui.widget.banner.widget.banner.base.BaseImageBanner;

/**
 * 圆角图片轮播
 */
public class RadiusImageBanner extends BaseImageBanner<RadiusImageBanner> {

    public RadiusImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Clipping before super.dispatchDraw makes every page drawn afterwards stay inside the
        // rounded corners.
        RoundRelativeLayout.clipRound(canvas, this);
        super.dispatchDraw(canvas);
    }
}
