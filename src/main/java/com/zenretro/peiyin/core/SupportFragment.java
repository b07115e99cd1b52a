/*
 * Fragment base for XPage pages. It wraps the subclass's view binding in a vertical LinearLayout,
 * binds ButterKnife to it, inserts an optional title bar above it, and routes XPage's init steps
 * to empty hooks. It also has helpers to open a page with one typed argument, hide the keyboard
 * and leave for the main screen. A per-view flag runs onLazyInitView on the first resume and is
 * cleared when the view is destroyed, so a rebuilt view gets the hook again.
 */
package com.zenretro.peiyin.core;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.google.gson.Gson;
import com.zenretro.peiyin.R;
import com.xuexiang.xpage.base.XPageFragment;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * @desc: 基础Fragment. After onAttach: createBinding, the page's *_ViewBinding (its @OnClick methods),
 * parseArguments, initData, the title bar over the binding, initViews,
 * initListeners; onLazyInitView when the page is first shown.
 */
public abstract class SupportFragment<VB extends ViewBinding> extends XPageFragment {

    /**
     * Set before the hooks run, null after onDestroyView (callbacks may arrive later).
     */
    protected VB binding;
    private Unbinder unbinder;
    private boolean lazyInitDone;

    @NonNull
    protected abstract VB createBinding(LayoutInflater inflater, ViewGroup container);

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        // The binding is created first because ButterKnife binds against its root, and initPage
        // later reaches that root's parent.
        binding = createBinding(inflater, container);
        unbinder = ButterKnife.bind(this, binding.getRoot());
        // The title bar, if any, goes above the binding's root in initPage.
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 makes the binding fill whatever space the title bar, inserted
        // later at index 0, leaves.
        root.addView(binding.getRoot(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    protected void initArgs() {
        // XPage's argument step; subclasses override parseArguments instead of this.
        parseArguments();
    }

    @Override
    protected void initPage() {
        // initData runs before getTitleBar is called and before the bar is inserted.
        initData();
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            ((ViewGroup) binding.getRoot().getParent()).addView(titleBar, 0);
        }
        // Runs last, after the title bar is in place.
        super.initPage();
    }

    /**
     * 标题栏：页面名称和返回键，返回null则没有标题栏
     */
    protected TitleBar getTitleBar() {
        // The title is the page's registered name, and the back arrow pops this page off the
        // stack.
        return new TitleBar(requireContext()).setTitle(getPageName())
                .setLeftImageResource(R.drawable.ic_action_white_back)
                .setLeftClickListener(v -> popToBack());
    }

    protected void parseArguments() {
    }

    protected void initData() {
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
    }

    protected void onLazyInitView() {
    }

    /**
     * Receives a bundle handed over by another page.
     */
    public void restoreData(Bundle data) {
    }

    /**
     * Opens the page with one argument: an Integer is put as an int, a String as a string, any
     * other value as its Gson JSON.
     */
    public Fragment openPage(Class<? extends XPageFragment> page, String key, Object value) {
        Bundle bundle = new Bundle();
        // Checked in this order: Integer, then String, then Gson JSON. So openPage(X.class,
        // "anchorInfo", info) stores info as a JSON string the target must parse back. A Long also
        // goes as JSON rather than as a long, and null becomes the string "null".
        if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else {
            bundle.putString(key, new Gson().toJson(value));
        }
        return openPage(page, bundle);
    }

    /**
     * Leaves the page stack: its container closes, uncovering the main screen (the only
     * SupportActivity), whose dubbing tab the hand-over has selected.
     */
    public void navigateToDubbing() {
        // When the host is a SupportActivity nothing happens here.
        if (!(requireActivity() instanceof SupportActivity)) {
            requireActivity().finish();
        }
    }

    public void hideKeyboard() {
        // Uses the page view's window token, and requireView throws if the view doesn't exist yet
        // or has been destroyed.
        InputMethodManager manager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(requireView().getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guard makes the hook run once per view rather than on every resume.
        if (!lazyInitDone) {
            lazyInitDone = true;
            onLazyInitView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set only in inflateView, so this relies on the view having been created.
        unbinder.unbind();
        binding = null;
        // Reset so that a page whose view is rebuilt from the back stack gets onLazyInitView again
        // on its next resume.
        lazyInitDone = false;
    }
}
