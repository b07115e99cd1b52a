/*
 * Drives the home screen: a promotional banner, a two-page anchor list under tabs, and three tool
 * entries that need a login. onAttach loads the stored JSON config into configure and, for a
 * logged-in user, starts the use-record request that fills useRecord. onLazyInitView then builds
 * the banner from configure and wires the ViewPager2 to the TabLayout. The selected tab's title is
 * styled through TabUtils. Tool clicks pass useRecord on to the page they open, and onResume and
 * setUserVisibleHint refresh userProfile.
 */
package com.zenretro.peiyin.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.zenretro.peiyin.R;
import com.zenretro.peiyin.adapter.base.viewpager.FragmentViewPager2Adapter;
import com.zenretro.peiyin.adapter.entity.AnchorInfo;
import com.zenretro.peiyin.core.SupportFragment;
import com.zenretro.peiyin.core.http.api.ApiService;
import com.zenretro.peiyin.core.http.entity.Configure;
import com.zenretro.peiyin.core.http.entity.UseRecord;
import com.zenretro.peiyin.core.http.entity.UserProfile;
import com.zenretro.peiyin.core.http.subscriber.NoTipRequestSubscriber;
import com.zenretro.peiyin.core.webview.XPageWebViewFragment;
import com.zenretro.peiyin.databinding.FragmentHomeBinding;
import com.zenretro.peiyin.fragment.dubbing.AnchorFragment;
import com.zenretro.peiyin.fragment.my.MyVipCenterFragment;
import com.zenretro.peiyin.fragment.other.LoginFragment;
import com.zenretro.peiyin.fragment.tools.ExtractPhotoFragment;
import com.zenretro.peiyin.fragment.tools.ExtractVideoFragment;
import com.zenretro.peiyin.fragment.tools.ExtractVioceFragment;
import com.zenretro.peiyin.utils.MMKVUtils;
import com.zenretro.peiyin.utils.TokenUtils;
import com.zenretro.peiyin.utils.UserUtils;
import com.zenretro.peiyin.utils.tab.TabUtils;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.reflect.TypeToken;
import com.xuexiang.xhttp2.request.CustomRequest;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.banner.widget.banner.BannerItem;
import com.xuexiang.xui.widget.banner.widget.banner.base.BaseBanner;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
@Page(name = "首页", anim = CoreAnim.none)
public class HomeFragment extends SupportFragment<FragmentHomeBinding>{

    /**
     * Both context and activity are assigned in onAttach from getContext and getActivity, so they
     * are null before attach.
     */
    private Context context;

    private Activity activity;

    private String tag = HomeFragment.class.getSimpleName();
    /**
     * One custom request builder is reused for every API call this fragment makes.
     */
    private CustomRequest request = XHttp.custom();

    /**
     * Set at the start of onLazyInitView. setUserVisibleHint reads it to skip the profile refresh
     * until the views have been built.
     */
    private boolean initialized = false;
    public List<AnchorInfo> anchors = new ArrayList<>();
    private int tabIndex = 0;
    private int pageLimit = 2;
    private int scrollPosition = 0;
    private boolean dataLoaded = false;

    private boolean visibleToUser;

    /**
     * Banner source list. Each run of setupBanner appends the local image item to it.
     */
    ArrayList<BannerItem> bannerItems = new ArrayList<>();

    /**
     * Parsed from MMKV in onAttach. It stays null when nothing is stored, and then setupBanner
     * does nothing.
     */
    private Configure configure;

    /**
     * Null until the use-record request succeeds. It also stays null when no user was logged in at
     * attach time.
     */
    private UseRecord useRecord;


    @Override
    protected TitleBar getTitleBar() {
        return null;
    }

    /**
     * Runs only when a config is stored and lists at least one home banner. Exactly one local image
     * item is shown, and a tap on it routes by the config entry at the same index.
     */
    private void setupBanner() {
        if (configure != null && configure.getBanner().getHome().size() > 0) {

            // the configured home banners are not used; only the local banner image is shown
            for (int i = 0; i < configure.getBanner().getHome().size(); i++) {
            }

            BannerItem item = new BannerItem();
            Resources resources = context.getResources();
            String uri = ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                                + resources.getResourcePackageName(R.mipmap.ic_home_banner) + "/"
                                + resources.getResourceTypeName(R.mipmap.ic_home_banner) + "/"
                                + resources.getResourceEntryName(R.mipmap.ic_home_banner);
            item.imgUrl = uri;
            item.title = "";
            bannerItems.add(item);

            binding.toolBanner
                    .setSource(bannerItems)
                    .setOnItemClickListener(new BaseBanner.OnItemClickListener<BannerItem>() {
                        @Override
                        public void onItemClick(View view, BannerItem item, int position) {
                            // Login is checked at tap time, so logging in after setup takes effect
                            // without rebuilding the banner.
                            if (!TokenUtils.isLogin()) {
                                openPage(LoginFragment.class);
                            } else {
                                // With a single banner item, position is always 0, so the first
                                // configured home entry decides the route.
                                String type = configure.getBanner().getHome().get(position).getType();
                                String target = configure.getBanner().getHome().get(position).getTo();
                                // A "native" entry with target "vipCenter" opens the VIP center,
                                // and an "h5" entry opens its target in a web view. Any other pair
                                // does nothing.
                                if (type.equals("native") && target.equals("vipCenter")) {
                                    openPage(MyVipCenterFragment.class);
                                }

                                if (type.equals("h5")) {
                                    XPageWebViewFragment.openUrl(HomeFragment.this, target);
                                }
                            }
                        }
                    })
                    .startScroll();
        }
    }

