/*
 * Holds the pager and the bottom navigation of the main content layout. bind returns only once
 * both views exist under the root; otherwise it throws with the resource name of the first one
 * missing.
 */
package com.zenretro.peiyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenretro.peiyin.R;
import com.zenretro.peiyin.activity.custom.NoScrollViewPager;

/**
 * Binds layout_main_content, included by activity_main as content: the page pager and the
 * bottom navigation whose menu items nav_index, nav_tool and nav_profile are the pages in order.
 */
public final class LayoutMainContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNav;

  @NonNull
  public final NoScrollViewPager viewPager;

  private LayoutMainContentBinding(@NonNull LinearLayout rootView,
      @NonNull BottomNavigationView bottomNav, @NonNull NoScrollViewPager viewPager) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false still lets the inflater build layout params from
    // parent, and leaves the decision to add the root to attachToParent.
    View root = inflater.inflate(R.layout.layout_main_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_nav;
      // bottom_nav is checked first. A null here, for instance when bind is handed the root of a
      // different layout, ends the block and the exception names bottom_nav.
      BottomNavigationView bottomNav = rootView.findViewById(id);
      if (bottomNav == null) {
        break missingId;
      }

      // view_pager is a NoScrollViewPager here, a ViewPager2 in the fragment layouts.
      id = R.id.view_pager;
      // The assignment relies on the view under view_pager being a NoScrollViewPager; a view of
      // another class with this id throws ClassCastException instead of the missing-view error.
      NoScrollViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new LayoutMainContentBinding((LinearLayout) rootView, bottomNav, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
