/*
 * Shows a list of background tracks fetched from the server, lets the user preview one track at a
 * time, and lets the user pick a track for the dubbing screen or clear the current pick. onAttach
 * stores the context and activity, and initViews later hands them to the Audio2Player, so attach
 * must come before the views are built. A track passed in as JSON becomes selectedMusic. That
 * value fills the top panel and marks the matching row in the adapter. playingPosition is shared
 * by the row binder, the play handler and onPause, so the binder knows which row to draw with the
 * pause icon.
 */
package com.zenretro.peiyin.fragment.dubbing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.gson.Gson;
import com.zenretro.peiyin.R;
import com.zenretro.peiyin.SccuApp;
import com.zenretro.peiyin.adapter.base.delegate.SimpleDelegateAdapter;
import com.zenretro.peiyin.adapter.entity.AnchorMusicInfo;
import com.zenretro.peiyin.core.SupportFragment;
import com.zenretro.peiyin.core.http.api.ApiService;
import com.zenretro.peiyin.core.http.subscriber.NoTipRequestSubscriber;
import com.zenretro.peiyin.databinding.FragmentMusicBinding;
import com.zenretro.peiyin.utils.media.Audio2Player;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.reflect.TypeToken;
import com.xuexiang.xhttp2.request.CustomRequest;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.imageview.ImageLoader;

import java.lang.reflect.Type;
import java.util.List;

@Page(anim = CoreAnim.slide, name = "背景音乐")
public class MusicFragment extends SupportFragment<FragmentMusicBinding> {

    /**
     * Track chosen before this screen opened. It stays null when the argument is empty, and then
     * rows keep the styling from their layout.
     */
    private AnchorMusicInfo selectedMusic;

    private Context context;
    private Activity activity;
    private Point screenSize;

    private View footView;
    private Audio2Player audioPlayer;

    private SimpleDelegateAdapter<AnchorMusicInfo> musicAdapter;
    private String logTag = MusicFragment.class.getSimpleName();
    /**
     * One request builder reused for every list load.
     */
    private CustomRequest request = XHttp.custom();
    private int page = 0;

    /**
     * Adapter position of the row being previewed, or -1 when nothing plays. onPlayClick sets it,
     * and onPause resets it.
     */
    private int playingPosition = -1;

    @SuppressLint("CheckResult")
    private void loadMusicList(int page) {
        request.apiCall(request.create(ApiService.IDoubbing.class).getMusic(0, 0)).subscribeWith(new NoTipRequestSubscriber<Object>() {
            @Override
            public void onError(ApiException e) {
                // A failure is only logged, so the list keeps its current rows and no footer is
                // added.
                XLogger.dTag(logTag, "getAnchor onError " + e.getCode() + " " + e.getMessage());
            }

            @Override
            public void onSuccess(Object response) {
                XLogger.dTag(logTag, "getAnchor onSuccess " + new Gson().toJson(response));
                // The response arrives as an untyped Object. It is written back to JSON and read
                // again with a list type to get AnchorMusicInfo items.
                Type listType = new TypeToken<List<AnchorMusicInfo>>() {}.getType();
                List<AnchorMusicInfo> musicList = new Gson().fromJson(new Gson().toJson(response), listType);
                musicAdapter.refresh(musicList);
                // The footer is added only after a successful load, so a failed load leaves the
                // list without a footer.
                binding.rlMuisc.addFooterView(footView);
            }
        });
    }

    @Override
    protected void parseArguments() {
        if(getArguments() != null) {
            String musicJson = getArguments().getString("musicInfo");
            // An empty string leaves selectedMusic null, so the screen opens with no current pick
            // and the top panel stays hidden.
            if(!musicJson.equals("")) {
                selectedMusic = new Gson().fromJson(musicJson, AnchorMusicInfo.class);
            }
        }
    }

