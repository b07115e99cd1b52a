/*
 * Reuses the video-extraction layout in local-file mode to save a re-muxed copy of a picked video.
 * A tap on the add area checks storage permission, opens a single-video picker and stores the
 * chosen path in localVideoPath, which the preview, clear and modify buttons all share. The modify
 * button runs changeMd5: ffmpeg and both hash computations run on an IO thread, then the UI thread
 * shows the text or a failure toast. Every button first passes through canUse.
 */
package com.zenretro.peiyin.fragment.tools;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.jzvd.Jzvd;

import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.zenretro.peiyin.R;
import com.zenretro.peiyin.core.http.GlobalRequest;
import com.zenretro.peiyin.databinding.FragmentExtractVideoBinding;
import com.zenretro.peiyin.dialog.PermissionDialog;
import com.zenretro.peiyin.utils.BaseUtils;
import com.zenretro.peiyin.utils.XToastUtils;
import com.zenretro.peiyin.utils.encryption.MD5Utils;
import com.zenretro.peiyin.utils.image.GlideEngine;
import com.zenretro.peiyin.utils.media.FFmpegCmd;
import com.xuexiang.rxutil2.rxjava.RxJavaUtils;
import com.xuexiang.rxutil2.rxjava.task.RxAsyncTask;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.dialog.LoadingDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * 修改视频MD5：本地视频换一个元数据重新封装（不重新编码），另存一份MD5不同的视频
 */
@Page(anim = CoreAnim.slide, name = "修改视频MD5")
public class ExtractMd5Fragment extends ToolFragment<FragmentExtractVideoBinding> {

    /**
     * Empty string means no video chosen. Clear resets it to that, and the modify button refuses
     * while it is empty.
     */
    private String localVideoPath = "";

    @Override
    @NonNull
    protected FragmentExtractVideoBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentExtractVideoBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initViews() {
        // Hides the tab and link modes so only the local-file picker area is shown.
        binding.tabLayout.setVisibility(View.GONE);
        binding.linkLayout.setVisibility(View.GONE);
        binding.localLayout.setVisibility(View.VISIBLE);
        binding.extractLocalHelpLink.setText("点击下方+号上传本地视频，生成MD5不同的新视频");
        ((TextView) findViewById(R.id.local_btn_extract)).setText("修改MD5");
        ((TextView) findViewById(R.id.btn_reslut_copy)).setText("复制");
    }

    @Override
    protected void initListeners() {
        // All four buttons go to onViewCliked, which checks canUse before acting.
        listen(this::onViewCliked, R.id.ll_extract_local_add, R.id.local_btn_clear, R.id.local_btn_extract, R.id.btn_reslut_copy);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases all player instances when the page leaves the foreground so playback does not
        // continue.
        Jzvd.releaseAllVideos();
    }

    @SuppressLint("NonConstantResourceId")
    public void onViewCliked(View clickView) {
        if (!canUse()) {
            return;
        }
        switch (clickView.getId()) {
            case R.id.ll_extract_local_add:
                // Without write permission only the permission dialog is shown; the picker does
                // not open, so the user must tap again after granting.
                if (!XXPermissions.isGranted(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    PermissionDialog.show(getContext(), "读写设备上的照片及文件", "修改视频MD5需要您授权设备文件及照片读写权限，便于读取您本地视频和保存新视频", "android.permission.WRITE_EXTERNAL_STORAGE", R.mipmap.ic_per_nomal);
                } else {
                    PictureSelector.create(this)
                            .openGallery(SelectMimeType.ofVideo())
                            .setImageEngine(GlideEngine.getInstance())
                            .isPreviewVideo(true)
                            .isDisplayCamera(false)
                            .setSelectionMode(SelectModeConfig.SINGLE)
                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    // Single-selection mode means the result holds one item. Its
                                    // real file path is what ffmpeg later reads.
                                    localVideoPath = result.get(0).getRealPath();
                                    binding.localVideoLayout.setVisibility(View.VISIBLE);
                                    binding.llExtractLocalAdd.setVisibility(View.GONE);
                                    BaseUtils.loadVideo(binding.jzVideo, localVideoPath, 200, null);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
                break;
            case R.id.local_btn_clear:
                binding.llExtractLocalAdd.setVisibility(View.VISIBLE);
                binding.localVideoLayout.setVisibility(View.GONE);
                binding.resultLayout.setVisibility(View.GONE);
                // Empty arguments detach the previous video from the player.
                binding.jzVideo.setUp("", "");
                localVideoPath = "";
                break;
            case R.id.local_btn_extract:
                if (localVideoPath.equals("")) {
                    XToastUtils.toast("请先添加视频");
                } else {
                    changeMd5(localVideoPath);
                }
                break;
            case R.id.btn_reslut_copy:
                copy(binding.resultText.getText());
                break;
        }
    }

    /**
     * ffmpeg复制全部音视频流、写入新的注释元数据，新视频存到相册目录
     */
    private void changeMd5(String videoPath) {
        // The loading dialog stays up until doInUIThread runs, whatever the outcome.
        LoadingDialog dialog = WidgetUtils.getLoadingDialog(getContext(), "MD5修改中...");
        dialog.show();
        RxJavaUtils.executeAsyncTask(new RxAsyncTask<Object, String>(null) {
            @Override
            public String doInIOThread(Object param) {
                File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/");
                dir.mkdirs();
                // The name is "MD5_", the current milliseconds and the source extension including
                // its dot. For example, "/sdcard/v/clip.mp4" gives "MD5_<millis>.mp4" in
                // DCIM/Camera.
                File output = new File(dir, "MD5_" + System.currentTimeMillis() + videoPath.substring(videoPath.lastIndexOf('.')));
                // "-map 0" keeps every stream and "-c copy" skips re-encoding. Only the new
                // comment metadata changes the bytes, which is enough to change the file hash.
                // "-y" overwrites an existing output.
                String[] command = {"ffmpeg", "-y", "-i", videoPath, "-map", "0", "-c", "copy",
                        "-metadata", "comment=" + System.currentTimeMillis(), output.getAbsolutePath()};
                // Any non-zero exit code makes the result null, which the UI thread turns into the
                // failure toast.
                int code = FFmpegCmd.run(command);
                // Both hashes are computed here on the IO thread, since hashing whole video files
                // can be slow.
                return code != 0 ? null : "原视频MD5：" + MD5Utils.md5File(new File(videoPath))
                        + "\n新视频MD5：" + MD5Utils.md5File(output) + "\n新视频保存至：" + output.getAbsolutePath();
            }

            @Override
            public void doInUIThread(String result) {
                dialog.dismiss();
                if (result == null) {
                    XToastUtils.toast("MD5修改失败，请稍后重试");
                    return;
                }
                binding.resultLayout.setVisibility(View.VISIBLE);
                binding.resultText.setText(result);
                // The use count and event are recorded only on success.
                useRecord.setUseCount(useRecord.getUseCount() + 1);
                GlobalRequest.recordEvent("md5");
            }
        });
    }
}
