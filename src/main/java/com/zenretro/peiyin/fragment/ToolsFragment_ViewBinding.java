/*
 * Connects the seven tool entries in the fragment's layout to ToolsFragment.onViewCliked and
 * removes those connections on unbind. The constructor looks up each entry by id, keeps it in a
 * field and gives it a listener that forwards the clicked view to the fragment. unbind clears
 * every listener and reference, and a binding can be unbound only once.
 */
package com.zenretro.peiyin.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenretro.peiyin.R;

public class ToolsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the bindings as already cleared.
   */
  private ToolsFragment target;

  private View floatView;

  private View videoView;

  private View photoView;

  private View voiceView;

  private View sensitiveView;

  private View md5View;

  private View unwaterView;

  @UiThread
  public ToolsFragment_ViewBinding(final ToolsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout; the text names the binding in
    // that error message.
    view = Utils.findRequiredView(source, R.id.ll_float, "method 'onViewCliked'");
    floatView = view;
    // ButterKnife's debouncing listener drops rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through so onViewCliked can choose the tool by its id.
        target.onViewCliked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_video, "method 'onViewCliked'");
    videoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewCliked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_photo, "method 'onViewCliked'");
    photoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewCliked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_voice, "method 'onViewCliked'");
    voiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewCliked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sensitive, "method 'onViewCliked'");
    sensitiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewCliked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_md5, "method 'onViewCliked'");
    md5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewCliked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_unwater, "method 'onViewCliked'");
    unwaterView = view;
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
    // A second unbind call throws instead of clearing listeners again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener stops the views from calling into the fragment after unbinding.
    floatView.setOnClickListener(null);
    floatView = null;
    videoView.setOnClickListener(null);
    videoView = null;
    photoView.setOnClickListener(null);
    photoView = null;
    voiceView.setOnClickListener(null);
    voiceView = null;
    sensitiveView.setOnClickListener(null);
    sensitiveView = null;
    md5View.setOnClickListener(null);
    md5View = null;
    unwaterView.setOnClickListener(null);
    unwaterView = null;
  }
}
