/*
 * View binding for the video extraction page. It holds the LinearLayout root and eleven required
 * views: a TabLayout, an EditText, two help-link TextViews, a JzvdStd player, five LinearLayout
 * containers and a result TextView. bind looks each one up by id in a fixed order and throws a
 * NullPointerException naming the first id it can't find. inflate always inflates detached and
 * attaches only on request.
 */
package com.zenretro.peiyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.jzvd.JzvdStd;
import com.google.android.material.tabs.TabLayout;
import com.zenretro.peiyin.R;

/**
 * Binds fragment_extract_video: the link tab, the local-video tab with its player, and the result.
 */
public final class FragmentExtractVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etShareUrl;

  @NonNull
  public final TextView extractHelpLink;

  @NonNull
  public final TextView extractLocalHelpLink;

  /**
   * findViewById casts to the field's type, so the layout must declare JzvdStd or a subclass under
   * this id or bind throws ClassCastException.
   */
  @NonNull
  public final JzvdStd jzVideo;

  @NonNull
  public final LinearLayout linkLayout;

  @NonNull
  public final LinearLayout llExtractLocalAdd;

  @NonNull
  public final LinearLayout localLayout;

  @NonNull
  public final LinearLayout localVideoLayout;

  @NonNull
  public final LinearLayout resultLayout;

  @NonNull
  public final TextView resultText;

  /**
   * Looked up last, so a layout missing both this and an earlier view reports only the earlier
   * one.
   */
  @NonNull
  public final TabLayout tabLayout;

  /**
   * Private; every argument comes from a successful lookup in bind.
   */
  private FragmentExtractVideoBinding(@NonNull LinearLayout rootView, @NonNull EditText etShareUrl,
      @NonNull TextView extractHelpLink, @NonNull TextView extractLocalHelpLink,
      @NonNull JzvdStd jzVideo, @NonNull LinearLayout linkLayout,
      @NonNull LinearLayout llExtractLocalAdd, @NonNull LinearLayout localLayout,
      @NonNull LinearLayout localVideoLayout, @NonNull LinearLayout resultLayout,
      @NonNull TextView resultText, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.etShareUrl = etShareUrl;
    this.extractHelpLink = extractHelpLink;
    this.extractLocalHelpLink = extractLocalHelpLink;
    this.jzVideo = jzVideo;
    this.linkLayout = linkLayout;
    this.llExtractLocalAdd = llExtractLocalAdd;
    this.localLayout = localLayout;
    this.localVideoLayout = localVideoLayout;
    this.resultLayout = resultLayout;
    this.resultText = resultText;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExtractVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned root the layout's own root; attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.fragment_extract_video, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExtractVideoBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id on the view that was not
    // found. For example, if local_layout is missing, the message names local_layout.
    missingId: {
      id = R.id.et_share_url;
      EditText etShareUrl = rootView.findViewById(id);
      if (etShareUrl == null) {
        break missingId;
      }

      // These two ids are camelCase, unlike the snake_case ids around them, and the layout must
      // use exactly that spelling.
      id = R.id.extractHelpLink;
      TextView extractHelpLink = rootView.findViewById(id);
      if (extractHelpLink == null) {
        break missingId;
      }

      id = R.id.extractLocalHelpLink;
      TextView extractLocalHelpLink = rootView.findViewById(id);
      if (extractLocalHelpLink == null) {
        break missingId;
      }

      // The result is cast to JzvdStd by the assignment, which throws if the view here is another
      // class.
      id = R.id.jz_video;
      JzvdStd jzVideo = rootView.findViewById(id);
      if (jzVideo == null) {
        break missingId;
      }

      id = R.id.link_layout;
      LinearLayout linkLayout = rootView.findViewById(id);
      if (linkLayout == null) {
        break missingId;
      }

      id = R.id.ll_extract_local_add;
      LinearLayout llExtractLocalAdd = rootView.findViewById(id);
      if (llExtractLocalAdd == null) {
        break missingId;
      }

      id = R.id.local_layout;
      LinearLayout localLayout = rootView.findViewById(id);
      if (localLayout == null) {
        break missingId;
      }

      id = R.id.local_video_layout;
      LinearLayout localVideoLayout = rootView.findViewById(id);
      if (localVideoLayout == null) {
        break missingId;
      }

      id = R.id.result_layout;
      LinearLayout resultLayout = rootView.findViewById(id);
      if (resultLayout == null) {
        break missingId;
      }

      id = R.id.result_text;
      TextView resultText = rootView.findViewById(id);
      if (resultText == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentExtractVideoBinding((LinearLayout) rootView, etShareUrl, extractHelpLink,
          extractLocalHelpLink, jzVideo, linkLayout, llExtractLocalAdd, localLayout,
          localVideoLayout, resultLayout, resultText, tabLayout);
    }
    // Reached only through a break from one of the lookups above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
