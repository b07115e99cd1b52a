/*
 * Makes the whole source view a click target whose clicks are debounced and forwarded to the
 * target's onViewCliked. unbind() removes that listener and drops both references.
 */
package com.zenretro.peiyin.fragment.dubbing;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

public class AnchorMaterialFragment_ViewBinding implements Unbinder {
  private AnchorMaterialFragment target;

  private View boundView;

  @UiThread
  public AnchorMaterialFragment_ViewBinding(AnchorMaterialFragment target, View source) {
    this.target = target;

    View view;
    view = source;
    boundView = view;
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
    // A null target marks a binding that has already been unbound, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    boundView.setOnClickListener(null);
    boundView = null;
  }
}
