/*
 * Binds the views of the fragment_home layout to typed final fields. inflate builds the tree and
 * passes its root to bind, or a caller passes an existing root to bind directly. bind finds the
 * three LinearLayouts, the banner, the TabLayout and the ViewPager2 by ID, in that order. It hands
 * them to the private constructor only when all six are present, and the root must itself be a
 * LinearLayout.
 */
package com.zenretro.peiyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.zenretro.peiyin.R;
import com.zenretro.peiyin.widget.RadiusImageBanner;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llAudio;

  @NonNull
  public final LinearLayout llPhoto;

  @NonNull
  public final LinearLayout llVideo;

  @NonNull
  public final RadiusImageBanner toolBanner;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llAudio,
      @NonNull LinearLayout llPhoto, @NonNull LinearLayout llVideo,
      @NonNull RadiusImageBanner toolBanner, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.llAudio = llAudio;
    this.llPhoto = llPhoto;
    this.llVideo = llVideo;
    this.toolBanner = toolBanner;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The parent is passed only so the root gets matching layout params; attaching happens through
   * addView when attachToParent is true, and then the result is bound.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // The first lookup that returns null breaks here with id still set to that view's ID. For
    // example, a missing tab_layout skips the view_pager lookup and reports tab_layout.
    missingId: {
      id = R.id.ll_audio;
      LinearLayout llAudio = rootView.findViewById(id);
      if (llAudio == null) {
        break missingId;
      }

      id = R.id.ll_photo;
      LinearLayout llPhoto = rootView.findViewById(id);
      if (llPhoto == null) {
        break missingId;
      }

      id = R.id.ll_video;
      LinearLayout llVideo = rootView.findViewById(id);
      if (llVideo == null) {
        break missingId;
      }

      id = R.id.sib_tool_banner;
      RadiusImageBanner toolBanner = rootView.findViewById(id);
      if (toolBanner == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root cast assumes a LinearLayout. Another root type throws ClassCastException here,
      // after all six lookups have passed.
      return new FragmentHomeBinding((LinearLayout) rootView, llAudio, llPhoto, llVideo, toolBanner,
          tabLayout, viewPager);
    }
    // getResourceName converts the failing int ID into its readable resource name for the message,
    // and the lookup failure surfaces as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
