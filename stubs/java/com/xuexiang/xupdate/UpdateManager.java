package com.xuexiang.xupdate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for XUpdate's UpdateManager, written for this app: its Builder's update() asks the
 * update URL with the app's version code and package, reads the answer in XUpdate's default JSON
 * form (Code, UpdateStatus, VersionCode, VersionName, ModifyContent, DownloadUrl) and, for a newer
 * version, offers it in a dialog whose upgrade button hands the download URL to the device.
 */
public final class UpdateManager {

    private UpdateManager() {
    }

    public static class Builder {

        private final Context mContext;
        private String mUpdateUrl;

        Builder(Context context) {
            mContext = context;
        }

        public Builder updateUrl(String updateUrl) {
            mUpdateUrl = updateUrl;
            return this;
        }

        public void update() {
            int versionCode;
            try {
                versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
            HttpUrl url = HttpUrl.get(mUpdateUrl).newBuilder()
                    .addQueryParameter("versionCode", String.valueOf(versionCode))
                    .addQueryParameter("appKey", mContext.getPackageName()).build();
            new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.w("XUpdate", "update check failed", e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    JsonObject info = JsonParser.parseString(response.body().string()).getAsJsonObject();
                    if (info.get("Code").getAsInt() == 0 && info.get("UpdateStatus").getAsInt() != 0
                            && info.get("VersionCode").getAsInt() > versionCode) {
                        new Handler(Looper.getMainLooper()).post(() -> offer(info));
                    }
                }
            });
        }

        private void offer(JsonObject info) {
            Uri download = Uri.parse(info.get("DownloadUrl").getAsString());
            // Unlike XUpdate, which downloads and installs the new APK itself, the upgrade button
            // here only opens the download URL with ACTION_VIEW and leaves the download to
            // whatever app handles that URL on the device.
            new AlertDialog.Builder(mContext)
                    .setTitle("是否升级到" + info.get("VersionName").getAsString() + "版本？")
                    .setMessage(info.get("ModifyContent").getAsString())
                    .setPositiveButton("升级", (dialog, which) -> mContext.startActivity(new Intent(Intent.ACTION_VIEW, download)))
                    .setNegativeButton("取消", null)
                    .show();
        }
    }
}
