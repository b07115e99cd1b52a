/*
 * Extracts image links from a share link and shows both the links and the images. The extract
 * button validates the link with shareLink, then the inherited extract helper posts it as
 * "videoUrl" to the photo endpoint and hands the loading dialog and the response data to
 * showPhotos. showPhotos fills resultText with one URL per line and rebuilds photoLayout with one
 * ImageView per URL. Clear empties the input, the text and the image container together.
 */
package com.zenretro.peiyin.fragment.tools;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.zenretro.peiyin.R;
import com.zenretro.peiyin.core.http.GlobalRequest;
import com.zenretro.peiyin.core.http.api.ApiService;
import com.zenretro.peiyin.databinding.FragmentExtractVideoBinding;
import com.zenretro.peiyin.utils.XToastUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.widget.dialog.LoadingDialog;
import com.xuexiang.xui.widget.imageview.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片提取：分享链接提取作品中的图片，逐张显示，可复制图片链接
 */
@Page(anim = CoreAnim.slide, name = "图片提取")
public class ExtractPhotoFragment extends ToolFragment<FragmentExtractVideoBinding> {

    /**
     * 提取到的图片，放在结果文本（图片链接）和复制按钮之间
     */
    private LinearLayout photoLayout;

    @Override
    @NonNull
    protected FragmentExtractVideoBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentExtractVideoBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initViews() {
        binding.tabLayout.setVisibility(View.GONE);
        binding.etShareUrl.setHint("粘贴抖音、快手等平台的分享链接，提取作品图片");
        ((TextView) findViewById(R.id.btn_bt_poup)).setText("提取图片");
        ((TextView) findViewById(R.id.btn_reslut_copy)).setText("复制图片链接");
        photoLayout = new LinearLayout(getContext());
        photoLayout.setOrientation(LinearLayout.VERTICAL);
        // The insertion index is computed once at setup, right after resultText's current
        // position.
        binding.resultLayout.addView(photoLayout, binding.resultLayout.indexOfChild(binding.resultText) + 1);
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
                String link = shareLink(binding.etShareUrl);
                if (link != null) {
                    // The callback receives the still-open loading dialog and must dismiss it
                    // itself.
                    extract("图片提取中...", ApiService.IExtract::extractPhoto, "videoUrl", link, this::showPhotos);
                }
                break;
            case R.id.btn_reslut_copy:
                copy(binding.resultText.getText());
                break;
            case R.id.btn_bt_clear:
                binding.etShareUrl.setText("");
                binding.resultText.setText("");
                photoLayout.removeAllViews();
                break;
        }
    }

    private void showPhotos(LoadingDialog dialog, JsonElement data) {
        // Dismissed first so the dialog closes on the empty path too.
        dialog.dismiss();
        List<String> images = new ArrayList<>();
        // Expects an "images" array of strings in the data object.
        for (JsonElement image : data.getAsJsonObject().getAsJsonArray("images")) {
            images.add(image.getAsString());
        }
        // On an empty list, earlier results are left on screen untouched.
        if (images.isEmpty()) {
            XToastUtils.toast("未找到图片");
            return;
        }
        binding.resultLayout.setVisibility(View.VISIBLE);
        binding.resultText.setText(TextUtils.join("\n", images));
        // Old images are removed first so repeated extractions do not stack.
        photoLayout.removeAllViews();
        for (String url : images) {
            ImageView imageView = new ImageView(getContext());
            imageView.setAdjustViewBounds(true);
            // Full width with wrap-content height; together with adjustViewBounds the height
            // follows each image's aspect ratio.
            photoLayout.addView(imageView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ImageLoader.get().loadImage(imageView, url);
        }
        // Counted only when at least one image was found.
        useRecord.setUseCount(useRecord.getUseCount() + 1);
        GlobalRequest.recordEvent("photo");
    }
}
