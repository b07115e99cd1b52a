/*
 * XPage page that loads one web address, given as a string argument, into an AgentWeb view placed
 * under the layout's own toolbar. openUrl packs the address and opens the page from another XPage
 * fragment. initViews reads the address back and loads it, and the toolbar's back icon pops the
 * page.
 */
package com.zenretro.peiyin.core.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.just.agentweb.core.AgentWeb;
import com.zenretro.peiyin.R;
import com.zenretro.peiyin.core.SupportFragment;
import com.zenretro.peiyin.databinding.FragmentAgentwebBinding;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.base.XPageFragment;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/**
 * @desc: 网页页面：在自己的标题栏下用AgentWeb显示参数"url"的网页
 */
@Page(name = "网页")
public class XPageWebViewFragment extends SupportFragment<FragmentAgentwebBinding> {

    /**
     * The argument key that initViews reads; openUrl writes it.
     */
    public static final String KEY_URL = "url";

    /**
     * 打开网页
     *
     * @param fragment 从哪个页面打开
     * @param url      网页地址
     */
    public static Fragment openUrl(XPageFragment fragment, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        // Returns whatever openPage returns for the new page.
        return fragment.openPage(XPageWebViewFragment.class, bundle);
    }

    @NonNull
    @Override
    protected FragmentAgentwebBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentAgentwebBinding.inflate(inflater, container, false);
    }

    /**
     * Returning null stops SupportFragment from adding its default title bar on top of this
     * layout.
     */
    @Override
    protected TitleBar getTitleBar() {
        // include_toolbar_web is the page's title bar
        return null;
    }

    @Override
    protected void initViews() {
        binding.toolbar.tvTitle.setText(getPageName());
        // The web view is appended to the binding root with height 0 and weight 1, so it takes the
        // space under the toolbar. requireArguments throws if the page was opened without a
        // bundle, and a bundle without url passes null to go.
        AgentWeb.with(this)
                .setAgentWebParent(binding.getRoot(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1))
                .useDefaultIndicator(getResources().getColor(R.color.colorAccent), 1)
                .createAgentWeb()
                .ready()
                .go(requireArguments().getString(KEY_URL));
    }

    @Override
    protected void initListeners() {
        binding.toolbar.ivBack.setOnClickListener(v -> popToBack());
    }
}
