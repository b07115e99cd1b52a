/*
 * Binds the fragment_agentweb layout by inflating it or taking an existing view tree, finding the
 * include_title view, and wrapping that view in an IncludeToolbarWebBinding kept alongside the
 * LinearLayout root. A caller uses inflate or bind once, then reads toolbar and getRoot. If
 * include_title is absent, bind ends with a NullPointerException that names that id.
 */
package com.zenretro.peiyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenretro.peiyin.R;

public final class FragmentAgentwebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeToolbarWebBinding toolbar;

  private FragmentAgentwebBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeToolbarWebBinding toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAgentwebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the inflater returns the layout's own root rather than the
    // parent; attaching, when asked for, is done by hand below.
    View root = inflater.inflate(R.layout.fragment_agentweb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAgentwebBinding bind(@NonNull View rootView) {
    // Remembers the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.include_title;
      View include_title = rootView.findViewById(R.id.include_title);
      if (include_title == null) {
        break missingId;
      }
      IncludeToolbarWebBinding toolbar = IncludeToolbarWebBinding.bind(include_title);

      // The cast requires the layout's top-level view to be a LinearLayout; any other view class
      // throws ClassCastException here.
      return new FragmentAgentwebBinding((LinearLayout) rootView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
