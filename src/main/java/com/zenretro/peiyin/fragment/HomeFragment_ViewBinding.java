/*
 * Connects the three tool entry views of HomeFragment's layout to its onViewCliked method and
 * removes those connections on unbind. The constructor finds each view by id, keeps a reference to
 * it and gives it a debouncing click listener that forwards to the target. unbind clears the
 * target and the listeners.
 */
package com.zenretro.peiyin.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenretro.peiyin.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View videoView;

  private View photoView;

  private View audioView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the text names the method in that error
    // message.
    view = Utils.findRequiredView(source, R.id.ll_video, "method 'onViewCliked'");
    videoView = view;
    // The debouncing listener ignores a click that follows another too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewCliked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_photo, "method 'onViewCliked'");
    photoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewCliked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_audio, "method 'onViewCliked'");
    audioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewCliked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Bindings can be cleared only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The listeners are detached so the views stop referencing the fragment.
    videoView.setOnClickListener(null);
    videoView = null;
    photoView.setOnClickListener(null);
    photoView = null;
    audioView.setOnClickListener(null);
    audioView = null;
  }
}
