/*
 * Lists the VIP goods and sends the chosen one to payment. initViews starts the goods request, and
 * each goods in the reply becomes a radio button whose id is its gid. The pay button later reads
 * the checked id from the group and passes it to PayBottomSingleDialog, whose callback asks
 * GlobalRequest for a fresh profile.
 */
package com.zenretro.peiyin.fragment.my;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenretro.peiyin.core.SupportFragment;
import com.zenretro.peiyin.core.http.GlobalRequest;
import com.zenretro.peiyin.core.http.api.ApiService;
import com.zenretro.peiyin.core.http.subscriber.NoTipRequestSubscriber;
import com.zenretro.peiyin.databinding.FragmentVipCenterBinding;
import com.zenretro.peiyin.dialog.PayBottomSingleDialog;
import com.zenretro.peiyin.utils.XToastUtils;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.request.CustomRequest;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;

/**
 * VIP centre: the VIP goods (type 2) as a choice of one; the pay button opens the pay sheet for the
 * chosen goods, and a reported payment refreshes the profile.
 */
@Page(anim = CoreAnim.slide, name = "会员中心")
public class MyVipCenterFragment extends SupportFragment<FragmentVipCenterBinding> {

    private CustomRequest request = XHttp.custom();

    /**
     * One radio button per goods, its id the goods' gid; the first is chosen.
     */
    @SuppressLint("CheckResult")
    private void loadGoods() {
        request.apiCall(request.create(ApiService.IPay.class).getGoods(2))
                .subscribeWith(new NoTipRequestSubscriber<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        XToastUtils.toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object goods) {
                        // A reply that arrives after the view is destroyed is dropped, since there
                        // is no group to add buttons to.
                        if (binding == null) {
                            return;
                        }
                        // The untyped response is turned back into a Gson tree and is read as an
                        // array of objects with gid, title, price and desc. For example, gid 3,
                        // title "A", price "30" and desc "B" give a button with id 3 reading "A
                        // ¥30  B".
                        for (JsonElement element : new Gson().toJsonTree(goods).getAsJsonArray()) {
                            JsonObject item = element.getAsJsonObject();
                            RadioButton button = new RadioButton(getContext());
                            button.setId(item.get("gid").getAsInt());
                            button.setText(item.get("title").getAsString() + "  ¥" + item.get("price").getAsString()
                                    + "  " + item.get("desc").getAsString());
                            binding.rgGoods.addView(button);
                            // The child count is 1 only right after the first button is added, so
                            // only the first goods starts checked.
                            if (binding.rgGoods.getChildCount() == 1) {
                                binding.rgGoods.check(button.getId());
                            }
                        }
                    }
                });
    }

    @Override
    protected void initListeners() {
        binding.sbPay.setOnClickListener(v -> {
            // The checked radio id is passed as the goods id, which is why the buttons' ids are
            // set from gid.
            PayBottomSingleDialog.show(this, binding.rgGoods.getCheckedRadioButtonId(), 1,
                    success -> GlobalRequest.requestUserProfile());
        });
    }

    @Override
    protected void initViews() {
        loadGoods();
    }

    @NonNull
    @Override
    protected FragmentVipCenterBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentVipCenterBinding.inflate(inflater, container, false);
    }
}
