/*
 * Gives typed, non-null access to twenty-one child views of the fragment_my layout plus its
 * ConstraintLayout root. inflate creates the layout and passes the root to bind. bind looks each
 * child up by ID in a fixed order, builds an instance only when all are present, and otherwise
 * throws naming the first missing ID. Each instance is immutable after construction, so callers
 * can reach any listed view without null checks.
 */
package com.zenretro.peiyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenretro.peiyin.R;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

public final class FragmentMyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivVipBanner;

  @NonNull
  public final LinearLayout layoutUserinfo;

  @NonNull
  public final LinearLayout llAbout;

  @NonNull
  public final LinearLayout llHelp;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final LinearLayout llMyTask;

  @NonNull
  public final LinearLayout llProfile;

  @NonNull
  public final LinearLayout llRecord;

  @NonNull
  public final LinearLayout llService;

  @NonNull
  public final LinearLayout llSetting;

  /**
   * Unlike the other ll fields this one is a ConstraintLayout. bind assigns its lookup to that
   * type, so a view with this ID of another class fails with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout llVipBanner;

  @NonNull
  public final LinearLayout llVipCenter;

  @NonNull
  public final TextView tvVipMark;

  @NonNull
  public final RadiusImageView userIcon;

  @NonNull
  public final TextView userId;

  @NonNull
  public final TextView userName;

  @NonNull
  public final ImageView userProfile;

  /**
   * view1 to view3 are declared as plain View, so their lookups accept any view class.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  /**
   * Only bind calls this, after every lookup succeeded. Arguments are positional and many share
   * the LinearLayout type, so swapping two of them in the bind call would still compile and would
   * wire fields to the wrong views.
   */
  private FragmentMyBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivVipBanner,
      @NonNull LinearLayout layoutUserinfo, @NonNull LinearLayout llAbout,
      @NonNull LinearLayout llHelp, @NonNull LinearLayout llInfo, @NonNull LinearLayout llItem,
      @NonNull LinearLayout llMyTask, @NonNull LinearLayout llProfile,
      @NonNull LinearLayout llRecord, @NonNull LinearLayout llService,
      @NonNull LinearLayout llSetting, @NonNull ConstraintLayout llVipBanner,
      @NonNull LinearLayout llVipCenter, @NonNull TextView tvVipMark,
      @NonNull RadiusImageView userIcon, @NonNull TextView userId, @NonNull TextView userName,
      @NonNull ImageView userProfile, @NonNull View view1, @NonNull View view2,
      @NonNull View view3) {
    this.rootView = rootView;
    this.ivVipBanner = ivVipBanner;
    this.layoutUserinfo = layoutUserinfo;
    this.llAbout = llAbout;
    this.llHelp = llHelp;
    this.llInfo = llInfo;
    this.llItem = llItem;
    this.llMyTask = llMyTask;
    this.llProfile = llProfile;
    this.llRecord = llRecord;
    this.llService = llService;
    this.llSetting = llSetting;
    this.llVipBanner = llVipBanner;
    this.llVipCenter = llVipCenter;
    this.tvVipMark = tvVipMark;
    this.userIcon = userIcon;
    this.userId = userId;
    this.userName = userName;
    this.userProfile = userProfile;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
  }

  /**
   * Returns the root that bind cast, typed as ConstraintLayout instead of the View that
   * ViewBinding declares.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so the returned view is the layout root and not parent,
    // while parent still supplies layout params. Attaching is done by hand next, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_my, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump to the error path below. id is overwritten
    // before each lookup, so it always holds the ID of the view that came back null.
    missingId: {
      id = R.id.iv_vipBanner;
      ImageView ivVipBanner = rootView.findViewById(id);
      if (ivVipBanner == null) {
        break missingId;
      }

      id = R.id.layout_userinfo;
      LinearLayout layoutUserinfo = rootView.findViewById(id);
      if (layoutUserinfo == null) {
        break missingId;
      }

      id = R.id.ll_about;
      LinearLayout llAbout = rootView.findViewById(id);
      if (llAbout == null) {
        break missingId;
      }

      id = R.id.ll_help;
      LinearLayout llHelp = rootView.findViewById(id);
      if (llHelp == null) {
        break missingId;
      }

      id = R.id.ll_info;
      LinearLayout llInfo = rootView.findViewById(id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.ll_item;
      LinearLayout llItem = rootView.findViewById(id);
      if (llItem == null) {
        break missingId;
      }

      id = R.id.ll_my_task;
      LinearLayout llMyTask = rootView.findViewById(id);
      if (llMyTask == null) {
        break missingId;
      }

      id = R.id.ll_profile;
      LinearLayout llProfile = rootView.findViewById(id);
      if (llProfile == null) {
        break missingId;
      }

      id = R.id.ll_record;
      LinearLayout llRecord = rootView.findViewById(id);
      if (llRecord == null) {
        break missingId;
      }

      id = R.id.ll_service;
      LinearLayout llService = rootView.findViewById(id);
      if (llService == null) {
        break missingId;
      }

      id = R.id.ll_setting;
      LinearLayout llSetting = rootView.findViewById(id);
      if (llSetting == null) {
        break missingId;
      }

      // If all earlier lookups pass but ll_vip_banner is absent, the break leaves id at
      // R.id.ll_vip_banner and the exception names that entry. user_icon and the lookups after it
      // are never made.
      id = R.id.ll_vip_banner;
      ConstraintLayout llVipBanner = rootView.findViewById(id);
      if (llVipBanner == null) {
        break missingId;
      }

      id = R.id.ll_vipCenter;
      LinearLayout llVipCenter = rootView.findViewById(id);
      if (llVipCenter == null) {
        break missingId;
      }

      id = R.id.tv_vipMark;
      TextView tvVipMark = rootView.findViewById(id);
      if (tvVipMark == null) {
        break missingId;
      }

      id = R.id.user_icon;
      RadiusImageView userIcon = rootView.findViewById(id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.user_id;
      TextView userId = rootView.findViewById(id);
      if (userId == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_profile;
      ImageView userProfile = rootView.findViewById(id);
      if (userProfile == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = rootView.findViewById(id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = rootView.findViewById(id);
      if (view3 == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all twenty-one lookups, so a root of another
      // type throws ClassCastException rather than the missing-view exception.
      return new FragmentMyBinding((ConstraintLayout) rootView, ivVipBanner, layoutUserinfo, llAbout,
          llHelp, llInfo, llItem, llMyTask, llProfile, llRecord, llService, llSetting,
          llVipBanner, llVipCenter, tvVipMark, userIcon, userId, userName, userProfile, view1,
          view2, view3);
    }
    // getResourceName gives the full package:type/entry name, so the message points at the exact
    // layout ID. It throws NotFoundException if the ID has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
