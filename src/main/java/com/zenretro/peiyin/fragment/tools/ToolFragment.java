/*
 * Base for tool pages that act on a usage record passed as JSON in the arguments. parseArguments
 * decodes the record once. canUse then gates each action on that record and on the cached
 * profile's vip flag. shareLink turns the input into the value to send, and extract posts a
 * one-key JSON body through the shared request behind a loading dialog. On failure extract closes
 * the dialog itself; on success it hands the still-open dialog to a Reply, which must close it.
 */
package com.zenretro.peiyin.fragment.tools;

import android.annotation.SuppressLint;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import androidx.viewbinding.ViewBinding;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenretro.peiyin.core.SupportFragment;
import com.zenretro.peiyin.core.http.api.ApiService;
import com.zenretro.peiyin.core.http.custom.CustomApiResult;
import com.zenretro.peiyin.core.http.entity.UseRecord;
import com.zenretro.peiyin.core.http.subscriber.NoTipRequestSubscriber;
import com.zenretro.peiyin.fragment.my.MyVipCenterFragment;
import com.zenretro.peiyin.utils.BaseUtils;
import com.zenretro.peiyin.utils.UserUtils;
import com.zenretro.peiyin.utils.XToastUtils;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.request.CustomRequest;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.dialog.LoadingDialog;

import java.net.URLEncoder;

import io.reactivex.Observable;

/**
 * 工具页：工具入口传来的使用记录（JSON，"useRecord"），试用判断、复制与提取请求
 */
abstract class ToolFragment<VB extends ViewBinding> extends SupportFragment<VB> {

    /**
     * One request object per page: extract both creates the IExtract service from it and runs the
     * call through it.
     */
    protected CustomRequest request = XHttp.custom();
    protected UseRecord useRecord = null;

    @Override
    protected void parseArguments() {
        if (getArguments() != null) {
            // With no "useRecord" string, Gson's fromJson returns null, so the record stays null
            // and canUse refuses every action.
            useRecord = new Gson().fromJson(getArguments().getString("useRecord"), UseRecord.class);
        }
    }

    /**
     * 同视频提取文案：没有使用记录时不响应；试用次数用完且不是会员时提示并打开会员中心
     */
    protected boolean canUse() {
        if (useRecord == null) {
            return false;
        } else if (useRecord.getUseCount() >= useRecord.getTrialCount() && UserUtils.getUserProfile().getVip() == 0) {
            XToastUtils.toast("试用次数已用完");
            openNewPage(MyVipCenterFragment.class);
            return false;
        }
        return true;
    }

    protected void copy(CharSequence text) {
        if (BaseUtils.copyToClipboard(getContext(), text.toString())) {
            XToastUtils.toast("复制成功");
        } else {
            XToastUtils.toast("复制失败");
        }
    }

    protected void listen(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            // Each id must name a view of the current layout, because the lookup result is used
            // directly.
            findViewById(id).setOnClickListener(listener);
        }
    }

    /**
     * 与视频提取文案相同：分享文本Base64后URL编码；没有输入时提示并返回null
     */
    protected String shareLink(EditText input) {
        if (input.getText().toString().equals("")) {
            XToastUtils.toast("分享链接不能为空");
            return null;
        }
        // Base64.DEFAULT breaks lines every 76 characters and ends with a newline, and all of them
        // are removed before URL encoding. For example, "ab" gives "YWI=" and then "YWI%3D".
        return URLEncoder.encode(Base64.encodeToString(input.getText().toString().getBytes(), Base64.DEFAULT).replace("\n", ""));
    }

    /**
     * 加载框中向提取接口提交 {key: value}：失败时关闭加载框并提示原因，回复交给 reply（由它关闭加载框）
     */
    @SuppressLint("CheckResult")
    protected void extract(String loading, Api api, String key, String value, Reply reply) {
        LoadingDialog dialog = WidgetUtils.getLoadingDialog(getContext(), loading);
        dialog.show();
        JsonObject data = new JsonObject();
        data.addProperty(key, value);
        request.apiCall(api.call(request.create(ApiService.IExtract.class), data))
                .subscribeWith(new NoTipRequestSubscriber<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        dialog.dismiss();
                        XToastUtils.toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object object) {
                        // The typed result is turned back into a JsonElement, so each Reply reads
                        // its own fields without an entity class.
                        reply.onReply(dialog, new Gson().toJsonTree(object));
                    }
                });
    }

    /**
     * Given the created service and the built body, returns the call to run, usually as a method
     * reference to an IExtract method.
     */
    interface Api {
        Observable<CustomApiResult<Object>> call(ApiService.IExtract extract, JsonObject data);
    }

    /**
     * Receives the dialog while it is still showing, along with the answer data, and must dismiss
     * the dialog itself.
     */
    interface Reply {
        void onReply(LoadingDialog dialog, JsonElement data);
    }
}
