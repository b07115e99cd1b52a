package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

import androidx.annotation.NonNull;

/**
 * Stand-in for XPopup's CenterPopupView, written for this app: a popup in the middle of the window.
 */
public abstract class CenterPopupView extends BasePopupView {

    public CenterPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    int getPopupGravity() {
        return Gravity.CENTER;
    }

    @Override
    float[] getCornerRadii(float r) {
        return new float[]{r, r, r, r, r, r, r, r};
    }
}
