/*
 * Wires DubbingDetailFragment's bt_used button to onViewCliked through ButterKnife's debouncing
 * click listener. unbind removes the listener and drops both references.
 */
package com.zenretro.peiyin.fragment.dubbing;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenretro.peiyin.R;

public class DubbingDetailFragment_ViewBinding implements Unbinder {
  private DubbingDetailFragment target;

  private View view;

  @UiThread
  public DubbingDetailFragment_ViewBinding(final DubbingDetailFragment target, View source) {
    this.target = target;

    View view;
    // A missing bt_used view in the layout makes this throw, with the method name in the message.
    view = Utils.findRequiredView(source, R.id.bt_used, "method 'onViewCliked'");
    this.view = view;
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
    DubbingDetailFragment target = this.target;
    // A second unbind call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view.setOnClickListener(null);
    this.view = null;
  }
}
