/*
 * Centered popup that lists voice anchors, each with a horizontal row of emotion voice samples
 * that can be played in place. showHomePage builds a CustomView, keeps it in a static field and
 * shows it through XPopup. In onCreate an outer adapter binds one row per anchor and, inside each
 * row, a fresh inner adapter for its emotions. Playing a sample stores a position tag in
 * selectedVoice and rebinds the whole outer list so only the matching sample shows its playing
 * layout. Choosing an anchor opens a page with that anchor as JSON; onDismiss releases the audio
 * player.
 */
package com.zenretro.peiyin.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.zenretro.peiyin.R;
import com.zenretro.peiyin.SccuApp;
import com.zenretro.peiyin.adapter.base.delegate.SimpleDelegateAdapter;
import com.zenretro.peiyin.adapter.base.delegate.XDelegateAdapter;
import com.zenretro.peiyin.adapter.entity.AnchorInfo;
import com.zenretro.peiyin.utils.media.Audio2Player;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.utils.WidgetUtils;

import java.util.List;

public class HomePageDialog {
    /**
     * Holds the popup from the latest showHomePage call, so callers can reach it to set the anchor
     * listener; each call replaces it.
     */
    private static CustomView dialogView;

    public static CustomView getDialogView() {
        return dialogView;
    }
    /**
     * Back press, outside touch and dragging are all disabled, so the popup closes only through
     * its own buttons or by selecting an anchor.
     */
    public static void showHomePage(Context context, Activity activity, List<AnchorInfo> anchors) {
        dialogView = new CustomView(context, activity, anchors);
        new XPopup.Builder(context)
                .borderRadius(5f)
                .isDestroyOnDismiss(true)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .enableDrag(false)
                .asCustom(dialogView)
                .show();
    }

    public static class CustomView extends CenterPopupView {

        private Context context;
        private Activity activity;
        private List<AnchorInfo> anchors;
        private Audio2Player player;
        /**
         * Tag of the sample currently marked as playing, in the form anchor position, "_", voice
         * position; the empty string matches no tag, so no sample shows its play layout at first.
         */
        private String selectedVoice = "";
        private SimpleDelegateAdapter<AnchorInfo> adapter;

        public CustomView(@NonNull Context context, Activity activity, List<AnchorInfo> anchors) {
            super(context);
            this.context =  context;
            this.activity = activity;
            this.anchors = anchors;
            // One player per popup, shared by every sample row and the preview button, and
            // released in onDismiss.
            this.player = new Audio2Player(context, this.activity);
        }