    @Override
    protected void initListeners() {
        binding.ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the dubbing screen's music to null before leaving, so that screen ends up
                // with no background track.
                SccuApp.currentActivity.dubbingFragment.setMusicInfo(null);
                binding.llUseMusic.setVisibility(View.GONE);
                popToBack();
            }
        });
    }

    @Override
    protected void initViews() {
        screenSize = DensityUtils.getScreenSize(true);
        // Uses the context and activity stored in onAttach, which the fragment lifecycle runs
        // before the view is created.
        audioPlayer = new Audio2Player(this.context, this.activity);

        WidgetUtils.initRecyclerView(binding.rlMuisc, 0);
        // Inflated without being attached. It joins the list only when a load succeeds.
        footView = getLayoutInflater().inflate(R.layout.include_foot_view, binding.rlMuisc, false);

        if(selectedMusic !=null) {
            binding.llUseMusic.setVisibility(View.VISIBLE);
            binding.tvMusicName.setText(selectedMusic.getName());
            binding.tvMusicDesc.setText(selectedMusic.getDesc());
            ImageLoader.get().loadImage(binding.tvMusicThumb, selectedMusic.getThumb());
        }

        musicAdapter = new SimpleDelegateAdapter<AnchorMusicInfo>(R.layout.adapter_music_feed, new LinearLayoutHelper()) {

            private void onUseClick(AnchorMusicInfo music, View view) {
                // Hands the tapped track to the dubbing screen and closes this page.
                SccuApp.currentActivity.dubbingFragment.setMusicInfo(music);
                popToBack();
            }

            private void onPlayClick(int position, ImageView imageView, AnchorMusicInfo music, View view) {
                // Any positive play state counts as playing, so the current preview is stopped
                // first. Example: row 2 is playing and row 2 is tapped again, so playback stops
                // and playingPosition becomes -1. If row 5 is tapped instead, playback stops, row
                // 5 starts and playingPosition becomes 5.
                if(audioPlayer.getPlayState() > 0) {
                    audioPlayer.stop();
                    if(playingPosition == position) {
                        playingPosition = -1;
                        return;
                    }
                }
                // The tapped row's play icon is given to the player before playback starts.
                audioPlayer.initView(imageView);
                audioPlayer.play(music.getUrl());
                playingPosition = position;
            }

            @Override
            protected void convert(@NonNull RecyclerViewHolder holder, int position, AnchorMusicInfo music) {
                holder.text(R.id.tv_musicName, music.getName());
                holder.image(R.id.tv_musicThumb, music.getThumb());
                holder.text(R.id.tv_musicDesc, music.getDesc());

                ImageView ivPlay = holder.getImageView(R.id.iv_play);
                TextView tvUsed = holder.getTextView(R.id.iv_used);
                FrameLayout cardView = (FrameLayout) holder.getView(R.id.card_view);

                if(selectedMusic != null) {
                    // Rows are matched by id rather than by object, because selectedMusic was
                    // parsed from JSON and is a separate instance.
                    if(music.getId().equals(selectedMusic.getId())) {
                        cardView.setBackgroundColor(getResources().getColor(R.color.font_l_blue_color));
                        tvUsed.setBackground(getResources().getDrawable(R.drawable.btn_fill_r));
                        tvUsed.setTextColor(getResources().getColor(R.color.white));
                        tvUsed.setText("使用中");
                    } else {
                        cardView.setBackgroundColor(getResources().getColor(R.color.white));
                        tvUsed.setTextColor(getResources().getColor(R.color.tips_font_color));
                        tvUsed.setBackground(getResources().getDrawable(R.drawable.btn_stroke_r));
                        tvUsed.setText("使用");
                    }
                }

                // On each bind, only the row at playingPosition gets the pause icon, so a value of
                // -1 gives every row the play icon.
                if(position == playingPosition) {  //点击的是正在播放的显示为暂停
                    ivPlay.setImageResource(R.drawable.ic_dubbing_pause);
                } else {
                    ivPlay.setImageResource(R.drawable.ic_dubbing_play);
                }
                holder.click(R.id.iv_used, v -> onUseClick(music, v));

                // The position is captured when the row is bound, and onPlayClick compares it
                // against playingPosition.
                holder.click(R.id.iv_play, v -> onPlayClick(position, ivPlay, music, v));
            }
        };

        binding.rlMuisc.setAdapter(musicAdapter);

        loadMusicList(page);
    }

    @Override
    protected TitleBar getTitleBar() {
        return super.getTitleBar();
    }

    @NonNull
    @Override
    protected FragmentMusicBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentMusicBinding.inflate(inflater, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = getContext();
        this.activity = getActivity();
    }

    @Override
    public void onDestroyView() {
        // Releases the player when the view is torn down. onPause has already stopped playback by
        // this point.
        audioPlayer.onDestroyed();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any preview when the page leaves the foreground, and resets playingPosition so no
        // row shows the pause icon on its next bind.
        audioPlayer.stop();
        playingPosition = -1;
    }
}
