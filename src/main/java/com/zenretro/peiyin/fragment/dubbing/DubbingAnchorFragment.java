/*
 * Shows voice anchors grouped into category tabs. initViews asks the dubbing API for the category
 * list. On success the response is turned into AnchorCategoryInfo objects, and setupTabs builds
 * one AnchorFragment page per category in a ViewPager2 linked to a TabLayout with bold titles. The
 * optional AnchorInfo parsed from the arguments goes to every page as it stands when the request
 * succeeds. A failed request is only logged, so the screen has no tabs.
 */
package com.zenretro.peiyin.fragment.dubbing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.zenretro.peiyin.adapter.base.viewpager.FragmentViewPager2Adapter;
import com.zenretro.peiyin.adapter.entity.AnchorCategoryInfo;
import com.zenretro.peiyin.adapter.entity.AnchorInfo;
import com.zenretro.peiyin.core.SupportFragment;
import com.zenretro.peiyin.core.http.api.ApiService;
import com.zenretro.peiyin.core.http.entity.UserProfile;
import com.zenretro.peiyin.core.http.subscriber.NoTipRequestSubscriber;
import com.zenretro.peiyin.databinding.FragmentDubbingAnchorBinding;
import com.zenretro.peiyin.utils.UserUtils;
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

import java.lang.reflect.Type;
import java.util.List;

@Page(anim = CoreAnim.slide, name = "全部主播")
public class DubbingAnchorFragment extends SupportFragment<FragmentDubbingAnchorBinding> {
    private String tag = DubbingAnchorFragment.class.getSimpleName();
    private Context context;
    private Activity activity;
    private Point screenSize;
    private UserProfile userProfile;
    /**
     * One request object is created with the fragment and reused both to create the API service
     * and to make the call.
     */
    private CustomRequest customRequest = XHttp.custom();
    private AnchorInfo anchorInfo;
    private FragmentViewPager2Adapter pagerAdapter;

    /**
     * The bold span covers the whole string, from 0 to text.length().
     */
    private SpannableString boldText(String text) {
        SpannableString spannableString = new SpannableString(text);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(boldSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @SuppressLint("CheckResult")
    private void loadAnchorCategories() {
        // The subscriber shows no error to the user; onError only logs the code and message,
        // leaving pagerAdapter null and the pager empty.
        customRequest
                .apiCall(customRequest.create(ApiService.IDoubbing.class)
                        .getCategories())
                .subscribeWith(new NoTipRequestSubscriber<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        XLogger.dTag(tag, "getAnchorCagegory onError " + e.getCode() + " " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object result) {
                        XLogger.dTag(tag, "getAnchorCagegory onSuccess " + new Gson().toJson(result));

                        Type type = new TypeToken<List<AnchorCategoryInfo>>() {
                        }.getType();
                        // The result arrives untyped, so it is written back to JSON and parsed
                        // again with the List<AnchorCategoryInfo> type to get typed objects.
                        List<AnchorCategoryInfo> categoryInfos = new Gson().fromJson(new Gson().toJson(result), type);
                        setupTabs(categoryInfos);
                    }
                });
    }

    private void setupTabs(List<AnchorCategoryInfo> anchorCategories) {
        // An empty list returns before any adapter or mediator is created.
        if (anchorCategories.size() <= 0) return;
        pagerAdapter = new FragmentViewPager2Adapter(this);
        for (int i = 0; i < anchorCategories.size(); i++) {
            // Pages are added in response order; each gets its category id, an empty string and
            // the same anchorInfo, which may be null.
            pagerAdapter.addFragment(new AnchorFragment(anchorCategories.get(i).getId(), "", anchorInfo),
                    anchorCategories.get(i).getName());
        }
        // ViewPager2 rejects an offscreen limit of 0
        binding.viewPager.setOffscreenPageLimit(Math.max(1, anchorCategories.size() - 1));
        // The limit set just above keeps every page alive: 5 categories give max(1, 4) = 4 pages
        // beside the current one, and 1 category gives max(1, 0) = 1.
        binding.viewPager.setAdapter(pagerAdapter);

        binding.tabLayout.setTabMode(TabLayout.MODE_AUTO);
        // attach needs the ViewPager2 to already have an adapter, so this comes after setAdapter;
        // the mediator then calls applyTabTitle for each position.
        new TabLayoutMediator(binding.tabLayout, binding.viewPager, (tab, position) -> {
            applyTabTitle(tab, position);
        }).attach();
    }

    private void applyTabTitle(TabLayout.Tab tab, int position) {
        // The title is the category name stored with the page by addFragment, wrapped in a bold
        // span.
        tab.setText(boldText(pagerAdapter.getPageTitle(position).toString()));
    }

    @Override
    protected void onLazyInitView() {

    }

    @Override
    protected void parseArguments() {
        // Without arguments, or without the "anchorInfo" key, Gson returns null, so anchorInfo
        // stays null and null goes to every page.
        if (getArguments() != null) {
            String anchorJson = getArguments().getString("anchorInfo");
            anchorInfo = new Gson().fromJson(anchorJson, AnchorInfo.class);
        }
    }

    @Override
    protected void initViews() {
        screenSize = DensityUtils.getScreenSize(true);
        loadAnchorCategories();
    }

    @Override
    protected TitleBar getTitleBar() {
        return super.getTitleBar();
    }

    @Override
    @NonNull
    protected FragmentDubbingAnchorBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentDubbingAnchorBinding.inflate(inflater, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = getContext();
        this.activity = getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on each resume, so a profile changed on another screen is picked up on return.
        userProfile = UserUtils.getUserProfile();
    }

    /**
     * Has no ids, so the binding class attaches it to the fragment's root view; the body is empty,
     * so root clicks do nothing.
     */
    @OnClick
    @SingleClick
    @SuppressLint("NonConstantResourceId")
    public void onViewCliked(View v) {
    }
}
