/*
 * Shows one dubbing record by id. It loads the record's text, plays its MP3, and offers copy and
 * download actions for the MP3, WAV and MP4 links. initData builds the audio player and requests
 * the record. A successful load fills the text view and then requests the anchor info that the
 * redo action passes on. Clicks do nothing until the record has loaded. Copy and download first
 * check the VIP flag in userProfile, which is re-read on attach and on resume. Playback is stopped
 * on pause and the player is released when the view is destroyed.
 */
package com.zenretro.peiyin.fragment.dubbing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import butterknife.OnClick;

import com.google.gson.Gson;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.zenretro.peiyin.R;
import com.zenretro.peiyin.SccuApp;
import com.zenretro.peiyin.adapter.entity.AnchorInfo;
import com.zenretro.peiyin.core.SupportFragment;
import com.zenretro.peiyin.core.http.api.ApiService;
import com.zenretro.peiyin.core.http.entity.DubbingRecord;
import com.zenretro.peiyin.core.http.entity.UserProfile;
import com.zenretro.peiyin.core.http.subscriber.NoTipRequestSubscriber;
import com.zenretro.peiyin.databinding.FragmentDubbingDownloadBinding;
import com.zenretro.peiyin.dialog.BottomVipDialog;
import com.zenretro.peiyin.dialog.PermissionDialog;
import com.zenretro.peiyin.fragment.my.MyVipCenterFragment;
import com.zenretro.peiyin.utils.BaseUtils;
import com.zenretro.peiyin.utils.TokenUtils;
import com.zenretro.peiyin.utils.UserUtils;
import com.zenretro.peiyin.utils.XToastUtils;
import com.zenretro.peiyin.utils.media.Audio2Player;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.callback.DownloadProgressCallBack;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.reflect.TypeToken;
import com.xuexiang.xhttp2.request.CustomRequest;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog;

import java.io.File;
import java.lang.reflect.Type;

@Page(name = "配音详情", anim = CoreAnim.slide)
public class DownloadFragment extends SupportFragment<FragmentDubbingDownloadBinding> {

    private String logTag = DownloadFragment.class.getSimpleName();

    /**
     * Taken from the "rid" argument. It stays 0 when no arguments were passed and is sent
     * unchanged to getRecords.
     */
    private int recordId;

    private UserProfile userProfile;

    private Point screenSize;

    /**
     * Captured in onAttach; used for the player, dialogs, permission checks and the media-scan
     * broadcast.
     */
    private Activity activity;

    private Context context;

    /**
     * A single request builder shared by both API calls below.
     */
    private CustomRequest request = XHttp.custom();

    /**
     * Null until loadDubbingRecord succeeds. While null, onViewCliked ignores every click.
     */
    private DubbingRecord dubbingRecord;

    private Audio2Player audioPlayer;

    /**
     * Stays null if the user is not logged in or the anchor request fails. The redo bundle then
     * carries Gson's "null" JSON.
     */
    private AnchorInfo anchorInfo;

    private int pendingFlag = 0;

    @Override
    protected void parseArguments() {
        XLogger.dTag(logTag, " " + getArguments());
        if (getArguments() != null) {
            // getInt returns 0 when the "rid" key is absent.
            recordId = getArguments().getInt("rid");
        }
    }

