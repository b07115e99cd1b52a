/*
 * Checks text for banned words and shows them highlighted. The input hint comes from the global
 * config cached in MMKV. The start button sends the encoded text as "content" through the
 * inherited extract helper to the content endpoint, and showWords builds a header line plus the
 * returned content with every keyword occurrence coloured red.
 */
package com.zenretro.peiyin.fragment.tools;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.zenretro.peiyin.R;
import com.zenretro.peiyin.core.http.GlobalRequest;
import com.zenretro.peiyin.core.http.api.ApiService;
import com.zenretro.peiyin.core.http.entity.Configure;
import com.zenretro.peiyin.core.http.entity.ExtractContent;
import com.zenretro.peiyin.databinding.FragmentExtractVideoBinding;
import com.zenretro.peiyin.utils.BaseUtils;
import com.zenretro.peiyin.utils.MMKVUtils;
import com.zenretro.peiyin.utils.XToastUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.widget.dialog.LoadingDialog;

/**
 * 违禁词检测：文案提交检测，检测到的违禁词在文案中标红
 */
@Page(anim = CoreAnim.slide, name = "违禁词检测")
public class ExtractSensitiveFragment extends ToolFragment<FragmentExtractVideoBinding> {

    @Override
    @NonNull
    protected FragmentExtractVideoBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentExtractVideoBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initViews() {
        // Reads the cached global config JSON. The hint text may contain HTML, which fromHtml
        // renders.
        Configure configure = new Gson().fromJson(MMKVUtils.getString("globl_config_info", null), Configure.class);
        binding.tabLayout.setVisibility(View.GONE);
        binding.etShareUrl.setHint(Html.fromHtml(configure.getDefaultTips().getSensitive()));
        ((TextView) findViewById(R.id.btn_bt_poup)).setText("开始检测");
    }

    @Override
    protected void initListeners() {
        listen(this::onViewCliked, R.id.btn_bt_poup, R.id.btn_bt_clear, R.id.btn_reslut_copy);
    }

    @SuppressLint("NonConstantResourceId")
    public void onViewCliked(View clickView) {
        if (!canUse()) {
            return;
        }
        switch (clickView.getId()) {
            case R.id.btn_bt_poup:
                // Only an exactly empty field is rejected; whitespace-only text is still sent.
                if (binding.etShareUrl.getText().toString().equals("")) {
                    XToastUtils.toast("检测内容不能为空");
                } else {
                    // The text goes through BaseUtils.encodeText before being sent.
                    extract("检测中...", ApiService.IExtract::extractContent, "content",
                            BaseUtils.encodeText(binding.etShareUrl.getText().toString()), this::showWords);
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

    private void showWords(LoadingDialog dialog, JsonElement data) {
        dialog.dismiss();
        ExtractContent content = new Gson().fromJson(data, ExtractContent.class);
        // The header is either the no-match notice or the keywords joined by "、", followed by a
        // blank line before the content.
        SpannableStringBuilder result = new SpannableStringBuilder(content.getKeywords().isEmpty() ? "未检测到违禁词"
                : "违禁词：" + TextUtils.join("、", content.getKeywords())).append("\n\n");
        // start is where the content begins in the builder, so match offsets found in the content
        // string are shifted by it.
        int start = result.length();
        result.append(content.getContent());
        // 文案中的每处违禁词标红
        for (String word : content.getKeywords()) {
            // Each search resumes after the previous match, so matches never overlap. For "ab" in
            // "abab", it finds 0, then searches from 2 and finds 2, then searches from 4 and gets
            // -1, giving two spans.
            for (int i = content.getContent().indexOf(word); i >= 0; i = content.getContent().indexOf(word, i + word.length())) {
                // The highlights are searched in the content returned by the server, not in the
                // raw input text.
                result.setSpan(new ForegroundColorSpan(Color.RED), start + i, start + i + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        binding.resultLayout.setVisibility(View.VISIBLE);
        binding.resultText.setText(result);
        useRecord.setUseCount(useRecord.getUseCount() + 1);
        GlobalRequest.recordEvent("sensitive");
    }
}
