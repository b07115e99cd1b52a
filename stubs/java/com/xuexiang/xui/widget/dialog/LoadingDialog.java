package com.xuexiang.xui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xuexiang.xui.utils.DensityUtils;

/**
 * Stand-in for XUI's LoadingDialog, written for this app: a dialog with a spinner and a message,
 * built in code.
 */
public class LoadingDialog extends Dialog {

    private final TextView mMessageView;

    public LoadingDialog(Context context, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout frame = new LinearLayout(context);
        frame.setOrientation(LinearLayout.VERTICAL);
        frame.setGravity(Gravity.CENTER);
        int padding = DensityUtils.dp2px(20);
        frame.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(DensityUtils.dp2px(8));
        frame.setBackground(background);
        frame.addView(new ProgressBar(context));
        mMessageView = new TextView(context);
        mMessageView.setTextColor(Color.WHITE);
        mMessageView.setPadding(0, padding / 2, 0, 0);
        frame.addView(mMessageView);
        setContentView(frame);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        updateMessage(message);
    }

    public void updateMessage(String message) {
        mMessageView.setText(message);
        mMessageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
