/*
 * Shows the tools tab: an image banner built from a cached app configuration, and a set of tool
 * entries that each open a tool page. onAttach runs before the view is created; it parses the
 * configuration JSON from MMKV and starts fetching the user's usage record. onResume fetches that
 * record again, so useRecord holds the latest successful response. initViews builds the banner
 * from that configuration. Banner and tool clicks first check login and send logged-out users to
 * the login page; every tool page except the watermark one receives the usage record as JSON under
 * "useRecord".
 */
package com.zenretro.peiyin.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import butterknife.OnClick;

import com.google.gson.Gson;
import com.zenretro.peiyin.R;
import com.zenretro.peiyin.SccuApp;
import com.zenretro.peiyin.core.SupportFragment;
import com.zenretro.peiyin.core.http.api.ApiService;
import com.zenretro.peiyin.core.http.entity.Configure;
import com.zenretro.peiyin.core.http.entity.UseRecord;
import com.zenretro.peiyin.core.http.subscriber.NoTipRequestSubscriber;
import com.zenretro.peiyin.core.webview.XPageWebViewFragment;
import com.zenretro.peiyin.databinding.FragmentToolsBinding;
import com.zenretro.peiyin.fragment.my.MyVipCenterFragment;
import com.zenretro.peiyin.fragment.other.LoginFragment;
import com.zenretro.peiyin.fragment.tools.ExtractMd5Fragment;
import com.zenretro.peiyin.fragment.tools.ExtractPhotoFragment;
import com.zenretro.peiyin.fragment.tools.ExtractSensitiveFragment;
import com.zenretro.peiyin.fragment.tools.ExtractUnWaterFragment;
import com.zenretro.peiyin.fragment.tools.ExtractVideoFragment;
import com.zenretro.peiyin.fragment.tools.ExtractVioceFragment;
import com.zenretro.peiyin.fragment.tools.TeleprompterFragment;
import com.zenretro.peiyin.utils.MMKVUtils;
import com.zenretro.peiyin.utils.TokenUtils;
import com.zenretro.peiyin.widget.RadiusImageBanner;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.reflect.TypeToken;
import com.xuexiang.xhttp2.request.CustomRequest;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.banner.widget.banner.BannerItem;
import com.xuexiang.xui.widget.banner.widget.banner.base.BaseBanner;

import java.lang.reflect.Type;
import java.util.ArrayList;

@Page(name = "工具", anim = CoreAnim.none)
public class ToolsFragment extends SupportFragment<FragmentToolsBinding> {
    /**
     * Tag for the debug logs written in loadUseRecord.
     */
    private String logTag = ToolsFragment.class.getSimpleName();
    RadiusImageBanner toolBanner;
    ArrayList<BannerItem> bannerItems = new ArrayList<>();
    /**
     * One CustomRequest, reused by every loadUseRecord call.
     */
    private CustomRequest request = XHttp.custom();
    /**
     * Parsed in onAttach from the "globl_config_info" MMKV entry; stays null when that entry is
     * absent.
     */
    private Configure configure;
    private Context context;
    private Activity activity;
    /**
     * Replaced on each successful fetch; null until the first success, and left as it was when a
     * fetch fails.
     */
    private UseRecord useRecord;

