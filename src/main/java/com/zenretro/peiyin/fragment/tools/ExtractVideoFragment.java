/*
 * Android page that turns the speech in a short video into text, either from a pasted share link
 * or from a video picked on the device. The two tabs switch layouts and set selectedTab. A link is
 * Base64- and URL-encoded and sent to the server (requestExtract). processVideo then checks limits
 * and gets audio bytes. A local file goes through extractAudioTrack instead. Both paths end in
 * recognizeAudio and handleRecognizerResult, which share one LoadingDialog, show the text, count a
 * use and cache the text per input in MMKV. onAttach must run before initViews, because initViews
 * reads configure.
 */
package com.zenretro.peiyin.fragment.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.Html;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import butterknife.OnClick;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.tencent.cloud.qcloudasrsdk.recognizer.QCloudFlashRecognizer;
import com.tencent.cloud.qcloudasrsdk.recognizer.QCloudFlashRecognizerListener;
import com.zenretro.peiyin.R;
import com.zenretro.peiyin.SccuApp;
import com.zenretro.peiyin.core.SupportFragment;
import com.zenretro.peiyin.core.http.GlobalRequest;
import com.zenretro.peiyin.core.http.api.ApiService;
import com.zenretro.peiyin.core.http.entity.Configure;
import com.zenretro.peiyin.core.http.entity.ExtractVideoInfo;
import com.zenretro.peiyin.core.http.entity.FileMedia;
import com.zenretro.peiyin.core.http.entity.FileRecognizer;
import com.zenretro.peiyin.core.http.entity.FileRecognizerState;
import com.zenretro.peiyin.core.http.entity.Metadata;
import com.zenretro.peiyin.core.http.entity.UseRecord;
import com.zenretro.peiyin.core.http.entity.UserProfile;
import com.zenretro.peiyin.core.http.subscriber.NoTipRequestSubscriber;
import com.zenretro.peiyin.core.webview.XPageWebViewFragment;
import com.zenretro.peiyin.databinding.FragmentExtractVideoBinding;
import com.zenretro.peiyin.dialog.NormalConfirmDialog;
import com.zenretro.peiyin.dialog.PermissionDialog;
import com.zenretro.peiyin.fragment.my.MyVipCenterFragment;
import com.zenretro.peiyin.utils.BaseUtils;
import com.zenretro.peiyin.utils.MMKVUtils;
import com.zenretro.peiyin.utils.UserUtils;
import com.zenretro.peiyin.utils.XToastUtils;
import com.zenretro.peiyin.utils.image.GlideEngine;
import com.zenretro.peiyin.utils.media.MediaMetadata;
import com.zenretro.peiyin.utils.media.MyExtractor;
import com.zenretro.peiyin.utils.media.QCFileRecognizer;
import com.xuexiang.rxutil2.rxjava.RxJavaUtils;
import com.xuexiang.rxutil2.rxjava.task.RxAsyncTask;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.reflect.TypeToken;
import com.xuexiang.xhttp2.request.CustomRequest;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.LoadingDialog;

import java.io.File;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@Page(anim = CoreAnim.slide, name = "视频提取文案")
public class ExtractVideoFragment extends SupportFragment<FragmentExtractVideoBinding> {

    private Context context;
    private Activity activity;
    private String tag = ExtractVideoFragment.class.getSimpleName();
    /**
     * One CustomRequest is created with the fragment and reused for every extract call.
     */
    private CustomRequest request = XHttp.custom();

    private Configure configure;
    private UserProfile userProfile;

    /**
     * Parsed recognizer response; it holds the last successful recognition.
     */
    private FileRecognizer fileRecognizer;
    /**
     * Recreated on every recognizeAudio call, and cleared in onDestroyView so a pending
     * recognition is released with the view.
     */
    private QCFileRecognizer qcFileRecognizer;

