/*
 * Shows one of two web pages in an AgentWeb view and, on the feedback page, a button that opens a
 * WeChat customer service chat. A non-empty lastPage argument selects the question page with the
 * button; without it the course page is shown, the button is hidden and the title is changed. The
 * WeChat app id, corp id and service URLs come from a configuration JSON read from MMKV in
 * onCreate. initViews relies on parseArguments having set lastPage and on getTitleBar having
 * stored titleBar beforehand.
 */
package com.zenretro.peiyin.fragment.my;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.just.agentweb.core.AgentWeb;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenretro.peiyin.R;
import com.zenretro.peiyin.SccuApp;
import com.zenretro.peiyin.core.SupportFragment;
import com.zenretro.peiyin.core.http.entity.Configure;
import com.zenretro.peiyin.databinding.FragmentFeedbackBinding;
import com.zenretro.peiyin.utils.MMKVUtils;
import com.zenretro.peiyin.utils.RandomUtils;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.widget.actionbar.TitleBar;

@Page(anim = CoreAnim.slide, name = "帮助与反馈")
public class MyFeedBackFragment extends SupportFragment<FragmentFeedbackBinding> {

    private AgentWeb agentWeb;
    /**
     * Empty when no arguments were passed, which selects the course page in initViews.
     */
    private String lastPage;
    /**
     * Stays null when no configuration is stored, and the service button then does nothing.
     */
    private Configure config;
    private TitleBar titleBar;

    @Override
    protected void parseArguments() {
        super.parseArguments();
        if (getArguments() != null) {
            lastPage = getArguments().getString("lastPage");
        } else {
            lastPage = "";
        }
    }

    @Override
    protected void initListeners() {
        binding.serviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // config is only loaded in onCreate from the stored configuration; without one
                // there is no service chat to open.
                if (config == null) return;
                IWXAPI api = WXAPIFactory.createWXAPI(getContext(), config.getWxConfig().getAppId());
                XLogger.d("IWXAPI " + api);
                // 客服会话需要的最低微信 API 版本
                if (api.getWXAppSupportAPI() >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
                    WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                    req.corpId = config.getWxConfig().getCropId();
                    // Each tap picks a random entry among the configured service URLs, bounded by
                    // the list size, so taps may open different chats.
                    int index= RandomUtils.nextInt(config.getWxConfig().getCustomerService().size());
                    req.url = config.getWxConfig().getCustomerService().get(index);
                    api.sendReq(req);
                    XLogger.d("IWXAPI 2" + api);
                }
                XLogger.d("IWXAPI 3" + api);
            }
        });
    }

    @Override
    protected void initViews() {
        FrameLayout viewGroup = binding.webContainer;

        // 使用使用教程和反馈不同的网页
        String webUrl;
        if (!lastPage.equals("")) {
            webUrl = "/html/question.htm";
        } else {
            // 使用教程，不要联系客服组件
            binding.serviceButton.setVisibility(View.GONE);
            titleBar.setTitle("使用教程");
            webUrl = "/html/course.htm";
        }

        // The page path is appended to the app's base URL and loaded in a web view that fills
        // webContainer, with a progress indicator in the accent color.
        agentWeb = AgentWeb.with(this)//传入AgentWeb的父控件。
                .setAgentWebParent(
                        viewGroup,
                        new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(getResources().getColor(R.color.colorAccent), 1)
                .createAgentWeb()
                .ready()
                .go(SccuApp.getBaseUrl() + webUrl);
    }

    /**
     * Kept in a field because initViews retitles the bar for the course page.
     */
    @Override
    protected TitleBar getTitleBar() {
        titleBar = super.getTitleBar();
        return titleBar;
    }

    @NonNull
    @Override
    protected FragmentFeedbackBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentFeedbackBinding.inflate(inflater, container, false);
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once at creation, so the button uses the configuration stored when the fragment was
        // created rather than any saved later.
        String configInfo = MMKVUtils.getString("globl_config_info", null);
        if (configInfo != null) {
            config =  new Gson().fromJson(configInfo, Configure.class);
        }
    }

}
