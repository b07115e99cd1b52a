package com.xuexiang.xui.widget.dialog;

import android.content.Context;

/**
 * Stand-in for XUI's MiniLoadingDialog, written for this app: the same spinner-and-message dialog
 * as LoadingDialog.
 */
public class MiniLoadingDialog extends LoadingDialog {

    public MiniLoadingDialog(Context context, String message) {
        super(context, message);
    }
}
