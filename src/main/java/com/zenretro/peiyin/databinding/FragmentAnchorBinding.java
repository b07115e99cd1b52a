/*
 * Binds the fragment_anchor layout, whose LinearLayout root holds a SmartRefreshLayout, a
 * SwipeRecyclerView found under rl_anchor and a ClassicsFooter found under rl_footer. inflate
 * builds the tree and hands it to bind. bind looks up each view and returns a binding only when
 * all three exist; otherwise it throws a NullPointerException naming the first absent id.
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

public final class FragmentAnchorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final SwipeRecyclerView anchorList;

  @NonNull
  public final ClassicsFooter footer;

  private FragmentAnchorBinding(@NonNull LinearLayout rootView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull SwipeRecyclerView anchorList,
      @NonNull ClassicsFooter footer) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.anchorList = anchorList;
    this.footer = footer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAnchorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root, so bind always receives that root
    // even when attachToParent later adds it to parent.
    View root = inflater.inflate(R.layout.fragment_anchor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAnchorBinding bind(@NonNull View rootView) {
    // Remembers the id being looked up so a missing view can be reported by name.
    int id;
    // Each lookup sets id before searching, so a break reports the view that was actually missing;
    // with both rl_anchor and rl_footer absent, rl_anchor is named because it is checked first.
    missingId: {
      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rl_anchor;
      SwipeRecyclerView anchorList = rootView.findViewById(R.id.rl_anchor);
      if (anchorList == null) {
        break missingId;
      }

      id = R.id.rl_footer;
      ClassicsFooter footer = rootView.findViewById(R.id.rl_footer);
      if (footer == null) {
        break missingId;
      }

      return new FragmentAnchorBinding((LinearLayout) rootView, refreshLayout, anchorList, footer);
    }
    // getResourceName turns the numeric id into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
