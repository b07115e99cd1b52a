/*
 * Activity base that inflates the subclass's view binding right after the platform's onCreate and
 * makes the binding's root the whole content view.
 */
package com.zenretro.peiyin.core;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

import com.xuexiang.xpage.base.XPageActivity;

/**
 * @desc: 基础Activity：内容为inflateBinding给出的布局，可打开XPage页面
 */
public abstract class SupportActivity<VB extends ViewBinding> extends XPageActivity {

    /**
     * Set as the content in onCreate, before the subclass's own onCreate code runs.
     */
    protected VB binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding stays null until this runs, so a subclass must call super.onCreate before it
        // touches binding.
        binding = inflateBinding(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    protected abstract VB inflateBinding(LayoutInflater inflater);

    /**
     * 是否支持侧滑返回。No activity here slides back, so only subclasses read it.
     */
    protected boolean isSwipeBackEnabled() {
        return true;
    }
}
