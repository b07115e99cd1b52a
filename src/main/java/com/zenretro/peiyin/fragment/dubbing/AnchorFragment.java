/*
 * Shows one category's anchors as a list with pull to refresh and load more, where each row can
 * play a voice sample, be picked for use, or open other dubbing pages. The constructor packs
 * category, keyword and the current anchor into the arguments, and parseArguments unpacks them
 * before initViews builds the adapter and asks for page 0. onRefresh and onLoadMore move pageNo
 * and then call loadAnchors, whose callbacks fill the adapter and close the refresh or load-more
 * state. One Audio2Player is shared by every row, and playingPosition records which row it plays
 * so that convert can draw that row's pause icon.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.zenretro.peiyin.R;
import com.zenretro.peiyin.SccuApp;
import com.zenretro.peiyin.adapter.base.delegate.SimpleDelegateAdapter;
import com.zenretro.peiyin.adapter.entity.AnchorInfo;
import com.zenretro.peiyin.core.SupportFragment;
import com.zenretro.peiyin.core.http.api.ApiService;
import com.zenretro.peiyin.core.http.subscriber.TipProgressLoadingSubscriber;
import com.zenretro.peiyin.databinding.FragmentAnchorBinding;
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

import java.lang.reflect.Type;
import java.util.List;

/**
 * Lists anchors of one category, loaded page by page from the server. A refresh replaces the
 * list, and load more appends to it.
 */
@Page(name = "主播列表", anim = CoreAnim.slide)
public class AnchorFragment extends SupportFragment<FragmentAnchorBinding> {

    /**
     * Log tag used by every XLogger call here.
     */
    private String tag = AnchorFragment.class.getSimpleName();
    /**
     * One request object is shared by every page load.
     */
    private CustomRequest request = XHttp.custom();
    private SimpleDelegateAdapter<AnchorInfo> adapter;

    private Point screenSize;
    /**
     * Zero-based page sent to getAnchors: onRefresh sets it to 0 and onLoadMore raises it by one
     * before loading.
     */
    private int pageNo = 0;
    private int categoryId;
    private String anchorKeyword;
    private AnchorInfo anchorInfo;
    /**
     * Adapter position of the row whose sample is playing; -1 means none, so every row draws the
     * play icon.
     */
    private int playingPosition = -1;
    /**
     * A single player for the whole list, so starting a sample in one row stops the sample in any
     * other row.
     */
    private Audio2Player audioPlayer;
    private View footerView;
    /**
     * End-of-list footer: hidden by default and on refresh, shown once a page comes back short.
     */
    private LinearLayout footerLayout;
    /**
     * Set in onAttach and handed to the Audio2Player in initViews.
     */
    private Context context;
    private Activity activity;

    /**
     * The system re-creates the page by this constructor; parseArguments reads what the other one
     * put in the arguments.
     */
    public AnchorFragment() {
    }

    /**
     * 初始化传递参数
     *
     * @param categoryId get anchors by category
     */
    public AnchorFragment(int categoryId, String anchorKeyword, AnchorInfo anchorInfo) {
        // A Bundle holds strings, not AnchorInfo, so the anchor is stored as Gson JSON, and
        // parseArguments turns it back into an object.
        Bundle arguments = new Bundle();
        arguments.putInt("anchorType", categoryId);
        arguments.putString("anchorKeyword", anchorKeyword);
        arguments.putString("anchorInfo", new Gson().toJson(anchorInfo));
        setArguments(arguments);
    }

    @Override
    protected void parseArguments() {
        // Without arguments the fields keep their defaults: category 0, with keyword and anchor
        // null.
        if (getArguments() != null) {
            categoryId = getArguments().getInt("anchorType");
            anchorKeyword = getArguments().getString("anchorKeyword");
            anchorInfo = new Gson().fromJson(getArguments().getString("anchorInfo"), AnchorInfo.class);
        }
    }

