/*
 * Connects twelve views of the dubbing fragment's layout to its onViewCliked handler and
 * disconnects them again. The constructor looks up each required view under the given root, keeps
 * it in a field and gives it a debouncing click listener that passes the clicked view to the
 * fragment. unbind then removes each of those listeners and clears each reference. The view fields
 * exist only so unbind can reach the same views later, so unbind can run only after a completed
 * constructor, and only once.
 */
package com.zenretro.peiyin.fragment.dubbing;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenretro.peiyin.R;

public class DubbingFragment_ViewBinding implements Unbinder {
  /**
   * Receives every click and also marks whether the bindings are live. unbind nulls it first and
   * refuses to run when it is already null.
   */
  private DubbingFragment target;

  /**
   * This and each view field below hold a looked-up view only so unbind can remove its listener.
   * They are non-null from the end of the constructor until unbind.
   */
  private View editText;

  private View avatar;

  private View changeButton;

  private View playIcon;

  private View startButton;

  private View pauseIcon;

  private View pasteIcon;

  private View clearIcon;

  private View voiceText;

  private View musicLayout;

  private View materialLayout;

  private View nextButton;

  @UiThread
  public DubbingFragment_ViewBinding(final DubbingFragment fragment, View source) {
    this.target = fragment;

    View view;
    // All twelve listeners call the same onViewCliked with the clicked view, so the fragment can
    // tell the sources apart only from that view argument.
    view = Utils.findRequiredView(source, R.id.et_text, "method 'onViewCliked'");
    editText = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession before the previous
    // one has been handled on the main thread, so a fast double tap reaches doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewCliked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_anchorAvatar, "method 'onViewCliked'");
    avatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewCliked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_change, "method 'onViewCliked'");
    changeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewCliked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "method 'onViewCliked'");
    playIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewCliked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_start, "method 'onViewCliked'");
    startButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewCliked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pause, "method 'onViewCliked'");
    pauseIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewCliked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_paste, "method 'onViewCliked'");
    pasteIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewCliked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear, "method 'onViewCliked'");
    clearIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewCliked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_voice, "method 'onViewCliked'");
    voiceText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewCliked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_music, "method 'onViewCliked'");
    musicLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewCliked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_material, "method 'onViewCliked'");
    materialLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewCliked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_next, "method 'onViewCliked'");
    nextButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewCliked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind call fails here instead of reaching the view fields below, which the first
    // call has already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops the anonymous listener objects that hold the fragment, so the
    // views no longer keep it reachable. Nulling the field then releases the view from this
    // object.
    editText.setOnClickListener(null);
    editText = null;
    avatar.setOnClickListener(null);
    avatar = null;
    changeButton.setOnClickListener(null);
    changeButton = null;
    playIcon.setOnClickListener(null);
    playIcon = null;
    startButton.setOnClickListener(null);
    startButton = null;
    pauseIcon.setOnClickListener(null);
    pauseIcon = null;
    pasteIcon.setOnClickListener(null);
    pasteIcon = null;
    clearIcon.setOnClickListener(null);
    clearIcon = null;
    voiceText.setOnClickListener(null);
    voiceText = null;
    musicLayout.setOnClickListener(null);
    musicLayout = null;
    materialLayout.setOnClickListener(null);
    materialLayout = null;
    nextButton.setOnClickListener(null);
    nextButton = null;
  }
}
