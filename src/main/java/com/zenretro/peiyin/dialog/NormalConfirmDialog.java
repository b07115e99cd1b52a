/*
 * Centered two-button confirmation popup whose buttons only report to listeners. showNormalConfirm
 * builds a CustomView, keeps it in a static field and shows it with back press, outside touch and
 * dragging all disabled. onCreate fills the title, message and optional button labels, and wires
 * cancel and confirm to their separate listeners, which are set through getDialogView after
 * showing. Neither button dismisses the popup, so a listener or other caller has to dismiss it.
 */
package com.zenretro.peiyin.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.zenretro.peiyin.R;

import java.util.ArrayList;
import java.util.List;

public class NormalConfirmDialog {
    /**
     * Holds the popup from the latest showNormalConfirm call, which is how callers set listeners
     * and later dismiss it; each call replaces it.
     */
    private static CustomView dialogView;

    public static CustomView getDialogView() {
        return dialogView;
    }
    public static void showNormalConfirm(Context context, String title, String content,List<String> buttonTexts) {
        dialogView = new CustomView(context, title, content, buttonTexts);
        new XPopup.Builder(context)
                .borderRadius(5f)
                .isDestroyOnDismiss(true)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .enableDrag(false)
                .asCustom(dialogView)
                .show();
    }

    @SuppressLint("ViewConstructor")
    public static class CustomView extends CenterPopupView {
        private final String title;
        private final String content;
        /**
         * The empty list is replaced by the constructor argument.
         */
        private List<String> buttonTexts = new ArrayList<>();

        public CustomView(@NonNull Context context, String title, String content,List<String> buttonTexts) {
            super(context);
            this.title = title;
            this.content = content;
            this.buttonTexts = buttonTexts;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            TextView titleTv = findViewById(R.id.tv_tips_title);
            TextView contentMsgTv = findViewById(R.id.tv_tips_content);
            TextView cancelBtn = findViewById(R.id.tv_cancel);
            TextView confirmBtn = findViewById(R.id.tv_confirm);

            titleTv.setText(title);
            contentMsgTv.setText(content);
            // An empty list keeps the labels from the layout; a non-empty list must hold at least
            // two entries, index 0 for cancel and index 1 for confirm.
            if (buttonTexts.size() > 0) {
                cancelBtn.setText(buttonTexts.get(0));
                confirmBtn.setText(buttonTexts.get(1));
            }
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both setCancelListener and setConfirmListener need to be called before the
                    // buttons are tapped, since each click calls its listener with true and does
                    // nothing else.
                    cancelListener.onCancel(true);
                }
            });
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmListener.onConfirm(true);
                }
            });
        }



        @Override
        protected int getImplLayoutId() {
            return R.layout.dialog_normal_confirm;
        }

        public interface CancelItemClickListener {
            void onCancel(Boolean result);
        }

        public interface ConfirmItemClickListener {
            void onConfirm(Boolean result);
        }

        private ConfirmItemClickListener confirmListener;
        private CancelItemClickListener cancelListener;

        public void setCancelListener(CancelItemClickListener listener) {
            this.cancelListener = listener;
        }

        public void setConfirmListener(ConfirmItemClickListener listener) {
            this.confirmListener = listener;
        }
    }
}
