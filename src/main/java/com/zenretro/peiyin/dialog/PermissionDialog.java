/*
 * Shows a centred tip that explains why a permission is needed, then requests it when the user
 * taps the open button. show disables back press, outside touch and drag, so only the close icon
 * or the open button end the popup. CustomView.onCreate fills in the title, the message and an
 * optional icon. The open button dismisses first, then asks XXPermissions for the permission. Each
 * denial callback reads and then overwrites an MMKV flag keyed by permission to decide whether to
 * send the user to the system settings page.
 */
package com.zenretro.peiyin.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.zenretro.peiyin.R;
import com.zenretro.peiyin.utils.MMKVUtils;
import com.xuexiang.xaop.logger.XLogger;

import java.util.List;

public class PermissionDialog {
    public static void show(
            Context context,
            String title, String message, String permission, int iconRes) {

        new XPopup.Builder(context)
                .borderRadius(5f)
                .isDestroyOnDismiss(true)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .enableDrag(false)
                .asCustom(new CustomView(context,
                        title, message, permission, iconRes))
                .show();
    }

    public static class CustomView extends CenterPopupView {

        private String title;
        private String message;
        private String permission;
        private int iconRes;
        private Context context;

        public CustomView(@NonNull Context context, String title,
                          String message, String permission, int iconRes) {
            super(context);
            this.context = context;
            this.title = title;
            this.message = message;
            this.iconRes = iconRes;
            this.permission = permission;
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.dialog_permission_tips;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            ImageView iv_tips_photo = findViewById(R.id.iv_tips_photo);
            TextView tv_tips_title = findViewById(R.id.tv_tips_title);
            TextView tv_tips_content = findViewById(R.id.tv_tips_content);
            tv_tips_title.setText(title);
            tv_tips_content.setText(message);
            // A zero or negative iconRes leaves the image view as the layout declared it.
            if (iconRes > 0) {
                iv_tips_photo.setVisibility(VISIBLE);
                iv_tips_photo.setImageResource(iconRes);
            }

            findViewById(R.id.iv_tips_close).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            findViewById(R.id.tv_tips_open).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    XLogger.dTag("XXPermissions",""+permission);
                    // The overlay and camera cases differ from default only in what they request;
                    // all three dismiss first and share the same denial logic.
                    switch (permission) {
                        case Permission.SYSTEM_ALERT_WINDOW:
                            // Dismissing before the request means the tip is already gone when the
                            // system prompt appears.
                            dismiss();
                            XXPermissions.with(context).permission(Permission.SYSTEM_ALERT_WINDOW).unchecked()
                                    .request(new OnPermissionCallback() {
                                        @Override
                                        public void onGranted(List<String> permissions, boolean all) {

                                        }

                                        @Override
                                        public void onDenied(List<String> permissions, boolean never) {
                                            // The settings page opens only if the previous denial
                                            // was recorded as permanent. For example, a first
                                            // permanent denial finds false, so there is no
                                            // redirect, and stores true; the next denial reads
                                            // that true and calls startPermissionActivity.
                                            if (MMKVUtils.getBoolean(Permission.SYSTEM_ALERT_WINDOW, false)) {
                                                XXPermissions.startPermissionActivity(context, permission);
                                            }
                                            // The current never value replaces the flag, so a
                                            // later non-permanent denial clears the redirect
                                            // again.
                                            MMKVUtils.putBoolean(Permission.SYSTEM_ALERT_WINDOW, never);
                                        }
                                    });
                            break;
                        case Permission.CAMERA:
                            dismiss();
                            // Write storage is requested along with the camera, but the flag is
                            // keyed by CAMERA alone.
                            XXPermissions.with(context).permission(Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE)
                                    .unchecked()
                                    .request(new OnPermissionCallback() {
                                        @Override
                                        public void onGranted(List<String> permissions, boolean all) {

                                        }

                                        @Override
                                        public void onDenied(List<String> permissions, boolean never) {
                                            if (MMKVUtils.getBoolean(Permission.CAMERA, false)) {
                                                // permission equals CAMERA in this case, so the
                                                // settings page opens for the camera permission.
                                                XXPermissions.startPermissionActivity(context, permission);
                                            }
                                            MMKVUtils.putBoolean(Permission.CAMERA, never);
                                        }
                                    });
                            break;
                        default:
                            dismiss();
                            XLogger.d("PermissionDialog DEFAULT "+permission);
                            XLogger.d("PermissionDialog "+permission);
                            // The caller's string serves both as the requested permission and as
                            // the MMKV key.
                            XXPermissions.with(context).permission(permission)
                                    .unchecked()
                                    .request(new OnPermissionCallback() {
                                        @Override
                                        public void onGranted(List<String> permissions, boolean all) {

                                        }

                                        @Override
                                        public void onDenied(List<String> permissions, boolean never) {
                                            XLogger.dTag("XXPermissions", "never " + never);
                                            if (MMKVUtils.getBoolean(permission, false)) {
                                                XXPermissions.startPermissionActivity(context, permission);
                                            }
                                            MMKVUtils.putBoolean(permission, never);
                                        }
                                    });
                            break;
                    }

                }
            });
        }

    }
}
