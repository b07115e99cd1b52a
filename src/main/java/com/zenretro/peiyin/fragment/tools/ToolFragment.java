package com.zenretro.peiyin.fragment.tools;

import androidx.viewbinding.ViewBinding;

import com.google.gson.Gson;
import com.zenretro.peiyin.core.SupportFragment;
import com.zenretro.peiyin.core.http.entity.UseRecord;
import com.zenretro.peiyin.fragment.my.MyVipCenterFragment;
import com.zenretro.peiyin.utils.BaseUtils;
import com.zenretro.peiyin.utils.UserUtils;
import com.zenretro.peiyin.utils.XToastUtils;

/**
 * 工具页：工具入口传来的使用记录（JSON，"useRecord"），试用判断与复制
 */
abstract class ToolFragment<VB extends ViewBinding> extends SupportFragment<VB> {

    protected UseRecord useRecord = null;

    @Override
    protected void parseArguments() {
        if (getArguments() != null) {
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
}
