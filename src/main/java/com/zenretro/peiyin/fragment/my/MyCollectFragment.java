/*
 * Lets the user enter an Alipay name and account and save them to the server profile after
 * confirming a phone number in a dialog. onAttach reads the stored user profile and marks the
 * phone as bound and verified when its number is non-empty. initViews then fills the two fields
 * from that profile. Saving checks both fields and opens either the bind dialog or the verify
 * dialog, and submitAlipay runs only when the dialog confirms.
 */
package com.zenretro.peiyin.fragment.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenretro.peiyin.R;
import com.zenretro.peiyin.core.SupportFragment;
import com.zenretro.peiyin.core.http.api.ApiService;
import com.zenretro.peiyin.core.http.entity.UserProfile;
import com.zenretro.peiyin.core.http.subscriber.NoTipRequestSubscriber;
import com.zenretro.peiyin.databinding.FragmentMycollectBinding;
import com.zenretro.peiyin.dialog.PhoneDialog;
import com.zenretro.peiyin.utils.MMKVUtils;
import com.zenretro.peiyin.utils.UserUtils;
import com.zenretro.peiyin.utils.XToastUtils;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.request.CustomRequest;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.widget.actionbar.TitleBar;

@Page(anim = CoreAnim.slide, name = "设置收款账户")
public class MyCollectFragment extends SupportFragment<FragmentMycollectBinding> {

    private CustomRequest request = XHttp.custom();

    /**
     * Profile read in onAttach and replaced after a successful submit. It is null when none is
     * stored, and the fields then start empty.
     */
    private UserProfile userProfile;

    /**
     * isBound and isVerified become true together in onAttach when the profile has a phone. The
     * bind dialog sets only isBound, and a successful submit sets isVerified.
     */
    private boolean isBound = false;
    private boolean isVerified = false;


    @Override
    protected void parseArguments() {
        super.parseArguments();
    }

    @Override
    protected void initViews() {
        // Runs after onAttach, so the fields show the saved Alipay details whenever a profile
        // exists.
        if(userProfile != null) {
            binding.etAccount.setText(userProfile.getAlipayAccount());
            binding.etName.setText(userProfile.getAlipayName());
        }
    }


    @NonNull
    @Override
    protected FragmentMycollectBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentMycollectBinding.inflate(inflater, container, false);
    }

    @Override
    protected TitleBar getTitleBar() {
        return super.getTitleBar();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        userProfile = UserUtils.getUserProfile();
        if(userProfile != null) {
            // Any non-empty phone counts as both bound and verified.
            if(!userProfile.getPhone().equals("")) {
                this.isBound = true; this.isVerified = true;
            }
        }

    }

    @SuppressLint("CheckResult")
    public void submitAlipay() {
        // Sends only the two Alipay fields, exactly as typed and without trimming.
        JsonObject profileData = new JsonObject();
        profileData.addProperty("alipayAccount", binding.etAccount.getText().toString());
        profileData.addProperty("alipayName", binding.etName.getText().toString());

        request.apiCall(request.create(ApiService.IUsers.class).postProfile(profileData)).subscribeWith(new NoTipRequestSubscriber<Object>() {
            @Override
            public void onError(ApiException e) {
                // On error the server's message is shown as a toast, and neither the profile nor
                // the stored copy changes.
                XToastUtils.toast(e.getMessage());
            }

            @Override
            public void onSuccess(Object response) {
                // The reply becomes the new in-memory profile. It goes through a JSON round trip
                // because it arrives as an untyped Object.
                userProfile = new Gson().fromJson(new Gson().toJson(response), UserProfile.class);
                // Stores the same JSON under user_profile, so the saved copy matches the in-memory
                // profile.
                MMKVUtils.put("user_profile", new Gson().toJson(response));
                // After a successful submit the account counts as verified, so the next save goes
                // through the verify dialog.
                isVerified = true;
                XToastUtils.toast("设置成功");
            }
        });
    }

    /**
     * 单击事件
     */
    @SingleClick
    @OnClick({R.id.sb_save})
    @SuppressLint("NonConstantResourceId")
    public void onViewCliked(View v) {
        switch (v.getId()) {
            case R.id.sb_save:
                // The name is checked before the account, so when both are empty only the name
                // prompt shows.
                if(binding.etName.getText().toString().equals("")) {
                    XToastUtils.toast("请输入支付宝姓名");
                    return;

                }
                if(binding.etAccount.getText().toString().equals("")) {
                    XToastUtils.toast("请输入支付宝账号");
                    return;
                }

                // Without a bound phone, save opens the binding dialog; once the phone is bound
                // (checked by its SMS code) the account is submitted.
                if(!isBound) {
                    //提示签约手机号
                    PhoneDialog.show(getContext(), "绑定");
                    PhoneDialog.getCustomView().setConfirmItemClickListener(new PhoneDialog.CustomView.ConfirmItemClickListener() {
                        @Override
                        public void onConfirm(Boolean isOk) {
                            if(isOk) {
                                // The bind checked the phone's code, as the verification would.
                                isBound = true;
                                submitAlipay();
                            }
                        }
                    });
                    return;
                }

                // The stored phone is passed in, so the dialog verifies the number already on the
                // profile.
                if(isVerified) {
                    //验证手机号
                    PhoneDialog.showWithPhone(getContext(), "验证", userProfile.getPhone());
                    PhoneDialog.getCustomView().setConfirmItemClickListener(new PhoneDialog.CustomView.ConfirmItemClickListener() {
                        @Override
                        public void onConfirm(Boolean isOk) {
                            if(isOk) {
                                submitAlipay();
                            }
                        }
                    });
                }

                break;
        }
    }
}
