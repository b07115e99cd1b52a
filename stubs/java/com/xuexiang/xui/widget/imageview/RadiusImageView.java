package com.xuexiang.xui.widget.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stand-in for XUI's RadiusImageView, written for this app: an image view clipped to rounded
 * corners (app:riv_corner_radius) or to a circle (app:riv_is_circle), the two attributes declared
 * in res/values/xui_attrs.xml; without them it draws like a plain ImageView.
 */
public class RadiusImageView extends AppCompatImageView {

    private final Path mClip = new Path();
    private float mCornerRadius;
    private boolean mIsCircle;

    public RadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("riv_is_circle".equals(attrs.getAttributeName(i))) {
                mIsCircle = attrs.getAttributeBooleanValue(i, false);
            } else if ("riv_corner_radius".equals(attrs.getAttributeName(i))) {
                TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attrs.getAttributeNameResource(i)});
                mCornerRadius = a.getDimension(0, 0);
                a.recycle();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mIsCircle || mCornerRadius > 0) {
            mClip.reset();
            if (mIsCircle) {
                mClip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
            } else {
                mClip.addRoundRect(0, 0, getWidth(), getHeight(), mCornerRadius, mCornerRadius, Path.Direction.CW);
            }
            canvas.clipPath(mClip);
        }
        super.onDraw(canvas);
    }
}
