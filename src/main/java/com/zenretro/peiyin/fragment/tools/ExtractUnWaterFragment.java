/*
 * Removes watermarks by running a server task and polling it. The start button posts the link
 * through the inherited extract helper, reads the task id, and starts RxJavaUtils.polling, which
 * calls queryVideo on each tick with the same loading dialog. The first terminal status disposes
 * the poll, dismisses the dialog, and either plays the clean video and stores videoUrl or shows
 * the server's message. The local-layout button then downloads videoUrl into DCIM/Camera. polling
 * and videoUrl are the state shared between these steps.
 */
package com.zenretro.peiyin.fragment.tools;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.jzvd.Jzvd;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.zenretro.peiyin.R;
import com.zenretro.peiyin.core.http.api.ApiService;
import com.zenretro.peiyin.core.http.entity.Configure;
import com.zenretro.peiyin.core.http.entity.ExtractVideo;
import com.zenretro.peiyin.core.http.entity.ExtractVideoInfo;
import com.zenretro.peiyin.core.http.subscriber.NoTipRequestSubscriber;
import com.zenretro.peiyin.databinding.FragmentExtractVideoBinding;
import com.zenretro.peiyin.dialog.PermissionDialog;
import com.zenretro.peiyin.utils.BaseUtils;
import com.zenretro.peiyin.utils.MMKVUtils;
import com.zenretro.peiyin.utils.XToastUtils;
import com.xuexiang.rxutil2.rxjava.RxJavaUtils;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.callback.DownloadProgressCallBack;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.dialog.LoadingDialog;
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog;

import java.io.File;

import io.reactivex.disposables.Disposable;

/**
 * 视频去水印：分享链接提交去水印任务，轮询到完成后播放无水印视频，可复制链接、下载
 */
@Page(anim = CoreAnim.slide, name = "视频去水印")
public class ExtractUnWaterFragment extends ToolFragment<FragmentExtractVideoBinding> {

    /**
     * Holds the current poll. Its disposed state is the flag every pending response checks, so
     * only the first terminal reply acts.
     */
    private Disposable polling;
    /**
     * Set only when a task finishes successfully; downloadVideo reads it.
     */
    private String videoUrl;

    @Override
    @NonNull
    protected FragmentExtractVideoBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentExtractVideoBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initViews() {
        // The hint comes from the cached global config and is rendered as HTML.
        Configure configure = new Gson().fromJson(MMKVUtils.getString("globl_config_info", null), Configure.class);
        binding.tabLayout.setVisibility(View.GONE);
        binding.etShareUrl.setHint(Html.fromHtml(configure.getDefaultTips().getWater()));
        ((TextView) findViewById(R.id.btn_bt_poup)).setText("去除水印");
        ((TextView) findViewById(R.id.btn_reslut_copy)).setText("复制链接");
        ((TextView) findViewById(R.id.local_btn_extract)).setText("下载视频");
        // Repurposes the local-file section as the player and download area: the clear button,
        // help text and add area are hidden.
        findViewById(R.id.local_btn_clear).setVisibility(View.GONE);
        binding.extractLocalHelpLink.setVisibility(View.GONE);
        binding.llExtractLocalAdd.setVisibility(View.GONE);
        binding.localVideoLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        listen(this::onViewCliked, R.id.btn_bt_poup, R.id.btn_bt_clear, R.id.btn_reslut_copy, R.id.local_btn_extract);
    }

    @Override
    public void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onDestroyView() {
        Jzvd.releaseAllVideos();
        // Stops polling when the view goes away so ticks stop issuing requests.
        if (polling != null) {
            polling.dispose();
        }
        super.onDestroyView();
    }

