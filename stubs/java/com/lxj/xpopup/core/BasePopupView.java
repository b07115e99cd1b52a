package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Stand-in for XPopup's BasePopupView, written for this app: a full-window popup shown in a
 * translucent dialog over the current window. On the first show it inflates getImplLayoutId
 * (given a white background with popupInfo.borderRadius corners when the layout has none), places
 * it by the subclass's gravity over a dimmed shade and calls onCreate once. The back key and a tap
 * on the shade dismiss it as popupInfo says; dismissing calls onDismiss, and with
 * isDestroyOnDismiss also onDestroy, after which a later show builds it afresh. A popup kept for
 * showing again is destroyed (onDestroy) with the activity it was made for.
 */
public abstract class BasePopupView extends FrameLayout {

    public PopupInfo popupInfo = new PopupInfo();
    private Dialog mDialog;
    private final LifecycleEventObserver mActivityObserver = (source, event) -> {
        if (event == Lifecycle.Event.ON_DESTROY) {
            destroy();
        }
    };

    public BasePopupView(@NonNull Context context) {
        super(context);
    }

    protected abstract int getImplLayoutId();

    /**
     * Gravity of the popup's content in the window.
     */
    abstract int getPopupGravity();

    /**
     * Corner radii of the default background, as GradientDrawable.setCornerRadii takes them.
     */
    abstract float[] getCornerRadii(float radius);

    protected void onCreate() {
    }

    protected void onDismiss() {
    }

    public void onDestroy() {
    }

    View getPopupImplView() {
        return getChildAt(0);
    }

    public BasePopupView show() {
        if (mDialog == null) {
            View implView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            ((LayoutParams) implView.getLayoutParams()).gravity = getPopupGravity();
            if (implView.getBackground() == null) {
                GradientDrawable background = new GradientDrawable();
                background.setColor(Color.WHITE);
                background.setCornerRadii(getCornerRadii(popupInfo.borderRadius));
                implView.setBackground(background);
            }
            implView.setClickable(true);
            addView(implView);
            // The shade and content appear and vanish at once, unlike XPopup, which animates both
            // in and out and calls onDismiss only after the exit animation.
            setBackgroundColor(0x7F000000);
            setOnClickListener(v -> {
                if (popupInfo.isDismissOnTouchOutside) {
                    dismiss();
                }
            });
            onCreate();
            mDialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
            mDialog.setContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mDialog.setCancelable(popupInfo.isDismissOnBackPressed);
            mDialog.setOnDismissListener(dialog -> onDialogDismissed());
            if (getContext() instanceof LifecycleOwner) {
                ((LifecycleOwner) getContext()).getLifecycle().addObserver(mActivityObserver);
            }
        }
        mDialog.show();
        return this;
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private void onDialogDismissed() {
        onDismiss();
        if (popupInfo.isDestroyOnDismiss && mDialog != null) {
            destroy();
        }
    }

    private void destroy() {
        if (getContext() instanceof LifecycleOwner) {
            ((LifecycleOwner) getContext()).getLifecycle().removeObserver(mActivityObserver);
        }
        mDialog.setOnDismissListener(null);
        mDialog.dismiss();
        onDestroy();
        ((ViewGroup) getParent()).removeView(this);
        removeAllViews();
        mDialog = null;
    }
}