        @Override
        protected void onCreate() {
            super.onCreate();

            RecyclerView rvList = findViewById(R.id.recyclerView);
            WidgetUtils.initRecyclerView(rvList, 0);
            // Each anchor row is bound by this outer adapter, which also builds that row's inner
            // voice list.
            adapter = new SimpleDelegateAdapter<AnchorInfo>(R.layout.layout_dialog_home_item, new LinearLayoutHelper()) {
                @Override
                protected void convert(@NonNull RecyclerViewHolder holder, int position, AnchorInfo item) {
                    // The resume text comes from the first emotion, so each anchor needs at least
                    // one entry in getEmoList.
                    holder.text(R.id.tv_anchorResume, item.getEmoList().get(0).getResume());
                    holder.image(R.id.tv_anchorAvatar, item.getAvatar());
                    holder.text(R.id.tv_anchorName, item.getName() + " (" + item.getEmoList().size() + "种情绪)");
                    // Tapping the select button of a row passes that row's anchor to
                    // onAnchorSelected.
                    holder.click(R.id.tv_selected,view -> onAnchorSelected(item, view));
                    RecyclerView rvVoice = (RecyclerView) holder.getView(R.id.rl_voice);
                    // The constructor asks for a reversed layout but setReverseLayout(false) then
                    // overrides it, so samples run left to right.
                    LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, true);
                    horizontalLayoutManager.setReverseLayout(false);
                    rvVoice.setLayoutManager(horizontalLayoutManager);

                    // A new inner adapter is created on every bind, so rebinding the outer list
                    // also rebuilds every sample row with the current selectedVoice.
                    XDelegateAdapter<AnchorInfo.AnchorEmoDTO, RecyclerViewHolder> voiceAdapter = new SimpleDelegateAdapter<AnchorInfo.AnchorEmoDTO>(R.layout.adapter_dialog_anchor_voice_item, new LinearLayoutHelper()) {
                        @Override
                        protected void convert(@NonNull RecyclerViewHolder holder, int positionVoice, AnchorInfo.AnchorEmoDTO emo) {
                            LinearLayout layout = (LinearLayout) holder.getView(R.id.ll_play);
                            // Neutral samples show the bundled play icon; the other emotions show
                            // their own icon.
                            if (emo.getEmoType().equals("neutral")){
                                holder.image(R.id.iv_icon, R.mipmap.ic_dubbing_play);
                            }else{
                                holder.image(R.id.iv_icon,  emo.getIcon());
                            }
                            XLogger.d(position+""+positionVoice + " " + selectedVoice);
                            // Tag is the anchor position, "_", then the voice position
                            String tag = position+"_"+positionVoice;
                            // Only the row whose tag equals selectedVoice shows ll_play, so at
                            // most one sample is shown as playing.
                            if (selectedVoice.equals(tag)) {
                               layout.setVisibility(View.VISIBLE);
                            } else {
                               layout.setVisibility(View.GONE);
                            }

                            holder.text(R.id.tv_text, emo.getText());
                            holder.click(R.id.relayout,(view)->onVoiceSelected(emo,tag,view));
                        }
                        // Starts playback of the sample's audio URL, then records its tag and
                        // rebinds the outer list, which hides ll_play on the previously selected
                        // row and shows it on this one.
                        private void onVoiceSelected(AnchorInfo.AnchorEmoDTO emo, String tag, View view) {
                            player.initView();
                            player.play(emo.getAudioUrl());
                            selectedVoice = tag;
                            adapter.notifyDataSetChanged();
                        }
                    };
                    rvVoice.setAdapter(voiceAdapter);
                    voiceAdapter.refresh(item.getEmoList());
                }
                // The chosen anchor goes to the next page as JSON under "anchorInfo" with an empty
                // "text", and the popup then closes.
                private void onAnchorSelected(AnchorInfo item, View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("anchorInfo", new Gson().toJson(item));
                    bundle.putString("text", "");
                    SccuApp.currentActivity.openPage(bundle);
                    dismiss();
                }
            };
            rvList.setAdapter(adapter);
            adapter.refresh(anchors);

            // Previews the first voice of the first anchor, so anchors and its first getEmoList
            // must both be non-empty.
            findViewById(R.id.tv_btn).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    player.initView();
                    player.play(anchors.get(0).getEmoList().get(0).getAudioUrl());
                    // "0_0" is the tag for anchor 0, voice 0 (position 0, "_", then positionVoice
                    // 0), so that row shows its ll_play.
                    selectedVoice = "0_0";
                    adapter.notifyDataSetChanged();

                }
            });

            findViewById(R.id.tv_anchorbtn).setOnClickListener((view)->{
                // setOnItemClickListener must have been called first, because the listener is
                // called before the popup closes.
                listener.onAnchorClick(true);
                dismiss();
            });


            findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        @Override
        protected void onDismiss() {
            super.onDismiss();
            // Releases the player when the popup closes so audio does not keep playing.
            player.onDestroyed();
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.dialog_home;
        }

        /**
         * 点击事件监听
         */
        public interface OnItemClickListener {
            void onAnchorClick(boolean result );
        }


        private OnItemClickListener listener;


        public void setOnItemClickListener(CustomView.OnItemClickListener listener) {
            this.listener = listener;
        }
    }
}
