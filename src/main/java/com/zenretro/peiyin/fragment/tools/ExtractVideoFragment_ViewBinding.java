/*
 * Wires eight clickable views in the fragment's layout to one click handler on the fragment, and
 * later detaches them. The constructor looks up each view by id in the given root, keeps a
 * reference to it and installs a debouncing listener that passes the clicked view to onViewCliked,
 * so that handler must tell the views apart by the view it receives. unbind nulls the target, then
 * removes every listener and view reference, and it may run only once per binding.
 */
package com.zenretro.peiyin.fragment.tools;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenretro.peiyin.R;

public class ExtractVideoFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the binding as cleared, which
   * is what the guard in unbind checks.
   */
  private ExtractVideoFragment target;

  /**
   * The view fields are kept only so unbind can reach the same views again to detach their
   * listeners.
   */
  private View btnBtPoup;

  private View extractHelpLink;

  private View extractLocalHelpLink;

  private View btnReslutCopy;

  private View btnBtClear;

  private View llExtractLocalAdd;

  private View localBtnExtract;

  private View localBtnClear;

  @UiThread
  public ExtractVideoFragment_ViewBinding(final ExtractVideoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source; the description string names
    // the bound method for that error message.
    view = Utils.findRequiredView(source, R.id.btn_bt_poup, "method 'onViewCliked'");
    btnBtPoup = view;
    // The debouncing listener suppresses repeated clicks arriving in quick succession, so a fast
    // double tap reaches onViewCliked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewCliked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.extractHelpLink, "method 'onViewCliked'");
    extractHelpLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewCliked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.extractLocalHelpLink, "method 'onViewCliked'");
    extractLocalHelpLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewCliked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reslut_copy, "method 'onViewCliked'");
    btnReslutCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewCliked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bt_clear, "method 'onViewCliked'");
    btnBtClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewCliked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_extract_local_add, "method 'onViewCliked'");
    llExtractLocalAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewCliked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.local_btn_extract, "method 'onViewCliked'");
    localBtnExtract = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewCliked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.local_btn_clear, "method 'onViewCliked'");
    localBtnClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewCliked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws here rather than failing on the view fields, which the first call
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each anonymous listener captures the fragment, so removing it keeps views that outlive the
    // binding from holding the fragment in memory.
    btnBtPoup.setOnClickListener(null);
    btnBtPoup = null;
    extractHelpLink.setOnClickListener(null);
    extractHelpLink = null;
    extractLocalHelpLink.setOnClickListener(null);
    extractLocalHelpLink = null;
    btnReslutCopy.setOnClickListener(null);
    btnReslutCopy = null;
    btnBtClear.setOnClickListener(null);
    btnBtClear = null;
    llExtractLocalAdd.setOnClickListener(null);
    llExtractLocalAdd = null;
    localBtnExtract.setOnClickListener(null);
    localBtnExtract = null;
    localBtnClear.setOnClickListener(null);
    localBtnClear = null;
  }
}
