/*
 * Shows one voice anchor's detail page. It decodes the anchor from a JSON argument, fills the
 * header views, lists the anchor's emotion samples in a six-column grid, and fetches its dubbing
 * samples from the server into a second list. Both lists share one audio player and the fields
 * playingType and playingPosition, which decide which row shows its playing state. Choosing "use"
 * sends the anchor JSON and a text to the page opened through SccuApp, then pops this page.
 * parseArguments must fill anchorInfo before initViews reads it.
 */
package com.zenretro.peiyin.fragment.dubbing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import butterknife.OnClick;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.gson.Gson;
import com.zenretro.peiyin.R;
import com.zenretro.peiyin.SccuApp;
import com.zenretro.peiyin.adapter.base.delegate.SimpleDelegateAdapter;
import com.zenretro.peiyin.adapter.entity.AnchorDubbingInfo;
import com.zenretro.peiyin.adapter.entity.AnchorInfo;
import com.zenretro.peiyin.core.SupportFragment;
import com.zenretro.peiyin.core.http.api.ApiService;
import com.zenretro.peiyin.core.http.subscriber.NoTipRequestSubscriber;
import com.zenretro.peiyin.databinding.FragmentDubbingDetailBinding;
import com.zenretro.peiyin.utils.media.Audio2Player;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.reflect.TypeToken;
import com.xuexiang.xhttp2.request.CustomRequest;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.imageview.ImageLoader;

import java.lang.reflect.Type;
import java.util.List;

@Page(name = "主播详情", anim = CoreAnim.slide)
public class DubbingDetailFragment extends SupportFragment<FragmentDubbingDetailBinding> {
    private String tag = DubbingDetailFragment.class.getSimpleName();
    private CustomRequest request = XHttp.custom();
    private AnchorInfo anchorInfo;
    private SimpleDelegateAdapter<AnchorDubbingInfo> dubbingAdapter;
    private SimpleDelegateAdapter<AnchorInfo.AnchorEmoDTO> emoAdapter;
    private Audio2Player audioPlayer;
    private Context context;
    private Activity activity;
    private Point screenSize;
    /**
     * -1 means nothing is playing. The index is shared by both lists, so which list it points into
     * depends on playingType.
     */
    private int playingPosition = -1;
    // 1 = a dubbing sample is playing, 2 = an emotion sample is playing
    private int playingType = 0;

    /**
     * The bottom button starts dubbing with an empty text, while a dubbing row's "use" icon passes
     * that row's text.
     */
    @SingleClick
    @OnClick({R.id.bt_used})
    @SuppressLint("NonConstantResourceId")
    public void onViewCliked(View view) {
        switch (view.getId()) {
            case R.id.bt_used:
                startDubbing("");
                break;
        }
    }


    @SuppressLint("CheckResult")
    private void loadAnchorDetail() {
        // The second argument is passed as 0. Errors are only logged, so the dubbing list stays
        // empty on failure.
        request.apiCall(
                        request.create(ApiService.IDoubbing.class).getAnchorDetail(anchorInfo.getId(), 0))
                .subscribeWith(
                        new NoTipRequestSubscriber<Object>() {
                            @Override
                            public void onError(ApiException e) {
                                XLogger.dTag(tag, "getAnchorDetail onError " + e.getCode() + " " + e.getMessage());
                            }

                            @Override
                            public void onSuccess(Object data) {
                                XLogger.dTag(tag, "getAnchorDetail onSuccess " + new Gson().toJson(data));
                                Type listType = new TypeToken<List<AnchorDubbingInfo>>() {
                                }.getType();
                                // The response is typed only as Object, so it is turned back into
                                // JSON and parsed again with the list type token to get
                                // AnchorDubbingInfo items.
                                List<AnchorDubbingInfo> list = new Gson().fromJson(new Gson().toJson(data), listType);
                                dubbingAdapter.refresh(list);
                            }
                        });
    }

    // Passes the anchor and the chosen text on through SccuApp, then leaves this page
    private void startDubbing(String text) {
        Bundle bundle = new Bundle();
        bundle.putString("anchorInfo", new Gson().toJson(anchorInfo));
        bundle.putString("text", text);
        SccuApp.currentActivity.openPage(bundle);
        // The lookup happens before popToBack, so it reflects the page stack while this page is
        // still on it. If that page is found, the top activity is finished as well after popping.
        boolean hasPage = XPageActivity.getTopActivity().findPage("全部主播");
        popToBack();
        if (hasPage)
            XPageActivity.getTopActivity().finish();
    }

    @Override
    protected void parseArguments() {
        // Without arguments, anchorInfo stays null and initViews fails with a NullPointerException
        // on its first use.
        if (getArguments() != null) {
            String anchorJson = getArguments().getString("anchorInfo");
            anchorInfo = new Gson().fromJson(anchorJson, AnchorInfo.class);
        }
    }

