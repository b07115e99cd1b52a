/*
 * Bottom popup that only inflates its own layout, adding nothing to the base class setup.
 */
package com.zenretro.peiyin.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.zenretro.peiyin.R;

public class BottomSoftInputView extends BottomPopupView {



    public BottomSoftInputView(@NonNull Context context) {
        super(context);
    }


    @Override
    protected void onCreate() {
        super.onCreate();


    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_bottom_softinput;
    }
}