    @SuppressLint("CheckResult")
    private void loadUseRecord() {
        // Logged-out users get no request, so useRecord keeps whatever value it already had.
        if (!TokenUtils.isLogin()) return;

        request.apiCall(request.create(ApiService.IEvent.class).getUseRecord())
                .subscribeWith(new NoTipRequestSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        XLogger.dTag(logTag, "getEventUserRecord onSuccess " + new Gson().toJson(data));
                        // The response body arrives as a plain Object, so it is serialized back to
                        // JSON and parsed again with the UseRecord type.
                        Type type = new TypeToken<UseRecord>() {
                        }.getType();

                        useRecord = new Gson().fromJson(new Gson().toJson(data), type);
                    }

                    @Override
                    public void onError(ApiException e) {
                        XLogger.dTag(logTag, "getEventUserRecord onError " + e.getCode() + " " + e.getMessage());
                    }
                });
    }

    private void initBanner() {
        // The banner view is looked up and scrolled only when the configuration has at least one
        // home banner entry.
        if (configure.getBanner().getHome().size() > 0) {
            for (int i = 0; i < configure.getBanner().getHome().size(); i++) {
                BannerItem item = new BannerItem();
                item.imgUrl = configure.getBanner().getHome().get(i).getImageUrl();
                // Empty title so the banner shows images without captions.
                item.title = "";
                bannerItems.add(item);
            }
            toolBanner = this.findViewById(R.id.sib_tool_banner);
            toolBanner.setSource(bannerItems);
            toolBanner.setOnItemClickListener(new BaseBanner.OnItemClickListener<BannerItem>() {
                @Override
                public void onItemClick(View view, BannerItem model, int position) {
                    if (!TokenUtils.isLogin()) {
                        openPage(LoginFragment.class);
                        return;
                    }
                    // position indexes the same home list that filled bannerItems, so image i maps
                    // to entry i; tapping the third image (position 2) reads the type and target
                    // of home entry 2.
                    String type = configure.getBanner().getHome().get(position).getType();
                    String url = configure.getBanner().getHome().get(position).getTo();
                    // A native entry opens a page only when its target is "vipCenter"; an "h5"
                    // entry treats its target as a URL; any other type does nothing.
                    if (type.equals("native") && url.equals("vipCenter")) {
                        openPage(MyVipCenterFragment.class);
                    }
                    if (type.equals("h5")) {
                        XPageWebViewFragment.openUrl(ToolsFragment.this, url);
                    }
                }
            });
            toolBanner.startScroll();
        }
    }

    @Override
    protected void initViews() {
        initBanner();
    }

    @Override
    protected TitleBar getTitleBar() {
        // The title bar's left side becomes a link to the usage tutorial.
        TitleBar titleBar = super.getTitleBar();
        titleBar.setLeftText("使用教程");
        titleBar.setLeftImageResource(R.drawable.ic_action_white_back);
        // Converts 14sp to pixels, since setLeftTextSize takes a pixel size here.
        titleBar.setLeftTextSize(DensityUtils.sp2px(14.0F));
        titleBar.setLeftTextColor(getResources().getColor(R.color.tips_font_color));
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XPageWebViewFragment.openUrl(ToolsFragment.this, SccuApp.baseUrl + "/html/course.htm");
            }
        });

        return titleBar;
    }

    @Override
    protected @NonNull FragmentToolsBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        // attachToParent is false because the fragment framework adds the returned view to the
        // container.
        return FragmentToolsBinding.inflate(inflater, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A null default marks the configuration as missing, so configure stays null.
        String configJson = MMKVUtils.getString("globl_config_info", null);
        if (configJson != null) {
            configure = new Gson().fromJson(configJson, Configure.class);
        }
        // Starting the fetch on attach gives the record time to arrive before a tool entry is
        // tapped.
        loadUseRecord();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        activity = getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again on each resume, for example after returning from a tool page, so the next
        // tool page receives a fresh record.
        loadUseRecord();
        XLogger.d("ToolsFragment onResume");
    }

    @SuppressLint("NonConstantResourceId")
    @SingleClick
    @OnClick({
            // Each of these seven ids is wired to this method in ToolsFragment_ViewBinding.
            R.id.ll_float,
            R.id.ll_video,
            R.id.ll_photo,
            R.id.ll_voice,
            R.id.ll_sensitive,
            R.id.ll_md5,
            R.id.ll_unwater})
    public void onViewCliked(View view) {
        // Every tool entry requires login before its page opens.
        if (!TokenUtils.isLogin()) {
            openPage(LoginFragment.class);
            return;
        }
        switch (view.getId()) {
            case R.id.ll_float:
                // The tool page gets the record as JSON under "useRecord"; if no fetch has
                // succeeded yet, Gson writes the text null.
                openPage(TeleprompterFragment.class, "useRecord", new Gson().toJson(useRecord));
                break;
            case R.id.ll_video:
                openPage(ExtractVideoFragment.class, "useRecord", new Gson().toJson(useRecord));
                break;
            case R.id.ll_photo:
                openPage(ExtractPhotoFragment.class, "useRecord", new Gson().toJson(useRecord));
                break;
            case R.id.ll_voice:
                openPage(ExtractVioceFragment.class, "useRecord", new Gson().toJson(useRecord));
                break;
            case R.id.ll_sensitive:
                openPage(ExtractSensitiveFragment.class, "useRecord", new Gson().toJson(useRecord));
                break;
            case R.id.ll_md5:
                openPage(ExtractMd5Fragment.class, "useRecord", new Gson().toJson(useRecord));
                break;
            case R.id.ll_unwater:
                // The watermark tool opens without the usage record.
                openPage(ExtractUnWaterFragment.class);
                break;
        }
    }
}
