/*
 * Gives typed, non-null access to the fragment_mydoubbing layout: an ImageView, a LinearLayout, a
 * SmartRefreshLayout with a ClassicsFooter, a SwipeRecyclerView and a TextView, under a
 * LinearLayout root. inflate builds the layout and calls bind. bind resolves each child by ID in
 * order and either returns a complete instance or throws naming the first absent ID.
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

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.zenretro.peiyin.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public final class FragmentMydoubbingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final LinearLayout llInfo;

  /**
   * refreshLayout and rlFooter are typed to the SmartRefreshLayout library classes. Views with
   * these IDs must be those classes or subclasses of them, or bind fails with ClassCastException.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ClassicsFooter rlFooter;

  @NonNull
  public final SwipeRecyclerView rlRecord;

  @NonNull
  public final TextView tvTips;

  private FragmentMydoubbingBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivEmpty,
      @NonNull LinearLayout llInfo, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull ClassicsFooter rlFooter, @NonNull SwipeRecyclerView rlRecord,
      @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.ivEmpty = ivEmpty;
    this.llInfo = llInfo;
    this.refreshLayout = refreshLayout;
    this.rlFooter = rlFooter;
    this.rlRecord = rlRecord;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMydoubbingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the layout root instead of parent while still using
    // parent for layout params. parent must be non-null when attachToParent is true, since the
    // next line adds the root to it.
    View root = inflater.inflate(R.layout.fragment_mydoubbing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMydoubbingBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the ID being looked up. If rl_footer is missing, the break leaves id at
    // R.id.rl_footer, and rl_record and tv_tips are never checked.
    missingId: {
      id = R.id.iv_empty;
      ImageView ivEmpty = rootView.findViewById(id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.ll_info;
      LinearLayout llInfo = rootView.findViewById(id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rl_footer;
      ClassicsFooter rlFooter = rootView.findViewById(id);
      if (rlFooter == null) {
        break missingId;
      }

      id = R.id.rl_record;
      SwipeRecyclerView rlRecord = rootView.findViewById(id);
      if (rlRecord == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      return new FragmentMydoubbingBinding((LinearLayout) rootView, ivEmpty, llInfo, refreshLayout,
          rlFooter, rlRecord, tvTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