    private Point screenSize;//屏幕尺寸
    /**
     * Raw link text as typed, kept so the result can be cached under the unencoded link rather
     * than the encoded request value.
     */
    private String shareUrl;
    /**
     * shareLastUrl/shareLastUrlContent form a one-entry cache for the link tab; an empty content
     * means no cached result.
     */
    private String shareLastUrl;
    private String shareLastUrlContent;
    private JzvdStd videoPlayer;
    /**
     * An empty string means no local video is selected; local_btn_extract checks this.
     */
    private String localVideoPath = "";
    /**
     * One-entry cache for the local tab, keyed by the file path.
     */
    private String videoLastUrl;
    private String videoLastUrlContent;

    private Boolean busy = false;

    private ExtractVideoInfo extractVideoInfo;

    /**
     * Usage counters passed in by the caller; while it is null every button except the two help
     * links is ignored.
     */
    private UseRecord useRecord = null;

    /**
     * 1 is the link tab and 2 is the local tab; handleRecognizerResult uses it to decide which
     * cache to update.
     */
    private int selectedTab = 1;

    @Override
    protected void parseArguments() {
        // The "useRecord" argument is a JSON string; without arguments useRecord stays null and
        // the page does nothing on click.
        if (getArguments() != null) {
            String json = getArguments().getString("useRecord");
            useRecord = new Gson().fromJson(json, UseRecord.class);
        }
    }