    /**
     * @param loadType 0 replaces the list (refresh), 1 appends to it (load more)
     */
    @SuppressLint("CheckResult")
    private void loadAnchors(int loadType) {
        // Loads the category's page pageNo. loadType picks whether the result replaces or extends
        // the list, and which finish call ends the spinner.
        request.apiCall(request.create(ApiService.IDoubbing.class).getAnchors(categoryId, pageNo))
                .subscribeWith(new TipProgressLoadingSubscriber<Object>() {
                    @Override
                    public void onError(ApiException apiException) {
                        XLogger.dTag(tag, "getAnchor onError " + apiException.getCode() + " " + apiException.getMessage());
                        // The failed page is asked for again by the next load more.
                        if (loadType == 0) {
                            // false tells the refresh header that the refresh failed.
                            binding.refreshLayout.finishRefresh(false);
                        }
                        if (loadType == 1) {
                            pageNo--;
                            binding.refreshLayout.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onSuccess(Object response) {

                        // The response arrives as an untyped Object, so it is written back to JSON
                        // and parsed again as a List<AnchorInfo> through a TypeToken.
                        XLogger.dTag(tag, "getAnchor onSuccess " + new Gson().toJson(response));
                        Type type = new TypeToken<List<AnchorInfo>>() {
                        }.getType();
                        List<AnchorInfo> anchorInfos = new Gson().fromJson(new Gson().toJson(response), type);

                        // A refresh replaces the list, and a load more appends to it.
                        if (loadType == 0) {
                            adapter.refresh(anchorInfos);
                            binding.refreshLayout.finishRefresh();
                        }
                        if (loadType == 1) {
                            adapter.loadMore(anchorInfos);
                            binding.refreshLayout.finishLoadMore();
                        }

                        // less than a full page means there is nothing more to load
                        if (anchorInfos.size() < 10) {
                            footerLayout.setVisibility(View.VISIBLE);
                            // Load more stays off until onRefresh turns it on again. For example,
                            // a page of 7 rows shows the footer and blocks further paging.
                            binding.refreshLayout.setEnableLoadMore(false);
                        }
                    }
                });
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        // Starts again from page 0, re-enables load more and hides the footer, all before the
        // request is sent.
        pageNo = 0;
        binding.refreshLayout.setEnableLoadMore(true);
        footerLayout.setVisibility(View.GONE);
        loadAnchors(0);
    }


    private void onLoadMore(RefreshLayout refreshLayout) {
        // The page number advances before the request, and onError steps it back.
        pageNo++;
        loadAnchors(1);
    }

    @Override
    protected void initListeners() {
        binding.refreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        binding.refreshLayout.setOnLoadMoreListener(refreshLayout -> onLoadMore(refreshLayout));
    }

    @Override
    protected TitleBar getTitleBar() {
        return null;
    }

    @Override
    protected void initViews() {
        screenSize = DensityUtils.getScreenSize(true);
        // Built here and not in a field initializer, because context and activity are only set
        // once onAttach has run.
        audioPlayer = new Audio2Player(context, activity);

        WidgetUtils.initRecyclerView(binding.anchorList, 0);
        // Inflated without attaching, then added as the list's footer, and hidden until a short
        // page arrives.
        footerView = getLayoutInflater().inflate(R.layout.include_foot_view, binding.anchorList, false);
        binding.anchorList.addFooterView(footerView);
        footerLayout = footerView.findViewById(R.id.view_footer);
        footerLayout.setVisibility(View.GONE);

        // An empty keyword picks adapter_anchor_feed; any other keyword, such as "home", picks
        // adapter_anchor_index_feed.
        int adapterLayout = anchorKeyword.equals("") ? R.layout.adapter_anchor_feed : R.layout.adapter_anchor_index_feed;
        adapter = new SimpleDelegateAdapter<AnchorInfo>(adapterLayout, new LinearLayoutHelper()) {
            // Sends the tapped anchor as JSON, with an empty "text", to the current activity's
            // openPage, then calls navigateToDubbing.
            private void onUseClick(AnchorInfo anchorInfo, View view) {
                XLogger.dTag(tag, "anchorInfo " + new Gson().toJson(anchorInfo));
                Bundle bundle = new Bundle();
                bundle.putString("anchorInfo", new Gson().toJson(anchorInfo));
                bundle.putString("text", "");
                SccuApp.currentActivity.openPage(bundle);
                navigateToDubbing();
            }

            private void onRecordClick(AnchorInfo anchorInfo, View view) {
                openPage(DubbingDetailFragment.class, "anchorInfo", anchorInfo);
            }

            private void onFollowClick(AnchorInfo anchorInfo, View view) {
                // Follow opens DubbingFragment only when the list was created with the keyword
                // "home"; with any other keyword the tap does nothing.
                if (AnchorFragment.this.anchorKeyword.equals("home"))
                    openPage(DubbingFragment.class, "anchorInfo", anchorInfo);
            }

            // If the player's state is above 0, it is stopped first. A tap on the row that was
            // playing only stops it and clears playingPosition. A tap on another row goes on to
            // play that row's first emotion sample. Example: row 2 playing, tap row 2 gives
            // silence and -1; tap row 5 stops row 2 and sets 5.
            private void onPlayClick(int position, ImageView play, AnchorInfo anchorInfo, View view) {
                if (audioPlayer.getPlayState() > 0) {
                    audioPlayer.stop();
                    if (playingPosition == position) {
                        playingPosition = -1;
                        return;
                    }
                }
                audioPlayer.initView(play);
                audioPlayer.play(anchorInfo.getEmoList().get(0).getAudioUrl());
                playingPosition = position;
            }


            @Override
            protected void convert(@NonNull RecyclerViewHolder holder, int position, AnchorInfo entity) {
                holder.text(R.id.tv_anchorName, entity.getName());
                holder.image(R.id.tv_anchorAvatar, entity.getAvatar());
                holder.text(R.id.tv_anchorResume, entity.getResume());
                ImageView play = holder.getImageView(R.id.iv_play);
                TextView used = holder.getTextView(R.id.iv_used);
                TextView label = holder.getTextView(R.id.iv_label);
                TextView emoLabel = (TextView) holder.getView(R.id.iv_elabel);
                FrameLayout cardView = (FrameLayout) holder.getView(R.id.card_view);

                // The emotion tag appears only for more than one emotion; for example, 3 emotions
                // show "3种情绪".
                if (entity.getEmoList().size() > 1) {
                    emoLabel.setVisibility(View.VISIBLE);
                    holder.text(R.id.iv_elabel, entity.getEmoList().size() + "种情绪");
                } else
                    emoLabel.setVisibility(View.GONE);
                // An empty label hides the tag. Label type 1 and 2 each get their own background,
                // and any other type keeps the background the view already had.
                if (entity.getLabel().equals(""))
                    label.setVisibility(View.GONE);
                else {
                    label.setVisibility(View.VISIBLE);
                    label.setText(entity.getLabel());
                    if (entity.getLabelType() == 1)
                        label.setBackground(getResources().getDrawable(R.drawable.bg_anchor_label_y_round));
                    else if (entity.getLabelType() == 2) {
                        label.setBackground(getResources().getDrawable(R.drawable.bg_anchor_label_round));
                    }
                }

                // This is the fragment's selected anchor: the row with the same id gets the blue
                // card and the filled "使用中" button, and every other row gets "使用". When it is
                // null, neither style is applied.
                if (anchorInfo != null) {
                    if (entity.getId().equals(anchorInfo.getId())) {
                        cardView.setBackgroundColor(getResources().getColor(R.color.font_l_blue_color));
                        used.setBackgroundResource(R.drawable.btn_fill_r);
                        used.setTextColor(getResources().getColor(R.color.white));
                        used.setText("使用中");
                    } else {
                        cardView.setBackgroundColor(getResources().getColor(R.color.white));
                        used.setTextColor(getResources().getColor(R.color.tips_font_color));
                        used.setBackgroundResource(R.drawable.btn_stroke_r);
                        used.setText("使用");
                    }
                }


                // The icon is chosen from playingPosition on every bind, so rebinding a row shows
                // whether it is the one playing.
                if (position == playingPosition)
                    play.setImageResource(R.drawable.ic_dubbing_pause);
                else
                    play.setImageResource(R.drawable.ic_dubbing_play);


                // Handlers are set again on each bind, so they hold this bind's entity and
                // position.
                holder.click(R.id.iv_used, (view) -> onUseClick(entity, view));
                holder.click(R.id.iv_record, (view) -> onRecordClick(entity, view));
                holder.click(R.id.ll_follow, (view) -> onFollowClick(entity, view));
                holder.click(R.id.iv_play, (view) -> onPlayClick(position, play, entity, view));
            }
        };

        binding.anchorList.setAdapter(adapter);
        // The first page loads as soon as the list is set up.
        loadAnchors(0);
    }

    @NonNull
    @Override
    protected FragmentAnchorBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentAnchorBinding.inflate(inflater, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The fields take getContext() and getActivity() and not the parameter.
        this.context = getContext();
        this.activity = getActivity();
    }

    @Override
    public void onDestroyView() {
        // The player is released before the view goes away.
        audioPlayer.onDestroyed();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page stops the sample and clears playingPosition, so rows that bind again
        // show the play icon.
        audioPlayer.stop();
        playingPosition = -1;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
