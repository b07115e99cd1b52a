/*
 * Teleprompter page: scroller is a self-reposting Runnable that moves the text view up until the
 * bottom. setPlaying is the single switch that keeps the playing flag, the play icon and the
 * scheduled Runnable in step. Rotate toggles the activity orientation and which button bar is
 * shown. Editing or restarting always pauses first, and onDestroyView removes pending scrolls and,
 * unless the activity is rotating, releases the orientation lock.
 */
package com.zenretro.peiyin.fragment.tools;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.zenretro.peiyin.R;
import com.zenretro.peiyin.databinding.FragmentFullwordtipsVerticallyBinding;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/**
 * 提词器：全屏滚动显示用户输入的提词内容，可暂停、重新开始、横竖屏切换
 */
@Page(anim = CoreAnim.slide, name = "提词器")
public class TeleprompterFragment extends ToolFragment<FragmentFullwordtipsVerticallyBinding> {

    /**
     * Mirrors whether scroller is scheduled; only setPlaying changes it.
     */
    private boolean playing = false;

    /**
     * 每30毫秒上移2像素，到底后自动暂停；页面视图已销毁则停止
     */
    private final Runnable scroller = new Runnable() {
        @Override
        public void run() {
            // Binding is null once the view is gone, so a late callback stops here.
            if (binding == null) {
                return;
            }
            // At the bottom the view cannot scroll further, so playback stops itself and the icon
            // resets.
            if (!binding.ssText.canScrollVertically(1)) {
                setPlaying(false);
                return;
            }
            // 2 px every 30 ms is roughly 67 px per second.
            binding.ssText.scrollBy(0, 2);
            binding.ssText.postDelayed(this, 30);
        }
    };

    @Override
    @NonNull
    protected FragmentFullwordtipsVerticallyBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentFullwordtipsVerticallyBinding.inflate(inflater, container, false);
    }

    @Override
    protected TitleBar getTitleBar() {
        // No title bar; the page is full screen with its own buttons.
        return null;
    }

    @Override
    protected void initViews() {
        // Bars follow the real orientation, so after a rotation rebuild the matching bar shows.
        showBars(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    protected void initListeners() {
        View.OnClickListener close = v -> popToBack();
        View.OnClickListener setting = v -> editScript();
        View.OnClickListener rotate = v -> {
            // The target orientation is inferred from the bars: if the side bar is hidden, switch
            // to landscape.
            boolean horizontal = binding.llHorizontal.getVisibility() != View.VISIBLE;
            getActivity().setRequestedOrientation(horizontal ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            showBars(horizontal);
        };
        View.OnClickListener restart = v -> {
            setPlaying(false);
            binding.ssText.scrollTo(0, 0);
        };
        binding.ivClose.setOnClickListener(close);
        binding.ivHClose.setOnClickListener(close);
        binding.ivSetting.setOnClickListener(setting);
        binding.ivHSetting.setOnClickListener(setting);
        binding.ivRotate.setOnClickListener(rotate);
        binding.ivHRotate.setOnClickListener(rotate);
        binding.ivrefresh.setOnClickListener(restart);
        binding.ivHRefresh.setOnClickListener(restart);
        binding.ivPlay.setOnClickListener(v -> {
            if (!canUse()) {
                return;
            }
            // With no text, play opens the editor instead of starting.
            if (binding.rlText.getText().length() == 0) {
                editScript();
            } else {
                setPlaying(!playing);
            }
        });
    }

    /**
     * 竖屏显示顶部按钮栏，横屏显示右侧按钮栏
     */
    private void showBars(boolean horizontal) {
        ((View) binding.ivClose.getParent()).setVisibility(horizontal ? View.GONE : View.VISIBLE);
        binding.llHorizontal.setVisibility(horizontal ? View.VISIBLE : View.GONE);
    }

    private void setPlaying(boolean play) {
        playing = play;
        binding.ivPlay.setImageResource(play ? R.drawable.ic_dubbing_pause : R.drawable.ic_dubbing_play);
        // Removing before posting keeps exactly one chain running, so repeated play taps never
        // double the speed.
        binding.ssText.removeCallbacks(scroller);
        if (play) {
            binding.ssText.post(scroller);
        }
    }

    private void editScript() {
        setPlaying(false);
        // The input starts with the current script, and playback is paused during editing.
        EditText input = new EditText(getContext());
        input.setText(binding.rlText.getText());
        new AlertDialog.Builder(getContext())
                .setTitle("提词内容")
                .setView(input)
                .setPositiveButton("确定", (dialog, which) -> {
                    binding.rlText.setText(input.getText());
                    // New text restarts from the top.
                    binding.ssText.scrollTo(0, 0);
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void onDestroyView() {
        // Stops the scroll chain before the view is torn down.
        binding.ssText.removeCallbacks(scroller);
        // 离开页面时恢复屏幕方向（横竖屏切换重建页面时除外）
        if (!getActivity().isChangingConfigurations()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        super.onDestroyView();
    }
}
