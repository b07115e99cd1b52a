/*
 * Binds the root view of DubbingAnchorFragment, which is what an @OnClick with no ids asks for, to
 * a debouncing listener that calls onViewCliked, and lets unbind remove it once.
 */
package com.zenretro.peiyin.fragment.dubbing;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

public class DubbingAnchorFragment_ViewBinding implements Unbinder {
    private DubbingAnchorFragment target;

    private View rootView;

    @UiThread
    public DubbingAnchorFragment_ViewBinding(final DubbingAnchorFragment target, View view) {
        this.target = target;

        // @OnClick without ids binds the root view itself
        this.rootView = view;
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
        // Null target means unbind already ran; a second call throws.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Taking the listener off releases the listener's hold on the fragment.
        this.rootView.setOnClickListener(null);
        this.rootView = null;
    }
}
