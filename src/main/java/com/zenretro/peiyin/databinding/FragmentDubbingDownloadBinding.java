/*
 * View binding for the dubbing download page: a play icon, a progress bar, a time label and a text
 * view under a LinearLayout root. bind finds each one by id and throws naming the first that is
 * missing.
 */
package com.zenretro.peiyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenretro.peiyin.R;

/**
 * Binds fragment_dubbing_download. The copy and download buttons are bound by ButterKnife.
 */
public final class FragmentDubbingDownloadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPlay;

  /**
   * Typed as ProgressBar, so a SeekBar in the layout can still be assigned here, but only
   * ProgressBar methods are reachable through this field.
   */
  @NonNull
  public final ProgressBar seekBar;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView tvContent;

  /**
   * Private; bind is the only way to build one.
   */
  private FragmentDubbingDownloadBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPlay,
      @NonNull ProgressBar seekBar, @NonNull TextView timeText, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.ivPlay = ivPlay;
    this.seekBar = seekBar;
    this.timeText = timeText;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDubbingDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the root is attached below only when that is requested, and parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.fragment_dubbing_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDubbingDownloadBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first absent id ends the block with id pointing at it.
    // For example, a layout without time_text throws naming time_text, and tv_content is never
    // looked up.
    missingId: {
      id = R.id.iv_play;
      ImageView ivPlay = rootView.findViewById(id);
      if (ivPlay == null) {
        break missingId;
      }

      // seekBar only shows progress; Audio2Player takes it as a ProgressBar.
      id = R.id.seek_bar;
      ProgressBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new FragmentDubbingDownloadBinding((LinearLayout) rootView, ivPlay, seekBar, timeText,
          tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
