/*
 * Handles the refresh broadcast that PayBottomSingleDialog registers it for, then reports success
 * to that sheet's listener and dismisses it; customView must be set before registration.
 */
package com.zenretro.peiyin.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenretro.peiyin.utils.XToastUtils;

class WxPayReceiver extends BroadcastReceiver {
    PayBottomSingleDialog.CustomView customView;
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")) {
            customView.listener.onPaySuccess(true);
            XToastUtils.toast("支付成功");
            customView.dismiss();
        }
    }
}
