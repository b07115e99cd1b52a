/*
 * Fetches the dubbing material categories when the view is set up, and builds one tab per
 * category, each holding a MaterialFragment. Every MaterialFragment gets its category id, an empty
 * keyword and the anchor parsed from this page's arguments. Tab titles are the names given to the
 * pager adapter, set in bold through TabLayoutMediator. The user profile is read again each time
 * the page resumes.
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
import com.zenretro.peiyin.databinding.FragmentAnchorMaterialBinding;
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

@Page(name = "配音素材", anim = CoreAnim.slide)
public class AnchorMaterialFragment extends SupportFragment<FragmentAnchorMaterialBinding> {

    /**
     * Log tag for the category request.
     */
    private String tag = AnchorMaterialFragment.class.getSimpleName();
    /**
     * Request object used to fetch the categories.
     */
    private CustomRequest request = XHttp.custom();

    private Point screenSize;
    private FragmentViewPager2Adapter pagerAdapter;
    private Context context;
    private Activity activity;
    private AnchorInfo anchorInfo;
    private UserProfile userProfile;

    /**
     * Applies one bold span over the whole string; an empty string gets a zero-length span.
     */
    private SpannableString boldText(String item) {
        SpannableString spanString = new SpannableString(item);
        StyleSpan span = new StyleSpan(Typeface.BOLD);
        spanString.setSpan(span, 0, item.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    @SuppressLint("CheckResult")
    private void loadCategories() {
        // Errors are only logged, so a failed request leaves the page without tabs.
        request.apiCall(request.create(ApiService.IDoubbing.class).getMaterialCategories())
                .subscribeWith(new NoTipRequestSubscriber<Object>() {
                    @Override
                    public void onError(ApiException apiException) {
                        XLogger.dTag(tag, "getAnchorCagegory onError " + apiException.getCode() + " " + apiException.getMessage());
                    }

                    @Override
                    public void onSuccess(Object response) {
                        XLogger.dTag(tag, "getAnchorCagegory onSuccess " + new Gson().toJson(response));
                        // The page left before the answer: no view to fill.
                        if (binding == null) {
                            return;
                        }
                        Type type = new TypeToken<List<AnchorCategoryInfo>>() {
                        }.getType();
                        // The untyped response is written back to JSON and parsed as a
                        // List<AnchorCategoryInfo>.
                        List<AnchorCategoryInfo> categories = new Gson().fromJson(new Gson().toJson(response), type);
                        initPager(categories);
                    }
                });
    }

    private void initPager(List<AnchorCategoryInfo> categories) {
        // With no categories, no adapter is set and no tabs appear.
        if (categories.size() <= 0) return;
        pagerAdapter = new FragmentViewPager2Adapter(this);
        for (int i = 0; i < categories.size(); i++) {
            // The page title registered here is the category name, which setTabTitle reads back by
            // position.
            pagerAdapter.addFragment(new MaterialFragment(categories.get(i).getId(), "", anchorInfo), categories.get(i).getName());
        }
        // ViewPager2 rejects an offscreen limit of 0
        binding.viewPager.setOffscreenPageLimit(Math.max(categories.size() - 1, 1));
        // The limit above keeps pages around; for example, 4 categories give a limit of 3, so
        // every page is kept. The adapter is set before the mediator attaches, because attach
        // needs the ViewPager2 to have one.
        binding.viewPager.setAdapter(pagerAdapter);

        binding.tabLayout.setTabMode(TabLayout.MODE_AUTO);
        // The mediator calls setTabTitle for each position to label its tab.
        new TabLayoutMediator(binding.tabLayout, binding.viewPager, (tab, position) -> setTabTitle(tab, position)).attach();

    }

    private void setTabTitle(TabLayout.Tab tab, int position) {
        // Reads the title stored for this position and shows it in bold.
        tab.setText(boldText(pagerAdapter.getPageTitle(position).toString()));
    }

    @Override
    protected void parseArguments() {
        if (getArguments() != null) {
            // The JSON that the caller put under "anchorInfo"; if the key is missing, anchorInfo
            // stays null.
            String anchorJson = getArguments().getString("anchorInfo");
            anchorInfo = new Gson().fromJson(anchorJson, AnchorInfo.class);
        }
    }

    @Override
    protected TitleBar getTitleBar() {
        return super.getTitleBar();
    }

    @Override
    protected void initViews() {
        screenSize = DensityUtils.getScreenSize(true);
        // The tabs are built only once the categories arrive.
        loadCategories();
    }

    @Override
    protected void initListeners() {
    }

    @NonNull
    @Override
    protected FragmentAnchorMaterialBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentAnchorMaterialBinding.inflate(inflater, container, false);
    }

    @SingleClick
    @OnClick
    @SuppressLint("NonConstantResourceId")
    public void onViewCliked(View view) {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stored from getContext() and getActivity() rather than from the parameter.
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
        // The profile is read again on every resume.
        userProfile = UserUtils.getUserProfile();
    }

}
