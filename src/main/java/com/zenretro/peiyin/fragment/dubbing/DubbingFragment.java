/*
 * Runs a text-to-speech dubbing screen: the user types or pastes text, picks an anchor voice and
 * emotion, adjusts speech settings and background music, then generates audio. The anchor comes
 * from fragment arguments, restored data or the first entry of a popular-anchor request, and
 * bindAnchorInfo copies it into the view and into the shared speechConfig, which emotion clicks,
 * the settings dialog and setMusicInfo also change. The start button runs a chain of login, quota,
 * length and content checks before generateVoice sends the text to one of three synthesis back
 * ends. A successful result shows the player, plays the file and posts a record whose id opens the
 * next page. A global layout listener resizes the text box while the keyboard is up.
 */
package com.zenretro.peiyin.fragment.dubbing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.OnClick;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenretro.peiyin.R;
import com.zenretro.peiyin.SccuApp;
import com.zenretro.peiyin.adapter.base.delegate.SimpleDelegateAdapter;
import com.zenretro.peiyin.adapter.entity.AnchorInfo;
import com.zenretro.peiyin.adapter.entity.AnchorMusicInfo;
import com.zenretro.peiyin.core.SupportFragment;
import com.zenretro.peiyin.core.http.api.ApiService;
import com.zenretro.peiyin.core.http.entity.DubbingParms;
import com.zenretro.peiyin.core.http.entity.UseRecord;
import com.zenretro.peiyin.core.http.entity.UserProfile;
import com.zenretro.peiyin.core.http.subscriber.NoTipRequestSubscriber;
import com.zenretro.peiyin.core.webview.XPageWebViewFragment;
import com.zenretro.peiyin.databinding.FragmentDubbingBinding;
import com.zenretro.peiyin.dialog.BottomDubSettingDialog;
import com.zenretro.peiyin.dialog.BottomSingleDialog;
import com.zenretro.peiyin.dialog.BottomVipDialog;
import com.zenretro.peiyin.dialog.HomePageDialog;
import com.zenretro.peiyin.fragment.my.MyVipCenterFragment;
import com.zenretro.peiyin.fragment.other.LoginFragment;
import com.zenretro.peiyin.utils.BaseUtils;
import com.zenretro.peiyin.utils.TokenUtils;
import com.zenretro.peiyin.utils.UserUtils;
import com.zenretro.peiyin.utils.XToastUtils;
import com.zenretro.peiyin.utils.media.Audio2Player;
import com.zenretro.peiyin.utils.media.SpeechListener;
import com.zenretro.peiyin.utils.media.SpeechUtils;
import com.zenretro.peiyin.utils.media.SpeehToTextMethod;
import com.zenretro.peiyin.utils.media.entity.SpeechConfig;
import com.zenretro.peiyin.utils.media.entity.SpeechFile;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.reflect.TypeToken;
import com.xuexiang.xhttp2.request.CustomRequest;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.LoadingDialog;
import com.xuexiang.xui.widget.imageview.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Page(name = "配音好多", anim = CoreAnim.slide)
public class DubbingFragment extends SupportFragment<FragmentDubbingBinding> {

    private Context context;
    private Activity activity;
    /**
     * Full screen size, read once in initViews and used in every text box height calculation.
     */
    private Point screenSize;
    private UserProfile userProfile;
    /**
     * Current anchor; set by initData, loadAnchors or restoreData, and read by generation, record
     * posting and the change and detail pages.
     */
    private AnchorInfo anchorInfo;
    private final String tag = DubbingFragment.class.getSimpleName();
    private SimpleDelegateAdapter<AnchorInfo.AnchorEmoDTO> emoAdapter;

