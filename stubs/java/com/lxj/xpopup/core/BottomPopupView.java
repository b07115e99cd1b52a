package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

/**
 * Stand-in for XPopup's BottomPopupView, written for this app: a popup along the bottom of the
 * window, rounded at its top corners. With enableDrag it follows a downward drag and is dismissed
 * when let go below a third of its height (else it springs back).
 */
public abstract class BottomPopupView extends BasePopupView {

    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public BottomPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    int getPopupGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    float[] getCornerRadii(float r) {
        return new float[]{r, r, r, r, 0, 0, 0, 0};
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!popupInfo.enableDrag) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getRawX();
            mDownY = event.getRawY();
            mDragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = event.getRawY() - mDownY;
            mDragging = dy > ViewConfiguration.get(getContext()).getScaledTouchSlop() && dy > Math.abs(event.getRawX() - mDownX);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mDragging) {
            return super.onTouchEvent(event);
        }
        View implView = getPopupImplView();
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            implView.setTranslationY(Math.max(0, event.getRawY() - mDownY));
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            mDragging = false;
            if (implView.getTranslationY() > implView.getHeight() / 3f) {
                dismiss();
            } else {
                implView.animate().translationY(0);
            }
        }
        return true;
    }
}
