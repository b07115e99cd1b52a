/*
 * Binds the views of the fragment_material layout to typed final fields: a SmartRefreshLayout, a
 * SwipeRecyclerView and a ClassicsFooter under a LinearLayout root. inflate builds the tree and
 * passes its root to bind, which finds the three children by ID in that order. The private
 * constructor runs only when all three are present.
 */
package com.zenretro.peiyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zenretro.peiyin.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public final class FragmentMaterialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final SwipeRecyclerView rlAnchor;

  @NonNull
  public final ClassicsFooter rlFooter;

  private FragmentMaterialBinding(@NonNull LinearLayout rootView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull SwipeRecyclerView rlAnchor,
      @NonNull ClassicsFooter rlFooter) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.rlAnchor = rlAnchor;
    this.rlFooter = rlFooter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_material, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMaterialBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id still holding that view's ID. For example, if rl_footer is
    // missing, both earlier lookups have succeeded, and the message names rl_footer.
    missingId: {
      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rl_anchor;
      SwipeRecyclerView rlAnchor = rootView.findViewById(id);
      if (rlAnchor == null) {
        break missingId;
      }

      id = R.id.rl_footer;
      ClassicsFooter rlFooter = rootView.findViewById(id);
      if (rlFooter == null) {
        break missingId;
      }

      // Casting the root requires a LinearLayout; any other root type throws ClassCastException
      // here.
      return new FragmentMaterialBinding((LinearLayout) rootView, refreshLayout, rlAnchor,
          rlFooter);
    }
    // getResourceName turns the failing int ID into a readable resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