    @SuppressLint({"ClickableViewAccessibility", "CheckResult"})
    @Override
    protected void initListeners() {
        // While a finger is down or moving on the text, the parent may not intercept the touch, so
        // the drag scrolls the text instead of the enclosing container. On release the parent may
        // intercept again. Returning false lets the view's own scrolling still handle the event.
        binding.tvContent.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        });
    }

    @Override
    protected void initData() {
        screenSize = DensityUtils.getScreenSize(true);

        // onPause and onDestroyView call the player without a null check, so it must be created
        // here before either can run.
        audioPlayer = new Audio2Player(context, activity);
        // Lets tvContent scroll its own text, which the touch listener in initListeners relies on.
        binding.tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        loadDubbingRecord();
    }

    @Override
    protected TitleBar getTitleBar() {
        return super.getTitleBar();
    }

    @NonNull
    @Override
    protected FragmentDubbingDownloadBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentDubbingDownloadBinding.inflate(inflater, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = getContext();
        this.activity = getActivity();
        this.userProfile = UserUtils.getUserProfile();

    }

    @Override
    public void onDestroyView() {
        // Releases the player's resources before the view hierarchy is torn down.
        audioPlayer.onDestroyed();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        audioPlayer.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the profile, so a VIP change made on another page applies to the next copy or
        // download.
        userProfile = UserUtils.getUserProfile();
    }

    @SuppressLint("NonConstantResourceId")
    @SingleClick
    @OnClick({R.id.et_text, R.id.iv_play, R.id.tv_mp3url, R.id.tv_mp3down, R.id.tv_mp4url, R.id.tv_mp4down,
            R.id.tv_wavurl, R.id.tv_wavdown, R.id.ll_reset})
    public void onViewCliked(View view) {
        // the record has not been loaded (yet)
        if (dubbingRecord == null) return;
        // et_text is bound but has no case here, so its clicks do nothing.
        switch (view.getId()) {
            case R.id.iv_play:
                if (dubbingRecord == null) return;
                int playState = audioPlayer.getPlayState();
                // 0: stopped, 1: playing, 2: paused
                if (playState == 0) {
                    // Each start from the stopped state rebinds the play button, seek bar and time
                    // label before playing the MP3 link.
                    audioPlayer.initView(binding.ivPlay, binding.seekBar, binding.timeText);
                    audioPlayer.play(dubbingRecord.getMp3Url());
                } else if (playState == 1) {
                    audioPlayer.pause();
                } else if (playState == 2) {
                    audioPlayer.start();
                }
                break;

            case R.id.tv_mp3url:
                copyText(dubbingRecord.getMp3Url());
                break;

            case R.id.tv_wavurl:
                copyText(dubbingRecord.getWavUrl());
                break;

            case R.id.tv_mp4url:
                copyText(dubbingRecord.getMp4Url());
                break;

            case R.id.tv_mp3down:
                // MP3 and WAV both use the "audio" type, so both are saved in the Peiyin/Music
                // folder.
                downloadMedia(dubbingRecord.getMp3Url(), "audio");
                break;

            case R.id.tv_wavdown:
                downloadMedia(dubbingRecord.getWavUrl(), "audio");
                break;

            case R.id.tv_mp4down:
                downloadMedia(dubbingRecord.getMp4Url(), "video");
                break;

            case R.id.ll_reset:
                // The redo bundle carries the anchor as JSON plus the record's text and is opened
                // through SccuApp.currentActivity.
                Bundle bundle = new Bundle();
                bundle.putString("anchorInfo", new Gson().toJson(anchorInfo));
                bundle.putString("text", dubbingRecord.getAudioText());
                // Checked before openPage, so it reflects the page stack as it was before the redo
                // page was opened.
                boolean hasPage = XPageActivity.getTopActivity().findPage("配音记录");
                SccuApp.currentActivity.openPage(bundle);
                // If a "配音记录" page already exists, the first tab is selected, this fragment is
                // popped and the top activity is finished. Otherwise only this fragment is popped.
                if (hasPage) {
                    SccuApp.currentActivity.selectTab(0);
                    popToBack();
                    XPageActivity.getTopActivity().finish();
                } else {
                    popToBack();
                }
                break;
        }
    }

    private void copyText(String url) {
        // For non-VIP users nothing is copied. Picking either payment option in the dialog opens
        // the VIP center, and the isAliPay choice is ignored.
        if (userProfile.getVip() == 0) {
            BottomVipDialog.showVipDialog(context, "会员专享受");
            BottomVipDialog.getDialogView().setOnItemClickListener(new BottomVipDialog.CustomView.OnItemClickListener() {
                @Override
                public void onPay(boolean isAliPay) {
                    openPage(MyVipCenterFragment.class);
                }
            });
            return;
        }
        if (BaseUtils.copyToClipboard(getContext(), url)) {
            XToastUtils.toast("复制成功");
        } else {
            XToastUtils.toast("复制失败");
        }
    }

    private void downloadMedia(String url, String type) {
        // Same VIP gate as copyText. Without VIP, no permission check or download happens.
        if (userProfile.getVip() == 0) {
            BottomVipDialog.showVipDialog(context, "会员专享受");
            BottomVipDialog.getDialogView().setOnItemClickListener(new BottomVipDialog.CustomView.OnItemClickListener() {
                @Override
                public void onPay(boolean isAliPay) {
                    openPage(MyVipCenterFragment.class);
                }
            });
            return;
        }
        // Without write permission the explanation dialog is shown and the call ends. The user
        // must tap again after granting.
        if (!XXPermissions.isGranted(context, Permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionDialog.show(context, "设备存储写入权限", "需要您授权设备写入权限，以便将视频或音频文件保存至本地",
                    Permission.WRITE_EXTERNAL_STORAGE, R.mipmap.ic_per_nomal);
            return;
        }
        String fileName = url.substring(url.lastIndexOf('/'));
        String filePath;
        // Only the audio folder is created here. The camera folder is used as it is.
        if (type.equals("video")) {
            filePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
        } else {
            filePath = Environment.getExternalStorageDirectory().getPath() + "/Peiyin/Music/";
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            XLogger.dTag(logTag, "downLoad " + filePath);
        }
        // The dialog is shown in onStart and dismissed on completion or error.
        MiniLoadingDialog loadingDialog = WidgetUtils.getMiniLoadingDialog(context, "下载中...");
        XHttp.downLoad(url).savePath(filePath).saveName(fileName).
                execute(new DownloadProgressCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        loadingDialog.dismiss();
                        XToastUtils.toast("下载失败");
                    }

                    // Progress is not displayed. The dialog stays a plain spinner until the
                    // download ends.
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
                        // Asks the media scanner to index the saved file so other apps can see it.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(new File(path));
                        intent.setData(uri);
                        context.sendBroadcast(intent);
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void loadDubbingRecord() {
        request.apiCall(request.create(ApiService.IDoubbing.class).getRecords(recordId, 0)).
                subscribeWith(new NoTipRequestSubscriber<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        // Failures are only logged. dubbingRecord stays null, so the page ignores
                        // all clicks.
                        XLogger.dTag(logTag, "getRecdord onError " + e.getCode() + " " + e.getMessage());
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onSuccess(Object data) {
                        XLogger.dTag(logTag, "getRecdord onSuccess " + new Gson().toJson(data));
                        // The response arrives as a plain Object. It is serialized back to JSON
                        // and parsed into DubbingRecord.
                        Type type = new TypeToken<DubbingRecord>() {
                        }.getType();
                        dubbingRecord = new Gson().fromJson(new Gson().toJson(data), type);
                        // The anchor the record was made with, for redo.
                        loadAnchorInfo(dubbingRecord.getAnchorId());
                        binding.tvContent.setText(dubbingRecord.getAudioText());
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void loadAnchorInfo(int anchorId) {
        // When not logged in, no request is made and anchorInfo stays null.
        if (!TokenUtils.isLogin()) return;
        request.apiCall(request.create(ApiService.IDoubbing.class).getStar(anchorId))
                .subscribeWith(new NoTipRequestSubscriber<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        XLogger.dTag(logTag, "getAnchorStar onError " + e.getCode() + " " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object data) {
                        XLogger.dTag(logTag, "getAnchorStar onSuccess " + new Gson().toJson(data));
                        Type type = new TypeToken<AnchorInfo>() {
                        }.getType();
                        // The same JSON round trip as in loadDubbingRecord, converting the untyped
                        // response into AnchorInfo.
                        anchorInfo = new Gson().fromJson(new Gson().toJson(data), type);
                    }
                });
    }
}
