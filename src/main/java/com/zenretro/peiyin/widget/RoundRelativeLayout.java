/*
 * RelativeLayout that clips its children's drawing, not its own background, to a rounded
 * rectangle. The static clipRound is shared with RadiusImageBanner.
 */
package com.zenretro.peiyin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.xuexiang.xui.utils.DensityUtils;

/**
 * 圆角RelativeLayout：子控件被裁剪在圆角矩形内
 */
public class RoundRelativeLayout extends RelativeLayout {

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        clipRound(canvas, this);
        super.dispatchDraw(canvas);
    }

    /**
     * Clips the canvas to the view's bounds with 8dp rounded corners.
     */
    static void clipRound(Canvas canvas, View view) {
        // dp2px converts 8dp for the current density, so density 3 gives 24px. The path is rebuilt
        // from the current size on every frame, so a resize needs no extra handling.
        float radius = DensityUtils.dp2px(8);
        Path path = new Path();
        path.addRoundRect(0, 0, view.getWidth(), view.getHeight(), radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
    }
}
