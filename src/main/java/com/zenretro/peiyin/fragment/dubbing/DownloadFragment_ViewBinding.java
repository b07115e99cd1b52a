/*
 * Wires nine views in a DownloadFragment layout to that fragment's single onViewCliked handler,
 * and later detaches them. The constructor looks up each view by id, keeps it in a field and gives
 * it a debouncing click listener that passes the clicked view on to the target. unbind may run
 * once after construction: it clears the target and takes each listener off again, so the views
 * stop holding the fragment.
 */
package com.zenretro.peiyin.fragment.dubbing;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenretro.peiyin.R;

public class DownloadFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats null as the sign that the bindings
     * were already cleared.
     */
    private DownloadFragment target;

    /**
     * Each view is kept in a field only so unbind can remove the listener it was given.
     */
    private View viewEtText;

    private View viewIvPlay;

    private View viewTvMp3url;

    private View viewTvMp3down;

    private View viewTvMp4url;

    private View viewTvMp4down;

    private View viewTvWavurl;

    private View viewTvWavdown;

    private View viewLlReset;

    @UiThread
    public DownloadFragment_ViewBinding(final DownloadFragment target, View view) {
        this.target = target;

        // findRequiredView throws if the id is absent from the inflated layout; the quoted text
        // names the bound method in that error message.
        View viewEtText = Utils.findRequiredView(view, R.id.et_text, "method 'onViewCliked'");
        this.viewEtText = viewEtText;
        // A DebouncingOnClickListener drops a click that arrives before the previous one has
        // finished dispatching, and that gate is shared by all such listeners, so quick taps on
        // two different views also collapse into one call.
        viewEtText.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every bound view reaches the same method, so any per-view behaviour depends on
                // the handler inspecting v.
                target.onViewCliked(v);
            }
        });
        View viewIvPlay = Utils.findRequiredView(view, R.id.iv_play, "method 'onViewCliked'");
        this.viewIvPlay = viewIvPlay;
        viewIvPlay.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewCliked(v);
            }
        });
        View viewTvMp3url = Utils.findRequiredView(view, R.id.tv_mp3url, "method 'onViewCliked'");
        this.viewTvMp3url = viewTvMp3url;
        viewTvMp3url.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewCliked(v);
            }
        });
        View viewTvMp3down = Utils.findRequiredView(view, R.id.tv_mp3down, "method 'onViewCliked'");
        this.viewTvMp3down = viewTvMp3down;
        viewTvMp3down.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewCliked(v);
            }
        });
        View viewTvMp4url = Utils.findRequiredView(view, R.id.tv_mp4url, "method 'onViewCliked'");
        this.viewTvMp4url = viewTvMp4url;
        viewTvMp4url.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewCliked(v);
            }
        });
        View viewTvMp4down = Utils.findRequiredView(view, R.id.tv_mp4down, "method 'onViewCliked'");
        this.viewTvMp4down = viewTvMp4down;
        viewTvMp4down.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewCliked(v);
            }
        });
        View viewTvWavurl = Utils.findRequiredView(view, R.id.tv_wavurl, "method 'onViewCliked'");
        this.viewTvWavurl = viewTvWavurl;
        viewTvWavurl.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewCliked(v);
            }
        });
        View viewTvWavdown = Utils.findRequiredView(view, R.id.tv_wavdown, "method 'onViewCliked'");
        this.viewTvWavdown = viewTvWavdown;
        viewTvWavdown.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewCliked(v);
            }
        });
        View viewLlReset = Utils.findRequiredView(view, R.id.ll_reset, "method 'onViewCliked'");
        this.viewLlReset = viewLlReset;
        viewLlReset.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewCliked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws instead of doing nothing.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Removing the listener drops the anonymous class's reference to the fragment, so a view
        // that outlives it does not keep it reachable.
        this.viewEtText.setOnClickListener(null);
        this.viewEtText = null;
        this.viewIvPlay.setOnClickListener(null);
        this.viewIvPlay = null;
        this.viewTvMp3url.setOnClickListener(null);
        this.viewTvMp3url = null;
        this.viewTvMp3down.setOnClickListener(null);
        this.viewTvMp3down = null;
        this.viewTvMp4url.setOnClickListener(null);
        this.viewTvMp4url = null;
        this.viewTvMp4down.setOnClickListener(null);
        this.viewTvMp4down = null;
        this.viewTvWavurl.setOnClickListener(null);
        this.viewTvWavurl = null;
        this.viewTvWavdown.setOnClickListener(null);
        this.viewTvWavdown = null;
        this.viewLlReset.setOnClickListener(null);
        this.viewLlReset = null;
    }
}
