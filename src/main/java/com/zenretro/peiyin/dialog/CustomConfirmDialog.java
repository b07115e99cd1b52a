/*
 * Centered confirmation popup with an optional title, a message and one confirm button. There is
 * no static show helper here: callers construct CustomView with the texts, set the listener and
 * pass the view to XPopup themselves. onCreate applies the texts and wires the buttons; the close
 * icon only dismisses, while confirm reports true to the listener and then dismisses.
 */
package com.zenretro.peiyin.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.zenretro.peiyin.R;

public class CustomConfirmDialog {
    @SuppressLint("ViewConstructor")
    public static class CustomView extends CenterPopupView {
        private String title;
        private String content;
        private String confirmText;

        @Override
        protected void onCreate() {
            super.onCreate();
            TextView titleTv = findViewById(R.id.tv_title);
            TextView contentTv = findViewById(R.id.tv_content);
            ImageView closeBtn = findViewById(R.id.iv_cancel);
            TextView confirmTv = findViewById(R.id.tv_confirm);

            // An empty title hides the title view; title must not be null, because equals is
            // called on it.
            if  (title.equals("")) {
                titleTv.setVisibility(GONE);
            }
            titleTv.setText(title);
            contentTv.setText(content);
            confirmTv.setText(confirmText);

            closeBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            confirmTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setConfirmItemClickListener must have been called before the confirm button
                    // is tapped, since the listener is called before the popup closes.
                    listener.onConfirm(true);
                    dismiss();
                }
            });
        }

        /**
         * 点击事件监听
         */
        public interface ConfirmItemClickListener {
            void onConfirm(Boolean result);
        }


        /**
         * The texts are only stored here and applied in onCreate, when the layout views exist.
         */
        public CustomView(@NonNull Context context, String title, String content, String confirmText) {
            super(context);
            this.title = title;
            this.content = content;
            this.confirmText = confirmText;
        }



        private ConfirmItemClickListener listener;

        public void setConfirmItemClickListener(ConfirmItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.dialog_custom_confirm;
        }

    }
}
