/*
 * Turns an audio link into text. A recognizer object is created per request with the link and the
 * extension-derived format. Its callback parses the JSON response twice, once for the status code
 * and once for the full result, and shows the first recognized text. The instance is kept in a
 * field so onDestroyView can clear it.
 */
package com.zenretro.peiyin.fragment.tools;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.zenretro.peiyin.R;
import com.zenretro.peiyin.core.http.GlobalRequest;
import com.zenretro.peiyin.core.http.entity.FileRecognizer;
import com.zenretro.peiyin.core.http.entity.FileRecognizerState;
import com.zenretro.peiyin.databinding.FragmentExtractVideoBinding;
import com.zenretro.peiyin.utils.XToastUtils;
import com.zenretro.peiyin.utils.media.QCFileRecognizer;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.dialog.LoadingDialog;

/**
 * 音频提取文案：音频链接交给语音识别，显示识别出的文案
 */
@Page(anim = CoreAnim.slide, name = "音频提取文案")
public class ExtractVioceFragment extends ToolFragment<FragmentExtractVideoBinding> {

    /**
     * Replaced on every recognition; only the latest one is cleared when the view is destroyed.
     */
    private QCFileRecognizer qcFileRecognizer;

    @Override
    @NonNull
    protected FragmentExtractVideoBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentExtractVideoBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initViews() {
        binding.tabLayout.setVisibility(View.GONE);
        binding.etShareUrl.setHint("粘贴音频链接（mp3、wav、m4a等），提取音频文案");
    }

    @Override
    protected void initListeners() {
        listen(this::onViewCliked, R.id.btn_bt_poup, R.id.btn_bt_clear, R.id.btn_reslut_copy);
    }

    @Override
    public void onDestroyView() {
        if (qcFileRecognizer != null) {
            qcFileRecognizer.clear();
        }
        super.onDestroyView();
    }

    @SuppressLint("NonConstantResourceId")
    public void onViewCliked(View clickView) {
        if (!canUse()) {
            return;
        }
        switch (clickView.getId()) {
            case R.id.btn_bt_poup:
                // The link is trimmed, so whitespace-only input counts as empty.
                String url = binding.etShareUrl.getText().toString().trim();
                if (url.equals("")) {
                    XToastUtils.toast("音频链接不能为空");
                } else if (useRecord.getUsedHours() > 0) {
                    XToastUtils.toast("累计使用" + useRecord.getUsedHours() + "小时，超出最大可用时间");
                } else {
                    recognizeAudio(url);
                }
                break;
            case R.id.btn_reslut_copy:
                copy(binding.resultText.getText());
                break;
            case R.id.btn_bt_clear:
                binding.etShareUrl.setText("");
                binding.resultText.setText("");
                break;
        }
    }

    /**
     * 音频格式取链接的扩展名
     */
    private void recognizeAudio(String url) {
        LoadingDialog dialog = WidgetUtils.getLoadingDialog(getContext(), "文案提取中...");
        dialog.show();
        qcFileRecognizer = new QCFileRecognizer(getContext());
        // The format is the text after the last '.', for example "…/a.mp3" gives "mp3". With no
        // dot, lastIndexOf gives -1 and the whole link becomes the format. A false return aborts
        // before any callback is set.
        if (!qcFileRecognizer.sendRequest(url, url.substring(url.lastIndexOf('.') + 1))) {
            XToastUtils.toast("提取失败,请重试");
            dialog.dismiss();
            return;
        }
        qcFileRecognizer.getRecognizer().setCallback((recognizer, response, error) -> {
            // A null or unparseable response, or a non-zero code, falls through to the failure
            // toast.
            FileRecognizerState recognizerState = new Gson().fromJson(response, FileRecognizerState.class);
            if (recognizerState != null && recognizerState.getCode() == 0) {
                FileRecognizer fileRecognizer = new Gson().fromJson(response, FileRecognizer.class);
                binding.resultLayout.setVisibility(View.VISIBLE);
                // Only the first flash result's text is shown.
                binding.resultText.setText(fileRecognizer.getFlashResult().get(0).getText());
                useRecord.setUseCount(useRecord.getUseCount() + 1);
                // The duration is reported as a string together with the event.
                GlobalRequest.recordEventDuration("voice", fileRecognizer.getAudioDuration() + "");
            } else {
                XToastUtils.toast("文案提取失败");
            }
            // The dialog is dismissed on both branches.
            dialog.dismiss();
        });
    }
}