    private final CustomRequest httpRequest = XHttp.custom();
    /**
     * Created in onAttach with default values, so initData and bindAnchorInfo, which write voice
     * fields into it, depend on onAttach having run first.
     */
    private SpeechConfig speechConfig;
    private Audio2Player audioPlayer;
    /**
     * Quota record from the server; while it is null the start button does nothing, so generation
     * waits until loadUseRecord has succeeded.
     */
    private UseRecord useRecord = null;
    private AnchorMusicInfo musicInfo;
    /**
     * Position of the emotion whose sample was last played; -1 highlights no row.
     */
    private int selectedIndex = -1;
    /**
     * Text of the last successful generation; emptied whenever voice, emotion or music changes so
     * the same text may be generated again with new settings.
     */
    private String lastText = "";
    /**
     * Server id of the last posted record; it stays 0 until postRecord succeeds, and the next
     * button only acts when it is above 0.
     */
    private int recordId;
    /**
     * Space in dp kept below the text box; 465 before any result and 515 once the player row is
     * shown, so the box shrinks by 50dp to make room.
     */
    private int offsetDp = 465;
    /**
     * True from the start of a generation until its callback arrives; blocks a second concurrent
     * request.
     */
    private boolean generating = false;
    private String audioUrl;
    /**
     * Which sound the shared player last played, so switching between the generated preview and an
     * emotion sample stops the other one first.
     */
    private int playSource = 0; // 1 试听 2 声音

    private ViewTreeObserver viewTreeObserver;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Last visible window height seen by the layout listener; it starts at 0, so the first layout
     * pass is always processed.
     */
    private int lastVisibleHeight;

    private void showTutorial(View v) {
        // Opens the dubbing tutorial page in the in-app web view, built from the app's base URL.
        XPageWebViewFragment.openUrl(this, SccuApp.baseUrl + "/html/peiyinjiaocheng.html");
    }

