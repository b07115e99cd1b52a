/*
 * Single-layout base over XDelegateAdapter. Subclasses write only convert, and every item,
 * whatever its viewType, gets a new RecyclerViewHolder wrapping the one stored layout.
 */
package com.zenretro.peiyin.adapter.base.delegate;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.LayoutHelper;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.util.Collection;

/**
 * @desc: 单布局的DelegateAdapter：每一项都是layoutId布局（列表由RecyclerView自己的LayoutManager排列，layoutHelper不起作用）
 */
public abstract class SimpleDelegateAdapter<T> extends XDelegateAdapter<T, RecyclerViewHolder> {

    private final int mLayoutId;

    /**
     * Starts with no items; data arrives later through refresh or loadMore.
     */
    public SimpleDelegateAdapter(@LayoutRes int layoutId, LayoutHelper layoutHelper) {
        this(layoutId, layoutHelper, null);
    }

    public SimpleDelegateAdapter(@LayoutRes int layoutId, LayoutHelper layoutHelper, Collection<T> data) {
        super(data);
        mLayoutId = layoutId;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself. parent is
        // still passed so the layout root's params are resolved against it.
        return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false));
    }
}
