/*
 * Shows a draggable bottom popup with four seek bars for speed, volume, intonation and music, and
 * hands the chosen values to a listener. The bar values live in static fields, so positions chosen
 * in one showing come back the next time the popup opens, even though each popup is destroyed on
 * dismiss. show() builds a new CustomView and gives it to XPopup. Its onCreate binds the views,
 * pushes the stored values into the labels and bars, then wires the listeners. Dragging updates a
 * label and its static field; reset restores the defaults; confirm packs the four values into a
 * DubbingParms for the listener.
 */
package com.zenretro.peiyin.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.zenretro.peiyin.R;
import com.zenretro.peiyin.core.http.entity.DubbingParms;
import com.xuexiang.xui.adapter.simple.AdapterItem;
import com.xw.repo.BubbleSeekBar;

import java.util.ArrayList;
import java.util.List;

public class BottomDubSettingDialog {
    /**
     * Holds the popup from the latest show() call; each call replaces it, so callers attach their
     * listener through getCustomView() after show().
     */
    private static CustomView customView;

    /**
     * These initial values are the same defaults the reset button writes back. They are static so
     * they outlive each destroyed popup instance.
     */
    private static int speedProgress =0;
    private static int volumeProgress =10;
    private static int intonationProgress =10;
    private static int musicProgress =20;

    /**
     * Static view references, rebound by bindViews() on every onCreate; updateValues() and the
     * listeners read them, so they point at the most recently created popup.
     */
    private static BubbleSeekBar speedSeekBar;
    private static BubbleSeekBar volumeSeekBar;
    private static BubbleSeekBar intonationSeekBar;
    private static BubbleSeekBar musicSeekBar;

    private static TextView speedText;
    private static TextView volumeText;
    private static TextView intonationText;
    private static TextView musicText;
    private static TextView resetText;
    private static TextView confirmText;
    private static ImageView cancelView;

    /**
     * Recreated by updateValues() on each open and each reset, then filled only when confirm is
     * tapped.
     */
    private static DubbingParms dubbingParms;

    /**
     * 获取到自定义弹窗
     *
     * @return
     */
    public static CustomView getCustomView() {
        return customView;
    }


    /**
     * The popup is destroyed when dismissed, so every call inflates a fresh layout and runs
     * onCreate again.
     */
    public static void show(Context context) {
        customView = new CustomView(context);
        new XPopup.Builder(context).borderRadius(5).isDestroyOnDismiss(true)
                .dismissOnBackPressed(true).dismissOnTouchOutside(true).enableDrag(true)
                .asCustom(customView)
                .show();
    }

    public static class CustomView extends BottomPopupView {
        private List<AdapterItem> items = new ArrayList<>();
        private Context context;

        public CustomView(@NonNull Context context) {
            super(context);
            this.context = context;
        }

        /**
         * Also replaces dubbingParms, so a confirm after a reset sends a new object rather than
         * the one delivered earlier.
         */
        private void updateValues() {
            dubbingParms = new DubbingParms();
            setLabelText(speedText, speedProgress + "");
            setLabelText(volumeText, volumeProgress + "");
            setLabelText(intonationText, intonationProgress + "");
            setLabelText(musicText, musicProgress + "");
            // Each bar gets its range before its progress. For example, volume 10 on the 0 to 30
            // bar puts the thumb a third of the way along, and speed 0 on the -50 to 50 bar puts
            // it in the centre.
            speedSeekBar.getConfigBuilder().min(-50).max(50).progress(speedProgress).hideBubble().build();
            volumeSeekBar.getConfigBuilder().min(0).max(30).progress(volumeProgress).hideBubble().build();
            intonationSeekBar.getConfigBuilder().min(-50).max(50).progress(intonationProgress).hideBubble().build();
            musicSeekBar.getConfigBuilder().min(0).max(100).progress(musicProgress).hideBubble().build();
        }

        /**
         * 绑定控件
         */
        private void bindViews() {
            // Must run before updateValues(), which dereferences every field assigned here.
            speedSeekBar = findViewById(R.id.bs_speed);

            volumeSeekBar = findViewById(R.id.bs_volume);
            intonationSeekBar = findViewById(R.id.bs_intonation);
            musicSeekBar = findViewById(R.id.bs_music);
            speedText = findViewById(R.id.tv_speed);
            volumeText = findViewById(R.id.tv_volume);
            intonationText = findViewById(R.id.tv_intonation);
            musicText = findViewById(R.id.tv_music);
            resetText = findViewById(R.id.tv_reset);
            confirmText = findViewById(R.id.tv_confirm);
            cancelView = findViewById(R.id.tv_cancel);
        }

        private void setLabelText(TextView textView, String text) {
            textView.setText(text);
        }


        @SuppressLint("CutPasteId")
        @Override
        protected void onCreate() {
            super.onCreate();
            // Order matters: the views are bound first, then filled from the static values, then
            // given listeners.
            bindViews();
            updateValues();
            resetText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same defaults as the field initializers; updateValues() then rebuilds the
                    // labels and bars from them.
                    speedProgress =0;
                    volumeProgress =10;
                    intonationProgress =10;
                    musicProgress =20;
                    updateValues();
                }
            });
            speedSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                    // Only onProgressChanged does work, so the label and the stored value follow
                    // the thumb continuously; the two callbacks below are left empty.
                    setLabelText(speedText, progress + "");
                    speedProgress = progress;
                }

                @Override
                public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

                }

                @Override
                public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

                }
            });
            volumeSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                    setLabelText(volumeText, progress + "");
                    volumeProgress = progress;
                }

                @Override
                public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

                }

                @Override
                public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

                }
            });
            intonationSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                    setLabelText(intonationText, progress + "");
                    intonationProgress = progress;
                }

                @Override
                public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

                }

                @Override
                public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

                }
            });
            musicSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                    setLabelText(musicText, progress + "");
                    musicProgress = progress;
                }

                @Override
                public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

                }

                @Override
                public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

                }
            });
            cancelView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses without restoring anything, so values dragged before cancelling
                    // stay in the static fields and reappear next time.
                    dismiss();
                }
            });
            confirmText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies the current static values, not the bars' state, into the parameters
                    // object.
                    dubbingParms.setSpeed(speedProgress);
                    dubbingParms.setVolume(volumeProgress);
                    dubbingParms.setIntonation(intonationProgress);
                    dubbingParms.setMusic(musicProgress);
                    // The listener is called without a null check, so it must be set before
                    // confirm is tapped. The popup stays open after this call.
                    itemClickListener.onItemClick(dubbingParms);
                }
            });

        }


        private OnItemClickListener itemClickListener;

        public void setOnItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public interface OnItemClickListener {
            void onItemClick(DubbingParms dubbingParms);
        }

        @Override
        protected int getImplLayoutId() {
            // This layout must contain every id looked up in bindViews().
            return R.layout.dialog_bottom_dubsetting;
        }
    }

}