    /**
     * Created in onLazyInitView. setupTab reads titles from it, so the adapter must be filled
     * before the mediator attaches.
     */
    private FragmentViewPager2Adapter adapter;
    private void setupTab(TabLayout.Tab tab, int position) {
        tab.setText(adapter.getPageTitle(position));
        // The tab id is set to its position, which the selection listener hands to TabUtils
        // through tab.getId().
        tab.setId(position);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void initListeners() {
        // The selected tab gets its title shown through TabUtils at scale 1.1. An unselected tab
        // has its custom view cleared.
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TabUtils tabUtils = new TabUtils(binding.tabLayout, tab.getId());
                tabUtils.showTitle(tab.getText().toString(), 1.1f, 1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void onLazyInitView() {
        initialized = true;

        setupBanner();

        adapter = new FragmentViewPager2Adapter(this);
        // Both pages are built with identical arguments and differ only in their tab titles.
        adapter.addFragment(new AnchorFragment(0, "home", null), "热门主播");
        adapter.addFragment(new AnchorFragment(0, "home", null), "最近使用");

        // With two pages and a limit of 1, the page not on screen stays created.
        binding.viewPager.setOffscreenPageLimit(1);
        binding.viewPager.setAdapter(adapter);
        binding.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // attach calls setupTab once per page, giving the tabs ids 0 and 1.
        new TabLayoutMediator(binding.tabLayout, binding.viewPager, this::setupTab).attach();

        // If tab 0 is already selected, select() reaches onTabReselected, which does nothing, so
        // tab 0's styling is applied directly below.
        binding.tabLayout.getTabAt(0).select();
        TabLayout.Tab tab = binding.tabLayout.getTabAt(0);
        TabUtils tabUtils = new TabUtils(binding.tabLayout, tab.getId());
        tabUtils.showTitle(binding.tabLayout.getTabAt(0).getText().toString(), 1.1f, 1);
    }

    @NonNull
    @Override
    protected FragmentHomeBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentHomeBinding.inflate(inflater, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        this.context = this.getContext();
        this.activity = this.getActivity();

        // A missing key returns null, and configure stays unset.
        String info = MMKVUtils.getString("globl_config_info", null);
        if (info != null) {
            configure = new Gson().fromJson(info, Configure.class);
        }

        // The request is asynchronous, so useRecord may still be null when the views are built or
        // when a tool is tapped.
        requestEventUserRecord();
    }


    @SuppressLint("CheckResult")
    private void requestEventUserRecord() {
        // No request is made without a login, and useRecord then stays null.
        if(!TokenUtils.isLogin()) {
            return;
        }

        // NoTipRequestSubscriber is used here, so failures are only logged in onError.
        request.apiCall(request.create(ApiService.IEvent.class).getUseRecord())
                .subscribeWith(new NoTipRequestSubscriber<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        XLogger.dTag(tag, "getEventUserRecord onError " + e.getCode() + " " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object data) {
                        XLogger.dTag(tag, "getEventUserRecord onSuccess " + new Gson().toJson(data));
                        // The payload arrives as an untyped Object, so it is serialized back to
                        // JSON and parsed as UseRecord.
                        Type type = new TypeToken<UseRecord>() {}.getType();
                        useRecord = new Gson().fromJson(new Gson().toJson(data), type);
                    }
                });
    }

    /**
     * Reloaded from UserUtils in onResume, and in setUserVisibleHint once the fragment is
     * initialized.
     */
    private UserProfile userProfile;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        this.userProfile = UserUtils.getUserProfile();

        super.onResume();
    }

    @OnClick({R.id.ll_audio, R.id.ll_photo, R.id.ll_video})
    @SingleClick()
    @SuppressLint("NonConstantResourceId")
    public void onViewCliked(View view) {
        // All three tool entries send a logged-out user to the login page first.
        if(!TokenUtils.isLogin()) {
            openPage(LoginFragment.class);
        } else {
            switch (view.getId()) {
                case R.id.ll_audio:
                    // Each tool page receives useRecord under the key "useRecord", which may be
                    // null if the request has not succeeded.
                    openPage(ExtractVioceFragment.class, "useRecord", useRecord);
                    break;
                case R.id.ll_photo:
                    openPage(ExtractPhotoFragment.class, "useRecord", useRecord);
                    break;
                case R.id.ll_video:
                    openPage(ExtractVideoFragment.class, "useRecord", useRecord);
                    break;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        XLogger.d("HomeFragment isVisibleToUser " + isVisibleToUser);

        this.visibleToUser= isVisibleToUser;

        // The visibility hint may arrive before onLazyInitView. It is recorded either way, but the
        // profile refresh waits for initialization.
        if(!initialized) {
            return;
        }

        this.userProfile = UserUtils.getUserProfile();

    }
}
