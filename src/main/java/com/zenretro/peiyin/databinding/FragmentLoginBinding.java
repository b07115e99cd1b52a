/*
 * Binds the views of the fragment_login layout, whose root is a ConstraintLayout, to typed final
 * fields. The fields include plain ImageViews and TextViews, an AppCompatImageView, a
 * RadiusImageView and two XUIAlphaTextViews. inflate builds the tree and delegates to bind. bind
 * resolves all ten children by ID in declaration order and constructs the binding only if every
 * one is found; otherwise it throws, naming the first ID that failed.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenretro.peiyin.R;
import com.xuexiang.xui.widget.alpha.XUIAlphaTextView;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appName;

  /**
   * btn_login is bound as an ImageView, so click handling is attached to an image rather than a
   * Button type.
   */
  @NonNull
  public final ImageView btnLogin;

  /**
   * cb_protocol is likewise an ImageView, not a CheckBox, so any checked state has to be tracked
   * and drawn by the caller.
   */
  @NonNull
  public final ImageView cbProtocol;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llArgee;

  @NonNull
  public final TextView loginTips;

  @NonNull
  public final AppCompatImageView topBg;

  @NonNull
  public final RadiusImageView topFuqi;

  @NonNull
  public final XUIAlphaTextView tvPrivacyProtocol;

  @NonNull
  public final XUIAlphaTextView tvUserProtocol;

  /**
   * Reached only from bind after every lookup succeeded, so no field is ever null; keep the
   * parameter order in step with the call in bind.
   */
  private FragmentLoginBinding(@NonNull ConstraintLayout rootView, @NonNull TextView appName,
      @NonNull ImageView btnLogin, @NonNull ImageView cbProtocol, @NonNull ImageView ivClose,
      @NonNull LinearLayout llArgee, @NonNull TextView loginTips, @NonNull AppCompatImageView topBg,
      @NonNull RadiusImageView topFuqi, @NonNull XUIAlphaTextView tvPrivacyProtocol,
      @NonNull XUIAlphaTextView tvUserProtocol) {
    this.rootView = rootView;
    this.appName = appName;
    this.btnLogin = btnLogin;
    this.cbProtocol = cbProtocol;
    this.ivClose = ivClose;
    this.llArgee = llArgee;
    this.loginTips = loginTips;
    this.topBg = topBg;
    this.topFuqi = topFuqi;
    this.tvPrivacyProtocol = tvPrivacyProtocol;
    this.tvUserProtocol = tvUserProtocol;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflation never attaches the root itself; addView does that only when attachToParent is true,
   * and the tree is then validated by bind.
   */
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before searching, so a break leaves id pointing at the missing view.
    // For example, if ll_argee is absent, the login_tips and later lookups never run and the
    // message names ll_argee.
    missingId: {
      id = R.id.app_name;
      TextView appName = rootView.findViewById(id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.btn_login;
      ImageView btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.cb_protocol;
      ImageView cbProtocol = rootView.findViewById(id);
      if (cbProtocol == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_argee;
      LinearLayout llArgee = rootView.findViewById(id);
      if (llArgee == null) {
        break missingId;
      }

      id = R.id.login_tips;
      TextView loginTips = rootView.findViewById(id);
      if (loginTips == null) {
        break missingId;
      }

      id = R.id.top_bg;
      AppCompatImageView topBg = rootView.findViewById(id);
      if (topBg == null) {
        break missingId;
      }

      id = R.id.top_fuqi;
      RadiusImageView topFuqi = rootView.findViewById(id);
      if (topFuqi == null) {
        break missingId;
      }

      id = R.id.tv_privacy_protocol;
      XUIAlphaTextView tvPrivacyProtocol = rootView.findViewById(id);
      if (tvPrivacyProtocol == null) {
        break missingId;
      }

      id = R.id.tv_user_protocol;
      XUIAlphaTextView tvUserProtocol = rootView.findViewById(id);
      if (tvUserProtocol == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here instead of the missing-view exception.
      return new FragmentLoginBinding((ConstraintLayout) rootView, appName, btnLogin, cbProtocol,
          ivClose, llArgee, loginTips, topBg, topFuqi, tvPrivacyProtocol, tvUserProtocol);
    }
    // getResourceName maps the int ID recorded before the break to its package:type/name form for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