    @SuppressLint("NonConstantResourceId")
    public void onViewCliked(View clickView) {
        switch (clickView.getId()) {
            case R.id.btn_bt_poup:
                String link = shareLink(binding.etShareUrl);
                if (link != null) {
                    extract("视频去水印中...", ApiService.IExtract::extractWater, "videoUrl", link, (dialog, data) -> {
                        long tid = new Gson().fromJson(data, ExtractVideo.class).getTid();
                        // A new extraction replaces polling. The loading dialog stays open across
                        // ticks until queryVideo dismisses it.
                        polling = RxJavaUtils.polling(1L, aLong -> queryVideo(tid, dialog));
                    });
                }
                break;
            case R.id.btn_reslut_copy:
                copy(binding.resultText.getText());
                break;
            case R.id.btn_bt_clear:
                binding.etShareUrl.setText("");
                binding.resultText.setText("");
                binding.resultLayout.setVisibility(View.GONE);
                binding.localLayout.setVisibility(View.GONE);
                Jzvd.releaseAllVideos();
                break;
            case R.id.local_btn_extract:
                downloadVideo();
                break;
        }
    }

    /**
     * 任务状态：0 处理中，1 完成，2 失败（message为原因）
     */
    @SuppressLint("CheckResult")
    private void queryVideo(long tid, LoadingDialog dialog) {
        request.apiCall(request.create(ApiService.IExtract.class).getVideo(tid))
                .subscribeWith(new NoTipRequestSubscriber<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        // Only the first error while polling is live dismisses the dialog and
                        // toasts; errors arriving after disposal are ignored.
                        if (!polling.isDisposed()) {
                            polling.dispose();
                            dialog.dismiss();
                            XToastUtils.toast(e.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(Object object) {
                        JsonObject task = new Gson().toJsonTree(object).getAsJsonObject();
                        // Status 0 means the task is still running, so polling continues. Replies
                        // that arrive after disposal are dropped.
                        if (polling.isDisposed() || task.get("status").getAsInt() == 0) {
                            return;
                        }
                        // Disposed before any UI work so overlapping replies hit the guard above.
                        polling.dispose();
                        dialog.dismiss();
                        if (task.get("status").getAsInt() == 1) {
                            // The same task object is parsed again as ExtractVideoInfo to read the
                            // video URL.
                            videoUrl = new Gson().fromJson(task, ExtractVideoInfo.class).getVideo();
                            binding.resultLayout.setVisibility(View.VISIBLE);
                            binding.resultText.setText(videoUrl);
                            binding.localLayout.setVisibility(View.VISIBLE);
                            BaseUtils.loadVideo(binding.jzVideo, videoUrl, 200, null);
                        } else {
                            XToastUtils.toast(task.get("message").getAsString());
                        }
                    }
                });
    }

    private void downloadVideo() {
        // Without permission only the dialog is shown; the user must tap download again.
        if (!XXPermissions.isGranted(getContext(), Permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionDialog.show(getContext(), "设备存储写入权限", "需要您授权设备写入权限，以便将视频保存至本地",
                    Permission.WRITE_EXTERNAL_STORAGE, R.mipmap.ic_per_nomal);
            return;
        }
        MiniLoadingDialog loadingDialog = WidgetUtils.getMiniLoadingDialog(getContext(), "下载中...");
        // The file name is the URL part after the last '/'; for example ".../res/v12.mp4" is saved
        // as "v12.mp4".
        XHttp.downLoad(videoUrl).savePath(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/")
                .saveName(videoUrl.substring(videoUrl.lastIndexOf('/') + 1))
                .execute(new DownloadProgressCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        loadingDialog.dismiss();
                        XToastUtils.toast("下载失败");
                    }

                    // Progress is ignored; only the mini loading dialog indicates activity.
                    @Override
                    public void update(long downloadedSize, long totalSize, boolean done) {

                    }

                    @Override
                    public void onStart() {
                        loadingDialog.show();
                    }

                    @Override
                    public void onComplete(String path) {
                        loadingDialog.dismiss();
                        XToastUtils.toast("保存至：" + path);
                        // 通知媒体库，相册中可见
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(new File(path)));
                        getContext().sendBroadcast(intent);
                    }
                });
    }
}
