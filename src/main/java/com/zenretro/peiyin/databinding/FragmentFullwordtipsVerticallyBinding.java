/*
 * Binds the views of the fragment_fullwordtips_vertically layout to typed final fields, so callers
 * reach each child without repeating lookups. A caller either uses inflate, which builds the view
 * tree and hands its root to bind, or calls bind on a tree it already has. bind looks up each
 * required child by ID in a fixed order and passes them all to the private constructor. The root
 * must be a RoundRelativeLayout, and it is stored twice: as the private rootView that getRoot
 * returns, and as the public rootRound field.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.zenretro.peiyin.R;
import com.zenretro.peiyin.widget.RoundRelativeLayout;

public final class FragmentFullwordtipsVerticallyBinding implements ViewBinding {
  /**
   * Root of the bound tree, which getRoot returns; it is the same object as rootRound.
   */
  @NonNull
  private final RoundRelativeLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivHClose;

  @NonNull
  public final ImageView ivHRefresh;

  @NonNull
  public final ImageView ivHRotate;

  @NonNull
  public final ImageView ivHSetting;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivRotate;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView ivrefresh;

  @NonNull
  public final ConstraintLayout llCenterText;

  @NonNull
  public final LinearLayout llHorizontal;

  @NonNull
  public final LinearLayout llText;

  @NonNull
  public final LinearLayout llVertical;

  @NonNull
  public final LinearLayout rlBox;

  /**
   * Not a child lookup: bind casts the root itself into this field, so changes made through
   * rootRound and through getRoot() act on one view.
   */
  @NonNull
  public final RoundRelativeLayout rootRound;

  @NonNull
  public final TextView rlText;

  @NonNull
  public final NestedScrollView ssText;

  @NonNull
  public final TextView tvCountDown;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each public field holds a
   * non-null view for the life of the binding; the parameter order must match the argument order
   * in bind.
   */
  private FragmentFullwordtipsVerticallyBinding(@NonNull RoundRelativeLayout rootView,
      @NonNull ImageView ivClose, @NonNull ImageView ivHClose, @NonNull ImageView ivHRefresh,
      @NonNull ImageView ivHRotate, @NonNull ImageView ivHSetting, @NonNull ImageView ivPlay,
      @NonNull ImageView ivRotate, @NonNull ImageView ivSetting, @NonNull ImageView ivrefresh,
      @NonNull ConstraintLayout llCenterText, @NonNull LinearLayout llHorizontal,
      @NonNull LinearLayout llText, @NonNull LinearLayout llVertical, @NonNull LinearLayout rlBox,
      @NonNull RoundRelativeLayout rootRound, @NonNull TextView rlText,
      @NonNull NestedScrollView ssText, @NonNull TextView tvCountDown) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivHClose = ivHClose;
    this.ivHRefresh = ivHRefresh;
    this.ivHRotate = ivHRotate;
    this.ivHSetting = ivHSetting;
    this.ivPlay = ivPlay;
    this.ivRotate = ivRotate;
    this.ivSetting = ivSetting;
    this.ivrefresh = ivrefresh;
    this.llCenterText = llCenterText;
    this.llHorizontal = llHorizontal;
    this.llText = llText;
    this.llVertical = llVertical;
    this.rlBox = rlBox;
    this.rootRound = rootRound;
    this.rlText = rlText;
    this.ssText = ssText;
    this.tvCountDown = tvCountDown;
  }

  @Override
  @NonNull
  public RoundRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates against the parent so the root gets layout params generated from it, but never
   * attaches during inflation; the root is added to the parent only when attachToParent is true.
   * Either way the tree goes through bind, which throws if a required view is missing.
   */
  @NonNull
  public static FragmentFullwordtipsVerticallyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_fullwordtips_vertically, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFullwordtipsVerticallyBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Any failed lookup breaks out of this block, which skips the remaining lookups and the
    // constructor, and control falls through to the exception after the block.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_h_Close;
      ImageView ivHClose = rootView.findViewById(id);
      if (ivHClose == null) {
        break missingId;
      }

      id = R.id.iv_h_refresh;
      ImageView ivHRefresh = rootView.findViewById(id);
      if (ivHRefresh == null) {
        break missingId;
      }

      id = R.id.iv_h_Rotate;
      ImageView ivHRotate = rootView.findViewById(id);
      if (ivHRotate == null) {
        break missingId;
      }

      id = R.id.iv_h_Setting;
      ImageView ivHSetting = rootView.findViewById(id);
      if (ivHSetting == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      ImageView ivPlay = rootView.findViewById(id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.ivRotate;
      ImageView ivRotate = rootView.findViewById(id);
      if (ivRotate == null) {
        break missingId;
      }

      id = R.id.ivSetting;
      ImageView ivSetting = rootView.findViewById(id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.ivrefresh;
      ImageView ivrefresh = rootView.findViewById(id);
      if (ivrefresh == null) {
        break missingId;
      }

      id = R.id.ll_center_text;
      ConstraintLayout llCenterText = rootView.findViewById(id);
      if (llCenterText == null) {
        break missingId;
      }

      id = R.id.ll_horizontal;
      LinearLayout llHorizontal = rootView.findViewById(id);
      if (llHorizontal == null) {
        break missingId;
      }

      id = R.id.ll_text;
      LinearLayout llText = rootView.findViewById(id);
      if (llText == null) {
        break missingId;
      }

      id = R.id.ll_vertical;
      LinearLayout llVertical = rootView.findViewById(id);
      if (llVertical == null) {
        break missingId;
      }

      id = R.id.rlBox;
      LinearLayout rlBox = rootView.findViewById(id);
      if (rlBox == null) {
        break missingId;
      }

      // The root is cast, not looked up. A root that is not a RoundRelativeLayout therefore throws
      // ClassCastException here rather than the missing-view exception.
      RoundRelativeLayout rootRound = (RoundRelativeLayout) rootView;

      id = R.id.rlText;
      TextView rlText = rootView.findViewById(id);
      if (rlText == null) {
        break missingId;
      }

      id = R.id.ssText;
      NestedScrollView ssText = rootView.findViewById(id);
      if (ssText == null) {
        break missingId;
      }

      id = R.id.tv_counDown;
      TextView tvCountDown = rootView.findViewById(id);
      if (tvCountDown == null) {
        break missingId;
      }

      return new FragmentFullwordtipsVerticallyBinding((RoundRelativeLayout) rootView, ivClose,
          ivHClose, ivHRefresh, ivHRotate, ivHSetting, ivPlay, ivRotate, ivSetting, ivrefresh,
          llCenterText, llHorizontal, llText, llVertical, rlBox, rootRound, rlText, ssText,
          tvCountDown);
    }
    // For example, if ll_text is absent, the break leaves id equal to R.id.ll_text, and
    // getResourceName turns that int into its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
