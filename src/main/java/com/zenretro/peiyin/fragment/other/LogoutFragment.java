/*
 * Runs the account-cancellation page: a checkbox row sets a flag, and the cancel button refuses to
 * send anything until that flag is true. cancelAccount sends the request through the shared
 * request field. Only a successful reply clears local credentials and leaves the page; an error
 * only shows a toast.
 */
package com.zenretro.peiyin.fragment.other;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.zenretro.peiyin.R;
import com.zenretro.peiyin.core.SupportFragment;
import com.zenretro.peiyin.core.http.api.ApiService;
import com.zenretro.peiyin.core.http.subscriber.NoTipRequestSubscriber;
import com.zenretro.peiyin.databinding.FragmentLogoutBinding;
import com.zenretro.peiyin.utils.MMKVUtils;
import com.zenretro.peiyin.utils.TokenUtils;
import com.zenretro.peiyin.utils.XToastUtils;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.request.CustomRequest;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;

/**
 * Account cancellation: with the notice agreed, POST /user/logout deletes the account; the token
 * and the cached profile are cleared and the page closes.
 */
@Page(anim = CoreAnim.slide, name = "注销账号")
public class LogoutFragment extends SupportFragment<FragmentLogoutBinding> {

    /**
     * Built once per fragment instance and reused for every cancellation attempt. Each tap that
     * passes the agreement check issues a separate call.
     */
    private CustomRequest request = XHttp.custom();
    /**
     * Starts false, so the button refuses until the agreement row has been tapped an odd number of
     * times.
     */
    private boolean agreed = false;

    @SuppressLint("CheckResult")
    private void cancelAccount() {
        // The body is an empty JSON object. The response content is never read; only success or
        // failure matters.
        request.apiCall(request.create(ApiService.IUsers.class).postLogout(new JsonObject()))
                .subscribeWith(new NoTipRequestSubscriber<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        // On failure the server's message is shown, and the token and cached
                        // profile stay as they were, so the user remains signed in.
                        XToastUtils.toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object response) {
                        // Local session data is removed only after the server confirms. Then the
                        // toast is shown and the page is popped.
                        TokenUtils.clearToken();
                        MMKVUtils.put("user_profile", null);
                        XToastUtils.toast("账号已注销");
                        popToBack();
                    }
                });
    }

    @Override
    protected void initListeners() {
        binding.llArgee.setOnClickListener(v -> {
            // Each tap flips the flag, and the icon is redrawn from the new value so the two never
            // disagree.
            agreed = !agreed;
            binding.ivArgee.setImageResource(agreed ? R.mipmap.ic_checked : R.mipmap.ic_pay_unselected);
        });
        binding.sbLogout.setOnClickListener(v -> {
            // Without agreement a hint toast is shown and no request is sent.
            if (!agreed) {
                XToastUtils.toast("请先阅读并同意注销须知");
                return;
            }
            cancelAccount();
        });
    }

    @NonNull
    @Override
    protected FragmentLogoutBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentLogoutBinding.inflate(inflater, container, false);
    }
}