    /**
     * Shows a cancellable loading dialog, marks a generation in progress and hands the current
     * text to SpeehToTextMethod with the shared speechConfig; the listener receives the result.
     */
    private void generateVoice() {
        XLogger.dTag(tag, " getPlatformType " + anchorInfo.getPlatformType());
        //启动弹出框
        LoadingDialog loadingDialog = WidgetUtils.getLoadingDialog(context, "生成中...");
        loadingDialog.setCancelable(true);//设置可取消
        loadingDialog.show();
        generating = true;
        String text = binding.etText.getText().toString();
        // The callback clears the busy flag and dialog in both outcomes; a null result only shows
        // a retry toast, posted to the UI thread, and leaves lastText untouched so the same text
        // can be retried.
        SpeehToTextMethod speehToTextMethod = new SpeehToTextMethod(context, speechConfig, new SpeechListener() {
            @Override
            public void setResult(SpeechFile speechFile) {
                generating = false;
                loadingDialog.dismiss();
                XLogger.dTag(tag, "这是返回的结果 " + speechFile);
                if (speechFile == null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            XToastUtils.toast("网络繁忙，请稍等后重试");
                        }
                    });
                } else {
                    // Saving the text here lets the start button refuse an unchanged regeneration.
                    lastText = binding.etText.getText().toString();
                    // Switching to 515dp before resizing reserves room for the player row made
                    // visible just below; the keyboard listener reuses this value when the
                    // keyboard hides.
                    offsetDp = 515;
                    binding.etText.setHeight(screenSize.y - DensityUtils.dp2px(offsetDp) - StatusBarUtils.getStatusBarHeight(context) - StatusBarUtils.getNavigationBarHeight(context));
                    binding.llPlayer.setVisibility(View.VISIBLE);
                    binding.vLine.setVisibility(View.VISIBLE);
                    binding.btNext.setVisibility(View.VISIBLE);
                    binding.btStart.setText("重新生成");

                    // The returned mp3 path is joined to the static host to build a playable URL,
                    // kept in audioUrl so the play button can replay it later.
                    audioUrl = SccuApp.hostUrl("http://static.example/") + speechFile.getMp3();
                    audioPlayer.initView(binding.ivPlay, binding.pbSeek, binding.tvTime);
                    audioPlayer.play(audioUrl);

                    // Records the generation on the server; its returned id enables the next
                    // button.
                    postRecord(speechFile);
                }
            }
        });
        // The anchor's platform type picks the back end: 1 tencent, 2 volcengine, 3 aliyun; any
        // other value starts no request, so the dialog stays up and generating stays true.
        if (anchorInfo.getPlatformType() == 1) {
            speehToTextMethod.tencent(text);
        } else if (anchorInfo.getPlatformType() == 2) {
            speehToTextMethod.volcengine(text);
        } else if (anchorInfo.getPlatformType() == 3) {
            speehToTextMethod.aliyun(text);
        }
    }

    @SuppressLint("CheckResult")
    private void loadAnchors() {
        // Requests the popular anchor list; the untyped response is serialised back to JSON and
        // parsed as a list of AnchorInfo so Gson can build typed objects.
        httpRequest.apiCall(httpRequest.create(ApiService.IDoubbing.class).getPopularAnchors(0, 0, 1)).subscribeWith(new NoTipRequestSubscriber<Object>() {
            @Override
            public void onSuccess(Object response) {
                Type type = new TypeToken<List<AnchorInfo>>() {
                }.getType();
                List<AnchorInfo> anchorInfos = new Gson().fromJson(new Gson().toJson(response), type);
                // The first anchor in the list becomes the current one and fills the header,
                // speechConfig and emotion row.
                anchorInfo = anchorInfos.get(0);
                bindAnchorInfo();
                emoAdapter.refresh(anchorInfo.getEmoList());

                // With Java precedence this reads as (profile known and not VIP) or not logged in;
                // in either case the home dialog lists the anchors, and choosing one opens the
                // anchor picker page.
                if (userProfile != null && userProfile.getVip() == 0 || !TokenUtils.isLogin()) {
                    HomePageDialog.showHomePage(context, activity, anchorInfos);
                    HomePageDialog.getDialogView().setOnItemClickListener(new HomePageDialog.CustomView.OnItemClickListener() {
                        @Override
                        public void onAnchorClick(boolean clicked) {
                            openPage(DubbingAnchorFragment.class);
                        }
                    });
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    private void loadUseRecord() {
        if (!TokenUtils.isLogin()) {
            return;
        }
        httpRequest.apiCall(httpRequest.create(ApiService.IEvent.class).getUseRecord()).subscribeWith(new NoTipRequestSubscriber<Object>() {
            @Override
            public void onError(ApiException e) {
                XLogger.dTag(tag, "getEventUserRecord onError " + e.getCode() + " " + e.getMessage());
            }

            @Override
            public void onSuccess(Object response) {
                XLogger.dTag(tag, "getEventUserRecord onSuccess " + new Gson().toJson(response));
                Type type = new TypeToken<UseRecord>() {
                }.getType();
                // Replaces the record wholesale on each success, so calls from onAttach and
                // onResume keep it current.
                useRecord = new Gson().fromJson(new Gson().toJson(response), type);
            }
        });
    }

    /**
     * Copies the current anchor into the header views and speechConfig; it returns early when the
     * view binding does not exist yet.
     */
    private void bindAnchorInfo() {
        XLogger.dTag(tag, "binding " + binding);
        if (binding == null) {
            return;
        }
        ImageLoader.get().loadImage(binding.ivAnchorAvatar, anchorInfo.getAvatar());
        binding.tvAnchorName.setText(anchorInfo.getName());
        binding.tvAnchorResume.setText(anchorInfo.getResume());

        // The short phrase line shows only for anchors with a single emotion; with several, the
        // emotion count label below is shown instead.
        if (anchorInfo.getEmoList().size() > 1) {
            binding.tvParuse.setVisibility(View.GONE);
        } else {
            binding.tvParuse.setVisibility(View.VISIBLE);
        }
        // Reads the first emotion entry, so the anchor must carry at least one.
        binding.tvParuse.setText(anchorInfo.getEmoList().get(0).getText());
        if (anchorInfo.getLabelType() > 0) {
            binding.ivLabel.setVisibility(View.VISIBLE);
            // Label type 1 and 2 pick different label backgrounds; any other positive value keeps
            // the label visible with its current background.
            if (anchorInfo.getLabelType() == 1) {
                binding.ivLabel.setBackground(getResources().getDrawable(R.drawable.bg_anchor_label_y_round));
            } else if (anchorInfo.getLabelType() == 2) {
                binding.ivLabel.setBackground(getResources().getDrawable(R.drawable.bg_anchor_label_round));
            }
        } else {
            binding.ivLabel.setVisibility(View.GONE);
        }

        if (anchorInfo.getEmoList().size() > 1) {
            binding.ivEmolabel.setVisibility(View.VISIBLE);
            binding.ivEmolabel.setText(anchorInfo.getEmoList().size() + "种情绪");
        } else {
            binding.ivEmolabel.setVisibility(View.GONE);
        }

        binding.ivLabel.setText(anchorInfo.getLabel());

        // Voice model and emotion come from the first emotion entry, so a freshly bound anchor
        // speaks in that entry until another emotion is clicked.
        speechConfig.setVoiceType(anchorInfo.getVoiceType());
        speechConfig.setVoiceModel(anchorInfo.getEmoList().get(0).getVoiceModel());
        speechConfig.setVoiceEmo(anchorInfo.getEmoList().get(0).getEmoType());
    }

    @SuppressLint("CheckResult")
    private void postRecord(SpeechFile speechFile) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("anchorId", anchorInfo.getId());
        jsonObject.addProperty("audioText", BaseUtils.encodeText(binding.etText.getText().toString()));
        jsonObject.addProperty("mp3Url", speechFile.getMp3());
        jsonObject.addProperty("mp4Url", speechFile.getMp4());
        jsonObject.addProperty("wavUrl", speechFile.getWav());
        jsonObject.addProperty("platform", anchorInfo.getPlatformType());
        XLogger.dTag(tag, "postRecdord " + jsonObject.toString());

        httpRequest.apiCall(httpRequest.create(ApiService.IDoubbing.class).postDoubbingRecord(jsonObject)).subscribeWith(new NoTipRequestSubscriber<Object>() {
            @Override
            public void onError(ApiException e) {
                XLogger.dTag(tag, "postRecdord onError " + e.getCode() + " " + e.getMessage());
            }

            @Override
            public void onSuccess(Object response) {
                XLogger.dTag(tag, "postRecdord onSuccess " + new Gson().toJson(response));
                recordId = Integer.parseInt(response.toString());
            }
        });
    }

    @Override
    protected void initData() {
        XLogger.dTag(tag, " " + getArguments());
        // Arguments carry the anchor as JSON under anchorInfo; unlike bindAnchorInfo, the voice
        // model and emotion here come from the last emotion entry.
        if (getArguments() != null) {
            String anchorJson = getArguments().getString("anchorInfo");
            anchorInfo = new Gson().fromJson(anchorJson, AnchorInfo.class);
            speechConfig.setVoiceType(anchorInfo.getVoiceType());
            speechConfig.setVoiceModel(anchorInfo.getEmoList().get(anchorInfo.getEmoList().size() - 1).getVoiceModel());
            speechConfig.setVoiceEmo(anchorInfo.getEmoList().get(anchorInfo.getEmoList().size() - 1).getEmoType());
        }
    }

    @Override
    protected void initListeners() {
        binding.etText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Making the text selectable on long press and returning false lets the default
                // long-press handling (selection and copy menu) still run.
                binding.etText.setTextIsSelectable(true);
                return false;
            }
        });

        binding.etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text shows the paste icon, any text shows the clear icon; the counter
                // shows the length against a 5000 limit, e.g. 12 characters gives 12/5000.
                if (!s.toString().equals("")) {
                    binding.ivClear.setVisibility(View.VISIBLE);
                    binding.ivPaste.setVisibility(View.GONE);
                } else {
                    binding.ivClear.setVisibility(View.GONE);
                    binding.ivPaste.setVisibility(View.VISIBLE);
                }
                binding.tvCount.setText(s.length() + "/5000");
            }
        });

        viewTreeObserver = binding.getRoot().getViewTreeObserver();
        // The listener is kept in a field so onDestroyView can remove it.
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Rect visibleFrame = new Rect();
                View decorView = activity.getWindow().getDecorView();
                decorView.getWindowVisibleDisplayFrame(visibleFrame);

                int currentHeight = decorView.getHeight();
                // Layout passes that leave the visible height unchanged are ignored, so the resize
                // below runs only when the keyboard actually opens or closes.
                if (lastVisibleHeight == (visibleFrame.bottom - visibleFrame.top)){
                    return;
                }
                lastVisibleHeight = visibleFrame.bottom - visibleFrame.top;
                // The keyboard counts as open when the visible part is under 70% of the decor
                // height; e.g. 1500 visible of 2400 gives 0.625, so open, while 2300 of 2400 gives
                // 0.96, so closed.
                boolean isKeyboardShown = 1.0 * lastVisibleHeight / currentHeight < 0.7;

                if (isKeyboardShown) {
                    XLogger.dTag(tag, "keyboardHeight 1 " + currentHeight + " " + lastVisibleHeight);
                    // With the keyboard open, the box fills the visible area minus 95dp and the
                    // status bar, and the top view, settings row and start button are hidden to
                    // make space.
                    binding.etText.setHeight(lastVisibleHeight - DensityUtils.dp2px(95) - StatusBarUtils.getStatusBarHeight(context));
                    binding.llTopview.setVisibility(View.GONE);
                    binding.llSetting.setVisibility(View.GONE);
                    binding.btStart.setVisibility(View.GONE);
                } else {
                    XLogger.dTag(tag, "keyboardHeight 2 " + currentHeight + " " + lastVisibleHeight);
                    // With the keyboard closed, the height uses offsetDp; e.g. a 2400px screen at
                    // density 3 with 465dp (1395px), a 72px status bar and a 144px navigation bar
                    // gives 789px, or 639px after offsetDp becomes 515.
                    binding.etText.setHeight(screenSize.y - DensityUtils.dp2px(offsetDp) - StatusBarUtils.getStatusBarHeight(context) - StatusBarUtils.getNavigationBarHeight(context));
                    binding.llTopview.setVisibility(View.VISIBLE);
                    binding.llSetting.setVisibility(View.VISIBLE);
                    binding.btStart.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initViews() {
        screenSize = DensityUtils.getScreenSize(true);
        XLogger.dTag(tag, "binding " + binding);
        // The single player shared by the generated preview and the emotion samples.
        audioPlayer = new Audio2Player(context, activity);
        binding.etText.setHeight(screenSize.y - DensityUtils.dp2px(offsetDp) - StatusBarUtils.getStatusBarHeight(context) - StatusBarUtils.getNavigationBarHeight(context));
        binding.etText.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Built reversed, then setReverseLayout(false) turns that off, so the emotion row runs
        // left to right.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true);
        layoutManager.setReverseLayout(false);
        binding.rlVoice.setLayoutManager(layoutManager);
        emoAdapter = new SimpleDelegateAdapter<AnchorInfo.AnchorEmoDTO>(R.layout.adapter_anchor_voice_item, new LinearLayoutHelper()) {
            // Playing an emotion sample also switches speechConfig to that emotion and clears
            // lastText, so the current text can be regenerated in the new emotion.
            private void onEmoClicked(AnchorInfo.AnchorEmoDTO emo, int position, View view) {
                lastText = "";
                speechConfig.setVoiceModel(emo.getVoiceModel());
                speechConfig.setVoiceEmo(emo.getEmoType());
                // A playing generated preview is stopped before the sample starts, since both use
                // the same player.
                if (playSource == 1 && audioPlayer.getPlayState() > 0) {
                    audioPlayer.stop();
                }
                playSource = 2;
                audioPlayer.initView();
                audioPlayer.play(emo.getAudioUrl());

                selectedIndex = position;
                // The whole list is refreshed so the old row hides its indicator and the new one
                // shows it.
                notifyDataSetChanged();
            }

            @Override
            protected void convert(@NonNull RecyclerViewHolder holder, int position, AnchorInfo.AnchorEmoDTO model) {
                XLogger.d("emoAdapter  " + model.getText());
                LinearLayout playIndicator = (LinearLayout) holder.getView(R.id.ll_play);
                // The neutral emotion uses a bundled play icon; every other emotion loads its own
                // icon from its model.
                if (model.getEmoType().equals("neutral")) {
                    holder.image(R.id.iv_icon, R.mipmap.ic_dubbing_play);
                } else {
                    holder.image(R.id.iv_icon, model.getIcon());
                }

                if (selectedIndex == position) {
                    playIndicator.setVisibility(View.VISIBLE);
                } else {
                    playIndicator.setVisibility(View.GONE);
                }

                holder.text(R.id.tv_text, model.getText());
                holder.click(R.id.relayout, view -> {
                    onEmoClicked(model, position, view);
                });
            }
        };
        binding.rlVoice.setAdapter(emoAdapter);
        // The text watcher only fires on changes, so text that is already present when the views
        // are built needs the clear icon set here.
        if (!binding.etText.getText().toString().equals("")){
            binding.ivClear.setVisibility(View.VISIBLE);
            binding.ivPaste.setVisibility(View.GONE);
        }

        loadAnchors();
    }

    @Override
    public void restoreData(Bundle data) {
        if (data != null) {
            String anchorData = data.getString("anchorInfo");
            String text = data.getString("text");
            anchorInfo = new Gson().fromJson(anchorData, AnchorInfo.class);
            if (!text.equals("")) {
                binding.etText.setText(text);
            }
            selectedIndex = -1;
            lastText = "";
            XLogger.dTag(tag, "json " + anchorData);
            // The adapter is null if initViews has not run yet, so the list refresh is skipped
            // then.
            if (emoAdapter != null) {
                emoAdapter.refresh(anchorInfo.getEmoList());
            }
            bindAnchorInfo();
        }
        super.restoreData(data);
    }

    @Override
    protected TitleBar getTitleBar() {
        TitleBar titleBar = super.getTitleBar();
        titleBar.setLeftText("使用教程");
        titleBar.setLeftImageResource(R.drawable.ic_action_white_back);
        titleBar.setLeftTextSize(DensityUtils.sp2px(14));
        titleBar.setLeftTextColor(getResources().getColor(R.color.tips_font_color));
        // The left title button opens the tutorial instead of going back.
        titleBar.setLeftClickListener(v -> showTutorial(v));
        return titleBar;
    }

    /**
     * Applies a chosen background track, or clears it when given null; both paths empty lastText
     * so the same text can be regenerated with the new music.
     */
    public void setMusicInfo(AnchorMusicInfo info) {
        musicInfo = info;
        if (info != null) {
            speechConfig.setMusicUrl(info.getUrl());
            binding.tvMusicName.setText(musicInfo.getName());
            lastText = "";
        } else {
            lastText = "";
            speechConfig.setMusicUrl("");
            binding.tvMusicName.setText("背景音乐");
        }
    }

    @NonNull
    @Override
    protected FragmentDubbingBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentDubbingBinding.inflate(inflater, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Context and activity are cached here for the dialogs, player and window lookups used
        // later.
        this.context = getContext();
        this.activity = getActivity();
        userProfile = UserUtils.getUserProfile();
        speechConfig = new SpeechConfig();
        // Default speech settings are set before any anchor is bound; the anchor later fills in
        // voice type, model and emotion.
        speechConfig.setVolume(10);
        speechConfig.setVolumeFloat(0f);
        speechConfig.setSpeed(10);
        speechConfig.setSpeedFloat(0f);
        speechConfig.setPitch(10);
        speechConfig.setMusic(20);
        loadUseRecord();
    }

    @Override
    public void onDestroyView() {
        // The layout listener went to the window's observer; it leaves with the view, and
        // initListeners adds it again to the next one.
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDestroyView();
        // The player is released once the view is gone; onPause has already stopped playback.
        audioPlayer.onDestroyed();
    }

    @Override
    public void onPause() {
        super.onPause();
        audioPlayer.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Profile and quota are refreshed on every return to the screen, so VIP status or usage
        // changed elsewhere applies to the next start press.
        userProfile = UserUtils.getUserProfile();
        loadUseRecord();
    }

    @SingleClick
    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.bt_next, R.id.ll_material, R.id.iv_pause, R.id.tv_voice, R.id.ll_music, R.id.bt_change, R.id.bt_start, R.id.iv_play, R.id.iv_anchorAvatar, R.id.iv_paste, R.id.iv_clear, R.id.et_text})
    public void onViewCliked(View view) {
        // The keyboard stays open for the text box, pause insertion and clear, since those act on
        // the text being edited.
        if (view.getId() != R.id.et_text && view.getId() != R.id.iv_pause && view.getId() != R.id.iv_clear) {
            hideKeyboard();
        }
        switch (view.getId()) {
            case R.id.iv_pause:
                // 插入停顿标记
                List<String> items = new ArrayList<>();
                // Tag order matches the item list, so clickItem indexes both arrays the same way.
                String[] tags = {"#!200ms#", "#!500ms#", "#!1000ms#", "#!2000ms#", "#!2500ms#"};
                items.add("停顿0.2s");
                items.add("停顿0.5s");
                items.add("停顿1.0s");
                items.add("停顿2.0s");
                items.add("停顿2.5s");
                BottomSingleDialog.show(context, items);
                BottomSingleDialog.getCustomView().setOnItemClickListener(new BottomSingleDialog.CustomView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int clickItem) {
                        int index = binding.etText.getSelectionStart();
                        Editable editable = binding.etText.getEditableText();
                        // When the cursor is missing or at the end, the tag is appended as plain
                        // text; otherwise it is inserted at the cursor in the tips colour. E.g.
                        // for 10 characters a cursor at 10 appends, a cursor at 4 inserts.
                        if (index < 0 || index >= editable.length()) {
                            editable.append(tags[clickItem]);
                        } else {
                            SpannableString spanString = new SpannableString(tags[clickItem]);
                            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tips_font_color)), 0, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            editable.insert(index, spanString);
                        }
                    }
                });
                break;
            case R.id.bt_next:
                if (recordId > 0) {
                    openPage(DownloadFragment.class, "rid", recordId);
                }
                break;
            case R.id.bt_start:
                // 验证文字
                if (binding.etText.getText().toString().equals("")) {
                    XToastUtils.toast("请输入需要配音的文字");
                    return;
                }

                if (!TokenUtils.isLogin()) {
                    openPage(LoginFragment.class);
                    return;
                }

                if (useRecord == null) {
                    return;
                }

                // Quota: once used reaches the limit a non-VIP user gets the VIP dialog, whose pay
                // action opens the VIP centre.
                if (useRecord.getUsed() >= useRecord.getLimit() && userProfile.getVip() == 0) {
                    BottomVipDialog.showVipDialog(context, "您的免费名额已经用完了");
                    BottomVipDialog.getDialogView().setOnItemClickListener(new BottomVipDialog.CustomView.OnItemClickListener() {
                        @Override
                        public void onPay(boolean clicked) {
                            openPage(MyVipCenterFragment.class);
                        }
                    });
                    return;
                }

                // Non-VIP users are limited to 300 characters, then every user to the anchor's
                // maximum length.
                if (userProfile.getVip() == 0 && binding.etText.getText().toString().length() > 300) {
                    XToastUtils.toast("非会员试听300字以内" + useRecord.getUsed());
                    return;
                }

                if (binding.etText.getText().toString().length() > anchorInfo.getMaxLength()) {
                    XToastUtils.toast(anchorInfo.getLabel() + "当前只支持" + anchorInfo.getMaxLength() + "字");
                    return;
                }

                // 验证用量超出
                if (useRecord.getExceed() > 0) {
                    XToastUtils.toast("您累计配音" + useRecord.getExceed() + "个字，超出最大可用字数，如继续使用，请联系客服");
                    return;
                }

                // 过滤字符
                Pattern chinesePattern = Pattern.compile("[\u4e00-\u9fa5]");
                Pattern englishPattern = Pattern.compile("[a-zA-Z]{3,9}"); // 再匹配英文
                Matcher chineseMatcher = chinesePattern.matcher(binding.etText.getText().toString());
                Matcher englishMatcher = englishPattern.matcher(binding.etText.getText().toString());
                if (!chineseMatcher.find() && !englishMatcher.find()) {
                    XToastUtils.toast("请输入文案");
                    return;
                }

                // 文案未变化时不重复生成
                if (!lastText.equals("") && lastText.equals(binding.etText.getText().toString())) {
                    XToastUtils.toast("文案没有变化，请编辑后重新生成");
                    return;
                }

                if (generating) {
                    XToastUtils.toast("还有未完成的任务正在执行，请稍后再试");
                    return;
                }

                generateVoice();
                break;
            case R.id.bt_change:
                openPage(DubbingAnchorFragment.class, "anchorInfo", anchorInfo);
                break;
            case R.id.iv_anchorAvatar:
                openPage(DubbingDetailFragment.class, "anchorInfo", anchorInfo);
                break;
            case R.id.tv_voice:
                BottomDubSettingDialog.show(context);
                BottomDubSettingDialog.getCustomView().setOnItemClickListener(new BottomDubSettingDialog.CustomView.OnItemClickListener() {
                    @Override
                    public void onItemClick(DubbingParms dubbingParms) {
                        // New settings from the dialog are merged into speechConfig and lastText
                        // is cleared so the same text may be generated again.
                        lastText = "";
                        SpeechUtils.composeConfig(speechConfig, dubbingParms);
                        BottomDubSettingDialog.getCustomView().dismiss();
                    }
                });
                break;
            case R.id.ll_music:
                // The current track goes to the music page as JSON, or an empty string when none
                // is set.
                String musicJson = "";
                if (musicInfo != null) {
                    musicJson = new Gson().toJson(musicInfo);
                }
                openPage(MusicFragment.class, "musicInfo", musicJson);
                break;
            case R.id.ll_material:
                openPage(AnchorMaterialFragment.class);
                break;
            case R.id.iv_play:
                // Stops an emotion sample first, then toggles the preview by player state: 0
                // re-initialises the views and plays audioUrl, 1 pauses and 2 resumes.
                if (playSource == 2 && audioPlayer.getPlayState() > 0) {
                    audioPlayer.stop();
                }
                playSource = 1;
                int playState = audioPlayer.getPlayState();
                if (playState == 0) {
                    audioPlayer.initView(binding.ivPlay, binding.pbSeek, binding.tvTime);
                    audioPlayer.play(audioUrl);
                } else if (playState == 1) {
                    audioPlayer.pause();
                } else if (playState == 2) {
                    audioPlayer.start();
                }
                break;
            case R.id.iv_paste:
                // Pasting replaces the whole text with the clipboard contents; an empty clipboard
                // only shows a toast.
                String text = BaseUtils.getClipboardText(context);
                if (!text.equals("")) {
                    binding.etText.setText(text);
                } else {
                    XToastUtils.toast("没有可以粘贴的内容");
                }
                break;
            case R.id.iv_clear:
                binding.etText.setText("");
                break;
            case R.id.et_text:

                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The player may not exist yet when visibility changes before initViews runs, hence the
        // null check.
        if (!isVisibleToUser && audioPlayer != null) {
            audioPlayer.stop();
        }
    }
}
