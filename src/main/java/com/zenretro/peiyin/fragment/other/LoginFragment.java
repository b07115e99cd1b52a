/*
 * Signs the user in and leaves once the profile is cached. The login button checks the local
 * agreed flag and asks SignIn for a code. It then posts the code to the login API, stores the
 * returned token through TokenUtils and requests the profile. The profile's JSON goes under
 * user_profile and the page pops; a failure at any step shows a toast and keeps the page open.
 */
package com.zenretro.peiyin.fragment.other;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenretro.peiyin.R;
import com.zenretro.peiyin.SccuApp;
import com.zenretro.peiyin.core.SupportFragment;
import com.zenretro.peiyin.core.http.api.ApiService;
import com.zenretro.peiyin.core.http.entity.LoginResult;
import com.zenretro.peiyin.core.http.subscriber.NoTipRequestSubscriber;
import com.zenretro.peiyin.core.webview.XPageWebViewFragment;
import com.zenretro.peiyin.databinding.FragmentLoginBinding;
import com.zenretro.peiyin.utils.MMKVUtils;
import com.zenretro.peiyin.utils.TokenUtils;
import com.zenretro.peiyin.utils.XToastUtils;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.request.CustomRequest;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import signin.SignIn;

/**
 * Login page: with the protocols agreed, the sign-in code is exchanged for the login token, the
 * profile is fetched and the page closes.
 */
@Page(anim = CoreAnim.slide, name = "登录")
public class LoginFragment extends SupportFragment<FragmentLoginBinding> {

    private CustomRequest request = XHttp.custom();
    /**
     * Starts false each time the page is created, so the box must be ticked before login proceeds.
     */
    private boolean agreed = false;

    @SuppressLint("CheckResult")
    private void login(String code) {
        JsonObject params = new JsonObject();
        params.addProperty("code", code);
        request.apiCall(request.create(ApiService.IUsers.class).login(params))
                .subscribeWith(new NoTipRequestSubscriber<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        XToastUtils.toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object response) {
                        // The response arrives untyped, so it is turned into JSON once more and
                        // parsed as a LoginResult.
                        LoginResult result = new Gson().fromJson(new Gson().toJson(response), LoginResult.class);
                        TokenUtils.setToken(result.getToken());
                        // The profile is requested only after the token is stored, never in
                        // parallel with login.
                        loadProfile();
                    }
                });
    }

    /**
     * The page closes once the profile is stored, so that the pages that read it on resume find it.
     */
    @SuppressLint("CheckResult")
    private void loadProfile() {
        request.apiCall(request.create(ApiService.IUsers.class).getProfile())
                .subscribeWith(new NoTipRequestSubscriber<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        // If this request fails, the token stays stored, the profile is not cached
                        // and the page does not close.
                        XToastUtils.toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object profile) {
                        MMKVUtils.put("user_profile", new Gson().toJson(profile));
                        popToBack();
                    }
                });
    }

    @Override
    protected void initListeners() {
        binding.llArgee.setOnClickListener(v -> {
            // Each tap on the agree row flips the flag and swaps the icon between checked and
            // unchecked, so a second tap withdraws consent.
            agreed = !agreed;
            binding.cbProtocol.setImageResource(agreed ? R.mipmap.ic_checked : R.mipmap.ic_pay_unselected);
        });
        // Both protocol links open the same pages as the privacy dialog: the base URL plus
        // /html/user.htm or /html/privacy.htm.
        binding.tvUserProtocol.setOnClickListener(v -> XPageWebViewFragment.openUrl(this, SccuApp.getBaseUrl() + "/html/user.htm"));
        binding.tvPrivacyProtocol.setOnClickListener(v -> XPageWebViewFragment.openUrl(this, SccuApp.getBaseUrl() + "/html/privacy.htm"));
        binding.btnLogin.setOnClickListener(v -> {
            // Without consent, no code is requested at all.
            if (!agreed) {
                XToastUtils.toast("请先阅读并同意用户协议和隐私政策");
                return;
            }
            SignIn.requestCode(code -> {
                // A null code from SignIn ends the attempt with a toast; only a non-null code
                // reaches the server.
                if (code == null) {
                    XToastUtils.toast("登录失败，请稍后重试");
                    return;
                }
                login(code);
            });
        });
        // Closing does not touch the token, so leaving here keeps whatever login state already
        // existed.
        binding.ivClose.setOnClickListener(v -> popToBack());
    }

    @Override
    protected TitleBar getTitleBar() {
        return null;
    }

    @NonNull
    @Override
    protected FragmentLoginBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentLoginBinding.inflate(inflater, container, false);
    }
}