    @Override
    @NonNull
    protected FragmentExtractVideoBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentExtractVideoBinding.inflate(inflater, container,false);
    }

    @Override
    protected void initViews() {
        // Tabs are later matched by their text in onTabSelected, so changing these labels also
        // requires changing those comparisons.
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText("链接提取"));
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText("本地视频"));
        binding.tabLayout.setTabMode(TabLayout.MODE_AUTO);

        // The listener is added after the tabs, so the initial selection does not call it;
        // selectedTab's default of 1 covers the first tab.
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                XLogger.d(tag+" tab1:" + tab.getText().toString());
                String tabName = tab.getText().toString();
                if(tabName.equals("链接提取")){
                    binding.linkLayout.setVisibility(View.VISIBLE);
                    binding.localLayout.setVisibility(View.GONE);
                    selectedTab = 1;
                    // Leaving the local tab stops any local preview that is playing.
                    Jzvd.releaseAllVideos();
                }
                if(tabName.equals("本地视频")){
                    binding.linkLayout.setVisibility(View.GONE);
                    binding.localLayout.setVisibility(View.VISIBLE);
                    selectedTab = 2;
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        WidgetUtils.setTabLayoutTextFont(binding.tabLayout);

        //初始化播放器
        screenSize = DensityUtils.getScreenSize(true);
        videoPlayer = binding.jzVideo;
        binding.extractHelpLink.setText(Html.fromHtml("<u>点击查看如何获取短视频链接</u>"));
        binding.extractLocalHelpLink.setText(Html.fromHtml("<u>点击下方+号上传本地视频，提取视频文案</u>"));
        // configure is parsed from MMKV in onAttach, which runs before initViews, so the default
        // tips are already available here.
        binding.etShareUrl.setHint(Html.fromHtml(configure.getDefaultTips().getVideo()));

        // Cache values default to "" so the later equals checks never meet null.
        videoLastUrl = MMKVUtils.getString("videoLastUrl","");
        videoLastUrlContent = MMKVUtils.getString("videoLastUrlContent","");
        shareLastUrl = MMKVUtils.getString("shareLastUrl","");
        shareLastUrlContent = MMKVUtils.getString("shareLastUrlContent","");

        if (!shareLastUrl.equals("") && !shareLastUrlContent.equals("")) {
        }
        // 剪贴板中有链接时提示粘贴解析
        RxJavaUtils.delay(1L, aLong -> {
            String url = BaseUtils.getClipboardText(context);
            if (!url.equals("") && !shareLastUrl.equals(url) && BaseUtils.isUrl(url)) {
                List<String> btnList = new ArrayList<>();
                btnList.add("取消");
                btnList.add("立即解析");
                NormalConfirmDialog.showNormalConfirm(ExtractVideoFragment.this.context, "提示", "\n发现链接，是否粘贴解析?\n", btnList);
                NormalConfirmDialog.getDialogView().setConfirmListener(new NormalConfirmDialog.CustomView.ConfirmItemClickListener() {
                    @Override
                    public void onConfirm(Boolean result) {
                        binding.etShareUrl.setText(url);
                        NormalConfirmDialog.getDialogView().dismiss();
                    }
                });
                NormalConfirmDialog.getDialogView().setCancelListener(new NormalConfirmDialog.CustomView.CancelItemClickListener() {
                    @Override
                    public void onCancel(Boolean result) {
                        NormalConfirmDialog.getDialogView().dismiss();
                    }
                });
            }
        });
    }

    @Override
    protected void initListeners(){
        //滑动处理
        binding.resultText.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
    }

    @Override
    protected TitleBar getTitleBar() {
        return super.getTitleBar();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Caches the context and activity for dialogs, toasts and the recognizer, and reads the
        // stored global config JSON that initViews needs.
        this.context = getContext();
        this.activity = getActivity();
        this.userProfile = UserUtils.getUserProfile();
        configure = new Gson().fromJson(MMKVUtils.getString("globl_config_info",null),Configure.class);
    }

    @Override
    public void onDestroyView() {
        // The player is released and the recognizer cleared before the view goes away.
        Jzvd.releaseAllVideos();
        if(qcFileRecognizer != null){
            qcFileRecognizer.clear();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the profile so a VIP purchase made on MyVipCenterFragment takes effect for the
        // usage gate on return.
        userProfile = UserUtils.getUserProfile();
    }

    /**
     * Single click handler for all buttons. The help links skip the usage gate. Otherwise, with no
     * useRecord the click is dropped. A non-VIP user whose useCount has reached trialCount is sent
     * to the VIP page. Example: useCount 3, trialCount 3, vip 0 is blocked; the same counts with a
     * nonzero vip continue.
     */
    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.btn_bt_poup, R.id.btn_bt_clear, R.id.ll_extract_local_add, R.id.local_btn_clear, R.id.local_btn_extract, R.id.btn_reslut_copy, R.id.extractLocalHelpLink, R.id.extractHelpLink})
    @SingleClick
    public void onViewCliked(View clickView) {
        if (clickView.getId() == R.id.extractLocalHelpLink || clickView.getId() == R.id.extractHelpLink) {

        } else if(useRecord == null){
            return;
        } else if(useRecord.getUseCount() >= useRecord.getTrialCount() && userProfile.getVip() == 0) {
            XToastUtils.toast("试用次数已用完");
            this.openNewPage(MyVipCenterFragment.class);
            return;
        }

        switch (clickView.getId()) {
            case R.id.btn_bt_poup:
                if (binding.etShareUrl.getText().toString().equals("")) {
                    XToastUtils.toast("分享链接不能为空");
                } else if(useRecord.getUsedHours() > 0){
                    XToastUtils.toast("累计使用"+useRecord.getUsedHours()+"小时，超出最大可用时间");
                } else {
                    shareUrl = binding.etShareUrl.getText().toString();
                    String dataStr = binding.etShareUrl.getText().toString();
                    // Base64.DEFAULT inserts line breaks, which are stripped. The result is then
                    // URL-encoded because Base64 output can contain '+', '/' and '='.
                    dataStr  = Base64.encodeToString(dataStr.getBytes(), Base64.DEFAULT).replace("\n", "");
                    String encodedUrl  = URLEncoder.encode(dataStr);
                    XLogger.dTag("QCloudFlashRecognizer shareUrl:",shareUrl);
                    XLogger.dTag("QCloudFlashRecognizer shareLastUrl:",shareLastUrl);
                    XLogger.dTag("QCloudFlashRecognizer shareLastUrlContent:",shareLastUrlContent);
                    // The same link with a cached result is shown again without a server call and
                    // without counting another use.
                    if(shareUrl.equals(shareLastUrl) && !shareLastUrlContent.equals("")){
                        showResultDelayed(shareLastUrlContent);
                    } else {
                        // The stale cached text is cleared before a new request, so a failed
                        // request cannot leave old content paired with this link.
                        shareLastUrlContent = "";
                        requestExtract(encodedUrl);
                    }
                }
                break;
            case R.id.btn_reslut_copy:
                if (BaseUtils.copyToClipboard(this.context, binding.resultText.getText().toString())) {
                    XToastUtils.toast("复制成功");
                } else {
                    XToastUtils.toast("复制失败");
                }
                break;
            case R.id.btn_bt_clear:
                binding.etShareUrl.setText("");
                binding.resultText.setText("");
                break;
            case R.id.extractLocalHelpLink:
                XPageWebViewFragment.openUrl(this,SccuApp.baseUrl+"/html/help.htm?page=video");
                break;
            case R.id.extractHelpLink:
                XPageWebViewFragment.openUrl(this,SccuApp.baseUrl+"/html/help.htm?page=shareLink");
                break;
            case R.id.ll_extract_local_add:
                // Without storage permission only the explanation dialog is shown, and the user
                // has to tap the add button again afterwards.
                if(!XXPermissions.isGranted(context, "android.permission.READ_EXTERNAL_STORAGE")){
                    PermissionDialog.show(context, "读写设备上的照片及文件", "本地视频文案提取需要您授权设备文件及照片读写权限，便于读取您本地视频和临时文件保存", "android.permission.READ_EXTERNAL_STORAGE", R.mipmap.ic_per_nomal);
                } else {
                    // Opens the gallery for a single video with previews and no camera entry. The
                    // 1800-second filter matches the duration limit used for links in
                    // processVideo.
                    PictureSelector.create(this)
                            .openGallery(SelectMimeType.ofVideo())
                            .setImageEngine(GlideEngine.getInstance())
                            .isPreviewVideo(true)
                            .isDisplayCamera(false)
                            .setFilterVideoMaxSecond(1800)
                            .setSelectMaxFileSize(100 * 1024L)
                            .setSelectionMode(SelectModeConfig.SINGLE)
                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    XLogger.d(tag + " " + String.valueOf(result.get(0)));
                                    // Single selection mode, so the first entry is the chosen
                                    // video; its real path becomes the local cache key and the
                                    // preview source.
                                    localVideoPath = result.get(0).getRealPath();
                                    binding.localVideoLayout.setVisibility(View.VISIBLE);
                                    binding.llExtractLocalAdd.setVisibility(View.GONE);
                                    BaseUtils.loadVideo(videoPlayer, localVideoPath, 200, null);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
                break;
            // Resets the local tab to its empty state. Clearing localVideoPath makes a later
            // extract click prompt for a video again.
            case R.id.local_btn_clear:
                binding.llExtractLocalAdd.setVisibility(View.VISIBLE);
                binding.localVideoLayout.setVisibility(View.GONE);
                binding.resultText.setText("");
                binding.jzVideo.setUp("","");
                localVideoPath = "";
                break;
            case R.id.local_btn_extract:
                if(localVideoPath == null || localVideoPath.equals("")){
                    XToastUtils.toast("请先添加视频");
                } else if(useRecord.getUsedHours() > 0){
                    XToastUtils.toast("累计使用"+useRecord.getUsedHours()+"小时，超出最大可用时间");
                } else {
                    XLogger.dTag("QCloudFlashRecognizer videoUrl:",localVideoPath);
                    XLogger.dTag("QCloudFlashRecognizer videoLastUrl:",videoLastUrl);

                    // Same cache rule as the link tab, keyed by file path.
                    if(localVideoPath.equals(videoLastUrl) && !videoLastUrlContent.equals("")){
                        showResultDelayed(videoLastUrlContent);
                    } else {
                        videoLastUrlContent = "";
                        // This dialog is passed through extraction and recognition and is
                        // dismissed at whichever step finishes or fails.
                        LoadingDialog dialog = WidgetUtils.getLoadingDialog(ExtractVideoFragment.this.context, "音频提取中...");
                        dialog.show();
                        extractAudioTrack(localVideoPath, dialog);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Pulls the audio track out of the local file on an IO thread, then continues on the UI
     * thread. A null result means the read failed, and the dialog is closed. Otherwise the bytes
     * go to recognition as "aac" and the dialog message changes.
     */
    private void extractAudioTrack(String videoPath, LoadingDialog dialog){
        XLogger.dTag("QCloudFlashRecognizer",videoPath);
        RxJavaUtils.executeAsyncTask(new RxAsyncTask<Object, byte[]>(null) {
            @Override
            public byte[] doInIOThread(Object param) {
                return new MyExtractor(videoPath).execExtractAudio();
            }

            @Override
            public void doInUIThread(byte[] bytes) {
                if(bytes == null){
                    dialog.dismiss();
                    XToastUtils.toast("视频读取失败,稍后重试");
                } else {
                    XLogger.dTag("QCloudFlashRecognizer",bytes.length+"");
                    dialog.updateMessage("文案提取中...");
                    recognizeAudio(bytes,"aac",dialog);
                }
            }
        });
    }

    /**
     * The unused Long and the throws clause fit the delay callback used by showResultDelayed; the
     * method shows the text and closes the dialog.
     */
    private void showResultText(String text, LoadingDialog dialog, Long aLong) throws Exception {
        binding.resultLayout.setVisibility(View.VISIBLE);
        binding.resultText.setText(text);
        dialog.dismiss();
    }

    /**
     * Sends the encoded link as "videoUrl" in a JSON body to the extract API. On error the dialog
     * closes and the server message is toasted. On success the generic response object is
     * converted to JSON and back into ExtractVideoInfo, and the same dialog is passed on to
     * processVideo along with the info's audio type.
     */
    @SuppressLint("CheckResult")
    private void requestExtract(String videoUrl){
        LoadingDialog dialog = WidgetUtils.getLoadingDialog(ExtractVideoFragment.this.context, "视频提取中...");
        dialog.show();

        JsonObject data = new JsonObject();
        data.addProperty("videoUrl",videoUrl);

        this.request.apiCall(this.request.create(ApiService.IExtract.class)
                .extractVideo(data))
                .subscribeWith(new NoTipRequestSubscriber<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        XLogger.dTag(tag,"QCloudFlashRecognizer onError "+e.getCode()+" "+e.getMessage());
                        dialog.dismiss();
                        XToastUtils.toast(e.getMessage());
                    }
                    @Override
                    public void onSuccess(Object object) {
                        XLogger.dTag(tag,"QCloudFlashRecognizer onSuccess "+ new Gson().toJson(object));

                        Type type = new TypeToken<ExtractVideoInfo>() {}.getType();
                        extractVideoInfo = new Gson().fromJson(new Gson().toJson(object), type);

                        processVideo(extractVideoInfo,extractVideoInfo.getAudioType(),dialog);
                    }
                });
    }

    /**
     * On an IO thread, reads the metadata of the video URL and either flags a limit or fetches
     * audio bytes. overrun stays "" within limits. 1800 is the duration limit, and the size limit
     * is 100*1024*1024 = 104,857,600 bytes. For "mp4" the audio track is extracted from the video;
     * any other type downloads the separate audio URL.
     */
    private void processVideo(ExtractVideoInfo info, String extension, LoadingDialog dialog) {
        RxJavaUtils.executeAsyncTask(new RxAsyncTask<Object, FileMedia>(null) {
            @Override
            public FileMedia doInIOThread(Object param) {
                FileMedia media = new FileMedia();

                Metadata metadata = MediaMetadata.getMediaMetadata(info.getVideo());
                media.setOverrun("");

                if(metadata.getDuration() > 1800){//超过30分钟
                    media.setOverrun("duration");
                } else if(metadata.getLength() > 100 * 1024 *1024){//超过100M
                    media.setOverrun("length");
                } else {
                    if(extension.equals("mp4")){
                        media.setByteArray(new MyExtractor(info.getVideo()).execExtractAudio());
                    } else {
                        media.setByteArray(BaseUtils.getBytesFromUrl(info.getAudio()));
                    }
                }
                return media;
            }

            @Override
            public void doInUIThread(FileMedia media) {
                // A flagged limit ends the flow with a matching toast, and no recognition is
                // attempted.
                if(!media.getOverrun().equals("")){
                    if(media.getOverrun().equals("duration")){
                        dialog.dismiss();
                        XToastUtils.toast("服务器正在扩容，超过30分钟的视频暂不支持提取");
                    }
                    if(media.getOverrun().equals("length")){
                        dialog.dismiss();
                        XToastUtils.toast("服务器正在扩容，超过100M的视频暂不支持提取");
                    }
                } else {
                    // Null bytes mean extraction or download failed.
                    if(media.getByteArray() == null){
                        dialog.dismiss();
                        XToastUtils.toast("视频提取失败，请稍后重试");
                    } else {
                        dialog.updateMessage("文案提取中...");
                        String ext = "";
                        // Audio extracted from an mp4 is sent as "aac"; downloaded audio keeps the
                        // type the server reported.
                        if(extension.equals("mp4")){
                            ext = "aac";
                        } else {
                            ext = extension;
                        }
                        recognizeAudio(media.getByteArray(),ext,dialog);
                    }
                }
            }
        });
    }

    /**
     * Creates a new recognizer for each run, replacing the previous one. When sendRequest reports
     * success, the result listener is attached. Otherwise the dialog closes with a failure toast.
     */
    private void recognizeAudio(byte[] data, String extension,LoadingDialog dialog){
        qcFileRecognizer = new QCFileRecognizer(context);

        if(qcFileRecognizer.sendRequest(data,extension)){
            handleRecognizerResult(dialog,null);
        } else {
            XToastUtils.toast("提取失败,请重试");
            dialog.dismiss();
        }
    }

    /**
     * Cached results still show a brief loading dialog and then reach showResultText after the
     * delay, so they look like a normal extraction.
     */
    private void showResultDelayed(String text){
        LoadingDialog dialog = WidgetUtils.getLoadingDialog(ExtractVideoFragment.this.context, "文案提取中...");
        dialog.show();
        RxJavaUtils.delay(1L, aLong -> showResultText(text, dialog, aLong));
    }

    /**
     * Parses the recognizer's JSON response; code 0 counts as success. The text shown and cached
     * is the first flash result's text. The use counter is raised on the in-memory useRecord, and
     * selectedTab decides which cache, link or local, is updated and saved to MMKV. The audio
     * duration is reported as a "video" event. The dialog is dismissed whether the response
     * succeeds or fails.
     */
    private void handleRecognizerResult(LoadingDialog dialog, File video){
        qcFileRecognizer.getRecognizer().setCallback(new QCloudFlashRecognizerListener() {
            @Override
            public void recognizeResult(QCloudFlashRecognizer recognizer, String response, Exception error) {
                // recognizerState is null-checked before code is read, so a missing response leads
                // to the failure toast.
                FileRecognizerState recognizerState = new Gson().fromJson(response,FileRecognizerState.class);
                XLogger.dTag("QCloudFlashRecognizer",response);
                if(recognizerState != null && recognizerState.getCode() == 0){
                    fileRecognizer = new Gson().fromJson(response,FileRecognizer.class);

                    binding.resultLayout.setVisibility(View.VISIBLE);
                    binding.resultText.setText(fileRecognizer.getFlashResult().get(0).getText());

                    useRecord.setUseCount(useRecord.getUseCount() + 1);

                    if(selectedTab == 1){
                        shareLastUrl = shareUrl;
                        shareLastUrlContent = fileRecognizer.getFlashResult().get(0).getText();

                        MMKVUtils.put("shareLastUrl",shareLastUrl);
                        MMKVUtils.put("shareLastUrlContent",fileRecognizer.getFlashResult().get(0).getText());
                    }
                    if(selectedTab == 2){
                        videoLastUrl = localVideoPath;
                        videoLastUrlContent = fileRecognizer.getFlashResult().get(0).getText();

                        MMKVUtils.put("videoLastUrl",videoLastUrl);
                        MMKVUtils.put("videoLastUrlContent",fileRecognizer.getFlashResult().get(0).getText());
                    }
                    GlobalRequest.recordEventDuration("video",fileRecognizer.getAudioDuration()+"");

                } else {
                    XToastUtils.toast("文案提取失败");
                }
                dialog.dismiss();
                // Only runs when a temporary file is passed; recognizeAudio passes null, so
                // nothing is deleted on that path.
                if(video != null && video.exists() ){
                    video.delete();
                }
            }
        });
    }
}
