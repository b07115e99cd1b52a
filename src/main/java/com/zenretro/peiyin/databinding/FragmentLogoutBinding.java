/*
 * Binds the views of the fragment_logout layout to typed final fields: a TextView, an ImageView, a
 * LinearLayout and a SuperButton under a LinearLayout root. A caller goes through inflate, or
 * through bind on an existing tree. Either path yields a binding only when all four children are
 * found by ID.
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
import androidx.viewbinding.ViewBinding;

import com.zenretro.peiyin.R;
import com.xuexiang.xui.widget.textview.supertextview.SuperButton;

public final class FragmentLogoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView ivArgee;

  @NonNull
  public final LinearLayout llArgee;

  @NonNull
  public final SuperButton sbLogout;

  private FragmentLogoutBinding(@NonNull LinearLayout rootView, @NonNull TextView content,
      @NonNull ImageView ivArgee, @NonNull LinearLayout llArgee, @NonNull SuperButton sbLogout) {
    this.rootView = rootView;
    this.content = content;
    this.ivArgee = ivArgee;
    this.llArgee = llArgee;
    this.sbLogout = sbLogout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_logout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up content, iv_argee, ll_argee and sb_logout in that order and stops at the first miss.
   * For example, a missing iv_argee leaves id at R.id.iv_argee, and the later lookups are skipped.
   */
  @NonNull
  public static FragmentLogoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.iv_argee;
      ImageView ivArgee = rootView.findViewById(id);
      if (ivArgee == null) {
        break missingId;
      }

      id = R.id.ll_argee;
      LinearLayout llArgee = rootView.findViewById(id);
      if (llArgee == null) {
        break missingId;
      }

      id = R.id.sb_logout;
      SuperButton sbLogout = rootView.findViewById(id);
      if (sbLogout == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout and throws ClassCastException otherwise.
      return new FragmentLogoutBinding((LinearLayout) rootView, content, ivArgee, llArgee,
          sbLogout);
    }
    // Converts the recorded ID to its resource name so the NullPointerException message identifies
    // the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
