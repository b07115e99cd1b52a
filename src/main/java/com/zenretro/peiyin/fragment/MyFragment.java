/*
 * Shows the signed-in user on this tab and opens the account pages from its rows. Each resume
 * first paints whatever profile is cached. Then, only when logged in, it fetches a fresh profile,
 * stores its JSON under user_profile and paints again, so the screen fills at once and is
 * corrected when the server answers.
 */
package com.zenretro.peiyin.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.zenretro.peiyin.core.SupportFragment;
import com.zenretro.peiyin.core.http.api.ApiService;
import com.zenretro.peiyin.core.http.entity.UserProfile;
import com.zenretro.peiyin.core.http.subscriber.NoTipRequestSubscriber;
import com.zenretro.peiyin.databinding.FragmentMyBinding;
import com.zenretro.peiyin.fragment.my.MyCollectFragment;
import com.zenretro.peiyin.fragment.my.MyDoubbingFragment;
import com.zenretro.peiyin.fragment.my.MyFeedBackFragment;
import com.zenretro.peiyin.fragment.my.MyVipCenterFragment;
import com.zenretro.peiyin.fragment.other.LoginFragment;
import com.zenretro.peiyin.fragment.other.LogoutFragment;
import com.zenretro.peiyin.utils.MMKVUtils;
import com.zenretro.peiyin.utils.TokenUtils;
import com.zenretro.peiyin.utils.UserUtils;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.request.CustomRequest;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.imageview.ImageLoader;

/**
 * "我的" tab. It shows the cached profile and refreshes it on every resume while logged in; the rows
 * open the record, help, service, payout account, VIP centre and account-cancel pages.
 */
@Page(name = "我的", anim = CoreAnim.none)
public class MyFragment extends SupportFragment<FragmentMyBinding> {

    private CustomRequest request = XHttp.custom();

    /**
     * Shows the cached profile, or the logged-out state when none is cached.
     */
    private void showProfile() {
        UserProfile userProfile = UserUtils.getUserProfile();
        // With no cached profile, the name, ID and VIP texts are all reset, so values painted
        // earlier do not linger; the avatar image is left as it was.
        if (userProfile == null) {
            binding.userName.setText("未登录");
            binding.userId.setText("");
            binding.tvVipMark.setText("");
            return;
        }
        binding.userName.setText(userProfile.getNickname());
        binding.userId.setText("ID：" + userProfile.getUid());
        // Any vip value other than 0 shows "VIP会员", so 1 and 2 alike count as VIP; only 0 shows
        // "普通用户".
        binding.tvVipMark.setText(userProfile.getVip() == 0 ? "普通用户" : "VIP会员");
        ImageLoader.get().loadImage(binding.userIcon, userProfile.getAvatar());
    }

    @SuppressLint("CheckResult")
    private void loadProfile() {
        // Without a login nothing is fetched, and the cached or logged-out view painted by
        // showProfile stays.
        if (!TokenUtils.isLogin()) return;

        request.apiCall(request.create(ApiService.IUsers.class).getProfile())
                .subscribeWith(new NoTipRequestSubscriber<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        XLogger.d("getUserProfile onError " + e.getCode() + " " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object response) {
                        // The untyped response is serialized back to JSON and cached under
                        // user_profile, the same key LoginFragment writes.
                        MMKVUtils.put("user_profile", new Gson().toJson(response));
                        // The answer can arrive after the view is gone. The cache is still
                        // updated, but painting is skipped while binding is null.
                        if (binding != null) {
                            showProfile();
                        }
                    }
                });
    }

    @Override
    protected void initListeners() {
        binding.layoutUserinfo.setOnClickListener(v -> {
            // A tap on the user card leads to login only while logged out; once logged in it does
            // nothing.
            if (!TokenUtils.isLogin()) {
                openPage(LoginFragment.class);
            }
        });
        binding.llRecord.setOnClickListener(v -> openPage(MyDoubbingFragment.class));
        binding.llHelp.setOnClickListener(v -> openPage(MyFeedBackFragment.class));
        // A non-empty lastPage makes the feedback page show the questions and the service button.
        binding.llService.setOnClickListener(v -> openPage(MyFeedBackFragment.class, "lastPage", getPageName()));
        binding.llSetting.setOnClickListener(v -> openPage(MyCollectFragment.class));
        binding.llProfile.setOnClickListener(v -> openPage(LogoutFragment.class));
        // The VIP centre row, the banner layout and the banner image all open the same VIP page.
        binding.llVipCenter.setOnClickListener(v -> openPage(MyVipCenterFragment.class));
        binding.llVipBanner.setOnClickListener(v -> openPage(MyVipCenterFragment.class));
        binding.ivVipBanner.setOnClickListener(v -> openPage(MyVipCenterFragment.class));
    }

    @Override
    protected TitleBar getTitleBar() {
        return null;
    }

    @NonNull
    @Override
    protected FragmentMyBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentMyBinding.inflate(inflater, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        showProfile();
        loadProfile();
    }
}
