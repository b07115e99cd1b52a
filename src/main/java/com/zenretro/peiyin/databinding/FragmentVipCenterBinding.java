/*
 * Holds the goods radio group and the pay button of the VIP centre layout. inflate creates the
 * tree, and bind resolves both children in order, throwing on the first one that is absent.
 */
package com.zenretro.peiyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenretro.peiyin.R;
import com.xuexiang.xui.widget.textview.supertextview.SuperButton;

/**
 * Binds fragment_vip_center: the goods choice and the pay button.
 */
public final class FragmentVipCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroup rgGoods;

  @NonNull
  public final SuperButton sbPay;

  private FragmentVipCenterBinding(@NonNull LinearLayout rootView, @NonNull RadioGroup rgGoods,
      @NonNull SuperButton sbPay) {
    this.rootView = rootView;
    this.rgGoods = rgGoods;
    this.sbPay = sbPay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVipCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_vip_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVipCenterBinding bind(@NonNull View rootView) {
    int id;
    // rg_goods is looked up before sb_pay, so when both are missing the error names rg_goods. The
    // message carries the full resource name from getResourceName, in the form package:id/entry.
    missingId: {
      id = R.id.rg_goods;
      RadioGroup rgGoods = rootView.findViewById(id);
      if (rgGoods == null) {
        break missingId;
      }

      id = R.id.sb_pay;
      SuperButton sbPay = rootView.findViewById(id);
      if (sbPay == null) {
        break missingId;
      }

      // This line is reached only when both lookups succeeded, so the two public fields are never
      // null. The root must itself be a LinearLayout for the cast to hold.
      return new FragmentVipCenterBinding((LinearLayout) rootView, rgGoods, sbPay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
