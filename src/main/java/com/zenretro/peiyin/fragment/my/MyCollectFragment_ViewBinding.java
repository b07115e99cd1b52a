/*
 * Connects the save button of the collect screen to its click handler and removes that link on
 * unbind. The constructor finds sb_save in the given root view and installs a debouncing listener
 * that forwards clicks to onViewCliked. unbind drops both the target and the listener, and it may
 * run only once.
 */
package com.zenretro.peiyin.fragment.my;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenretro.peiyin.R;

public class MyCollectFragment_ViewBinding implements Unbinder {
  private MyCollectFragment target;

  private View saveView;

  @UiThread
  public MyCollectFragment_ViewBinding(final MyCollectFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when sb_save is absent, and the description names onViewCliked in the
    // error.
    view = Utils.findRequiredView(source, R.id.sb_save, "method 'onViewCliked'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewCliked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    saveView.setOnClickListener(null);
    saveView = null;
  }
}
