/*
 * Gives typed, non-null access to the views of the fragment_music layout. inflate builds the
 * layout and passes its root to bind. bind looks up six child views by ID and either wraps them
 * with the root in a new instance or throws naming the first absent ID. Fields are assigned once,
 * so every instance holds all six views.
 */
package com.zenretro.peiyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenretro.peiyin.R;
import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public final class FragmentMusicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ivCancel;

  @NonNull
  public final LinearLayout llUseMusic;

  @NonNull
  public final SwipeRecyclerView rlMuisc;

  @NonNull
  public final TextView tvMusicDesc;

  @NonNull
  public final TextView tvMusicName;

  @NonNull
  public final RadiusImageView tvMusicThumb;

  private FragmentMusicBinding(@NonNull LinearLayout rootView, @NonNull TextView ivCancel,
      @NonNull LinearLayout llUseMusic, @NonNull SwipeRecyclerView rlMuisc,
      @NonNull TextView tvMusicDesc, @NonNull TextView tvMusicName,
      @NonNull RadiusImageView tvMusicThumb) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.llUseMusic = llUseMusic;
    this.rlMuisc = rlMuisc;
    this.tvMusicDesc = tvMusicDesc;
    this.tvMusicName = tvMusicName;
    this.tvMusicThumb = tvMusicThumb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than parent, while parent still
    // shapes its layout params. The root is attached on the next line, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so on break it names the view just missed. For example,
    // if iv_cancel is found but ll_useMusic is not, the exception reports ll_useMusic and later
    // IDs are never checked.
    missingId: {
      id = R.id.iv_cancel;
      TextView ivCancel = rootView.findViewById(id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ll_useMusic;
      LinearLayout llUseMusic = rootView.findViewById(id);
      if (llUseMusic == null) {
        break missingId;
      }

      id = R.id.rl_muisc;
      SwipeRecyclerView rlMuisc = rootView.findViewById(id);
      if (rlMuisc == null) {
        break missingId;
      }

      id = R.id.tv_musicDesc;
      TextView tvMusicDesc = rootView.findViewById(id);
      if (tvMusicDesc == null) {
        break missingId;
      }

      id = R.id.tv_musicName;
      TextView tvMusicName = rootView.findViewById(id);
      if (tvMusicName == null) {
        break missingId;
      }

      id = R.id.tv_musicThumb;
      RadiusImageView tvMusicThumb = rootView.findViewById(id);
      if (tvMusicThumb == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a LinearLayout, even after every child
      // was found.
      return new FragmentMusicBinding((LinearLayout) rootView, ivCancel, llUseMusic, rlMuisc,
          tvMusicDesc, tvMusicName, tvMusicThumb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
