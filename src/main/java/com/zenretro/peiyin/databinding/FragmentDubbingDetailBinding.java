/*
 * View binding for the dubbing detail page. Eight required views, looked up in a fixed order, are
 * held as final public fields next to the LinearLayout root. inflate always inflates detached and
 * adds the root to the parent only on request. bind fails with a NullPointerException naming the
 * first id it can't find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenretro.peiyin.R;

/**
 * Binds fragment_dubbing_detail. The bt_used button is bound by ButterKnife, not here.
 */
public final class FragmentDubbingDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  /**
   * One of two RecyclerViews in this layout. Each needs its own adapter and layout manager before
   * it shows items.
   */
  @NonNull
  public final RecyclerView rvDubbing;

  @NonNull
  public final RecyclerView rvEmo;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvEmo;

  @NonNull
  public final TextView tvEmoCount;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvName;

  /**
   * Private, so instances come only from bind, where every argument has already been found
   * non-null.
   */
  private FragmentDubbingDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAvatar,
      @NonNull RecyclerView rvDubbing, @NonNull RecyclerView rvEmo, @NonNull TextView tvDesc,
      @NonNull TextView tvEmo, @NonNull TextView tvEmoCount, @NonNull TextView tvLabel,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.rvDubbing = rvDubbing;
    this.rvEmo = rvEmo;
    this.tvDesc = tvDesc;
    this.tvEmo = tvEmo;
    this.tvEmoCount = tvEmoCount;
    this.tvLabel = tvLabel;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDubbingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets the XML root's params resolve against parent while the layout's own
    // root is returned.
    View root = inflater.inflate(R.layout.fragment_dubbing_detail, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDubbingDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a null result leaves id on exactly that view. For
    // example, if rv_emo is absent the message names rv_emo and the later lookups never run.
    missingId: {
      id = R.id.iv_avatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.rv_dubbing;
      RecyclerView rvDubbing = rootView.findViewById(id);
      if (rvDubbing == null) {
        break missingId;
      }

      id = R.id.rv_emo;
      RecyclerView rvEmo = rootView.findViewById(id);
      if (rvEmo == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_emo;
      TextView tvEmo = rootView.findViewById(id);
      if (tvEmo == null) {
        break missingId;
      }

      id = R.id.tv_emo_count;
      TextView tvEmoCount = rootView.findViewById(id);
      if (tvEmoCount == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = rootView.findViewById(id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout's root is another
      // type.
      return new FragmentDubbingDetailBinding((LinearLayout) rootView, ivAvatar, rvDubbing, rvEmo,
          tvDesc, tvEmo, tvEmoCount, tvLabel, tvName);
    }
    // Reached only through a break, never after the return above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
