/*
 * Shows a popup for a phone number and its SMS code and reports whether the server accepted them.
 * showWithPhone builds a fresh CustomView, stores it in the static field and shows it through
 * XPopup; callers then fetch it with getCustomView to register a ConfirmItemClickListener. Inside
 * the view, the send button posts the phone to sendCode. The confirm button posts phone and code
 * to verifyCode or bindPhone, chosen by the title.
 */
package com.zenretro.peiyin.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.zenretro.peiyin.R;
import com.zenretro.peiyin.core.http.api.ApiService;
import com.zenretro.peiyin.core.http.subscriber.NoTipRequestSubscriber;
import com.zenretro.peiyin.utils.XToastUtils;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.request.CustomRequest;

/**
 * Centered popup for a phone number and its SMS code: titled "验证" it checks the code of the
 * given (bound) phone, otherwise it binds the phone entered. The result goes to the confirm
 * listener.
 */
public class PhoneDialog {
    /**
     * Only the last popup shown is kept here; an earlier view is no longer reachable through
     * getCustomView once another is shown.
     */
    private static CustomView customView;

    public static CustomView getCustomView() {
        return customView;
    }

    public static void show(Context context, String title) {
        // An empty phone leaves the number field editable, so this form is for entering a new
        // number.
        showWithPhone(context, title, "");
    }

    /**
     * Each call replaces the view that getCustomView returns, where callers set the listener.
     */
    public static void showWithPhone(Context context, String title, String phone) {
        customView = new CustomView(context, title, phone);
        // Touching outside never dismisses, so the popup closes only through cancel or a
        // successful confirm.
        new XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(false)
                .asCustom(customView)
                .show();
    }

    @SuppressLint("ViewConstructor")
    public static class CustomView extends CenterPopupView {
        private final String title;
        private final String phone;
        /**
         * One request object per popup, shared by the send and confirm calls.
         */
        private final CustomRequest request = XHttp.custom();
        private ConfirmItemClickListener confirmListener;

        public interface ConfirmItemClickListener {
            void onConfirm(Boolean isOk);
        }

        public CustomView(@NonNull Context context, String title, String phone) {
            super(context);
            this.title = title;
            this.phone = phone;
        }

        public void setConfirmItemClickListener(ConfirmItemClickListener listener) {
            confirmListener = listener;
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.dialog_phone;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            TextView titleTv = findViewById(R.id.tv_title);
            EditText phoneEt = findViewById(R.id.et_phone);
            EditText codeEt = findViewById(R.id.et_code);
            titleTv.setText(title);
            // A phone to verify is shown as it is and cannot be changed.
            phoneEt.setText(phone);
            phoneEt.setEnabled(phone.isEmpty());
            // The text is read at click time, so the number sent is whatever the field holds then,
            // not necessarily the value passed in.
            findViewById(R.id.tv_send).setOnClickListener(v -> sendCode(phoneEt.getText().toString()));
            findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
            findViewById(R.id.tv_confirm).setOnClickListener(v -> confirm(phoneEt.getText().toString(), codeEt.getText().toString()));
        }

        @SuppressLint("CheckResult")
        private void sendCode(String phoneNumber) {
            JsonObject params = new JsonObject();
            params.addProperty("phone", phoneNumber);
            request.apiCall(request.create(ApiService.ISms.class).sendCode(params)).subscribeWith(new NoTipRequestSubscriber<Object>() {
                @Override
                public void onError(ApiException e) {
                    XToastUtils.toast(e.getMessage());
                }

                @Override
                public void onSuccess(Object response) {
                    XToastUtils.toast("验证码已发送");
                }
            });
        }

        @SuppressLint("CheckResult")
        private void confirm(String phoneNumber, String code) {
            JsonObject params = new JsonObject();
            params.addProperty("phone", phoneNumber);
            params.addProperty("code", code);
            ApiService.ISms sms = request.create(ApiService.ISms.class);
            // Only an exact title of "验证" selects verifyCode. Any other title calls bindPhone with
            // the same phone and code fields.
            request.apiCall("验证".equals(title) ? sms.verifyCode(params) : sms.bindPhone(params)).subscribeWith(new NoTipRequestSubscriber<Object>() {
                @Override
                public void onError(ApiException e) {
                    XToastUtils.toast(e.getMessage());
                    // A failure keeps the popup open, so the user can resend or retype, and tells
                    // the listener false.
                    confirmListener.onConfirm(false);
                }

                @Override
                public void onSuccess(Object response) {
                    // On success the popup is dismissed first, then the listener hears true.
                    dismiss();
                    confirmListener.onConfirm(true);
                }
            });
        }
    }
}