    @Override
    protected void initViews() {
        screenSize = DensityUtils.getScreenSize(true);
        // context and activity come from onAttach, which runs before the views are built.
        audioPlayer = new Audio2Player(context, activity);
        ImageLoader.get().loadImage(binding.ivAvatar, anchorInfo.getAvatar());
        binding.tvName.setText(anchorInfo.getName());
        binding.tvDesc.setText(anchorInfo.getDescription());
        // The label is shown only for a positive labelType. The values 1 and 2 pick a background,
        // and any other positive value keeps the layout's background; the label text is set in
        // every case.
        if (anchorInfo.getLabelType() > 0) {
            binding.tvLabel.setVisibility(View.VISIBLE);
            if (anchorInfo.getLabelType() == 1) {
                binding.tvLabel.setBackground(getResources().getDrawable(R.drawable.bg_anchor_label_y_round));
            } else if (anchorInfo.getLabelType() == 2) {
                binding.tvLabel.setBackground(getResources().getDrawable(R.drawable.bg_anchor_label_round));
            }
        }
        binding.tvLabel.setText(anchorInfo.getLabel());
        // The emotion count appears only for two or more emotions. A single emotion shows no
        // count.
        if (anchorInfo.getEmoList().size() > 1) {
            binding.tvEmoCount.setVisibility(View.VISIBLE);
            binding.tvEmoCount.setText(anchorInfo.getEmoList().size() + "种情绪");
        }
        WidgetUtils.initRecyclerView(binding.rvDubbing, 0);
        dubbingAdapter = new SimpleDelegateAdapter<AnchorDubbingInfo>(R.layout.adapter_doubbing_feed, new LinearLayoutHelper()) {
            @Override
            protected void convert(@NonNull RecyclerViewHolder holder, int position, AnchorDubbingInfo model) {
                holder.text(R.id.tv_text, model.getText());
                ImageView ivPlay = holder.getImageView(R.id.iv_play);
                // The pause icon requires playingType 1, so an emotion sample playing at the same
                // index does not mark a dubbing row.
                if (playingType == 1 && position == playingPosition) {
                    ivPlay.setImageResource(R.drawable.ic_dubbing_pause);
                } else {
                    ivPlay.setImageResource(R.drawable.ic_dubbing_play);
                }
                holder.click(R.id.iv_play, view -> {
                    togglePlay(position, ivPlay, model, view);
                });
                holder.click(R.id.iv_used, view -> {
                    onUseClick(model, view);
                });
            }
            // A second tap on the sample that is playing only stops it
            private void togglePlay(int position, ImageView ivPlay, AnchorDubbingInfo dubbingInfo, View view) {
                // Any positive play state counts as active. For example, if row 2 is playing and
                // row 2 is tapped, playback stops, the index resets to -1 and the method returns.
                // If row 3 is tapped instead, playback stops and row 3 starts.
                if (audioPlayer.getPlayState() > 0) {
                    audioPlayer.stop();
                    if (playingType == 1 && playingPosition == position) {
                        playingPosition = -1;
                        return;
                    }
                }
                playingType = 1;
                // The player gets this row's icon before play starts.
                audioPlayer.initView(ivPlay);
                audioPlayer.play(dubbingInfo.getAudioUrl());
                playingPosition = position;
            }
            private void onUseClick(AnchorDubbingInfo dubbingInfo,View view){
                startDubbing(dubbingInfo.getText());
            }
        };
        binding.rvDubbing.setAdapter(dubbingAdapter);
        WidgetUtils.initGridRecyclerView(binding.rvEmo, 6, DensityUtils.dp2px(10.0F), getResources().getColor(R.color.app_trans));
        emoAdapter = new SimpleDelegateAdapter<AnchorInfo.AnchorEmoDTO>(R.layout.adapter_anchor_voice_item, new LinearLayoutHelper()) {
            @Override
            protected void convert(@NonNull RecyclerViewHolder holder, int position, AnchorInfo.AnchorEmoDTO model) {
                XLogger.d("emoAdapter  " + model.getText());
                LinearLayout playIndicator = (LinearLayout) holder.getView(R.id.ll_play);

                // The "neutral" emotion uses the local play icon instead of the model's icon. A
                // null emoType would throw here.
                if (model.getEmoType().equals("neutral")) {
                    holder.image(R.id.iv_icon, R.mipmap.ic_dubbing_play);
                } else
                    holder.image(R.id.iv_icon, model.getIcon());
                XLogger.dTag(getTag(), " mediaPlayerItem " + playingPosition + " position " + position);

                if (playingPosition == position) {
                    playIndicator.setVisibility(View.VISIBLE);
                } else playIndicator.setVisibility(View.GONE);

                holder.text(R.id.tv_text, model.getText());
                holder.click(R.id.relayout, view -> {
                    selectEmo(model, position,view);
                });
            }

            // Unlike togglePlay, tapping the emotion that is already playing restarts it rather
            // than stopping it.
            private void selectEmo(AnchorInfo.AnchorEmoDTO model, int position, View view) {
                if (audioPlayer.getPlayState() > 0) {
                    audioPlayer.stop();
                }
                playingType = 2;
                // No view is handed to the player here; the row indicator is driven by
                // playingPosition instead.
                audioPlayer.initView();
                audioPlayer.play(model.getAudioUrl());
                playingPosition = position;
                binding.tvEmo.setText(model.getText());
                // Rebinding every row moves the play indicator to the chosen position.
                notifyDataSetChanged();
            }
        };

        binding.rvEmo.setAdapter(emoAdapter);
        emoAdapter.refresh(anchorInfo.getEmoList());
        // This needs a non-empty emoList; an empty list throws IndexOutOfBoundsException.
        binding.tvEmo.setText(anchorInfo.getEmoList().get(0).getText());
        // The request starts only after dubbingAdapter exists, because onSuccess refreshes it.
        loadAnchorDetail();
    }

    @Override
    protected TitleBar getTitleBar() {
        return super.getTitleBar();
    }

    @NonNull
    @Override
    protected FragmentDubbingDetailBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentDubbingDetailBinding.inflate(inflater, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = getContext();
        this.activity = getActivity();
    }

    @Override
    public void onDestroyView() {
        // This releases the player created in initViews before the view goes away.
        audioPlayer.onDestroyed();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the index means later binds show no row as playing once audio is stopped on
        // leaving the foreground.
        playingPosition = -1;
        audioPlayer.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
