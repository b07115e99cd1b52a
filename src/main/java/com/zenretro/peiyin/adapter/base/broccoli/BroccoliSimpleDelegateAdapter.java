/*
 * Single-layout delegate adapter with the same placeholder scheme: convert binds Broccoli
 * placeholders until refresh is first called, then binds real items, caching one Broccoli per item
 * view.
 */
package com.zenretro.peiyin.adapter.base.broccoli;

import android.view.View;

import androidx.annotation.NonNull;

import com.zenretro.peiyin.adapter.base.delegate.SimpleDelegateAdapter;
import com.zenretro.peiyin.adapter.base.delegate.XDelegateAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import me.samlss.broccoli.Broccoli;

/**
 * RecyclerView 的 {@link Adapter} 占位图工具的单布局实现类
 *
 */
public abstract class BroccoliSimpleDelegateAdapter<T> extends SimpleDelegateAdapter<T> {

    private Map<View, Broccoli> broccoliMap = new HashMap<>();
    /**
     * Only refresh sets this to true and nothing here resets it, so after the first refresh every
     * bind takes the data path.
     */
    private boolean placeholderEnabled = false;

    protected BroccoliSimpleDelegateAdapter() {
        // Passes layout id 0 and no initial list to SimpleDelegateAdapter.
        super(0, null);
    }

    @Override
    public XDelegateAdapter refresh(Collection<T> data) {
        placeholderEnabled = true;
        return super.refresh(data);
    }

    @Override
    protected void convert(@NonNull RecyclerViewHolder holder, int position, T item) {
        // Lookup by itemView means a recycled view keeps its own Broccoli; the map gains one entry
        // per distinct view.
        Broccoli broccoli = broccoliMap.get(holder.itemView);
        if (broccoli == null) {
            broccoli = new Broccoli();
            broccoliMap.put(holder.itemView, broccoli);
        }
        if (placeholderEnabled) {
            // Removes leftover placeholders from the view before the subclass draws the item.
            broccoli.removeAllPlaceholders();
            bindData(holder, item, position);
        } else {
            bindBroccoli(holder, broccoli);
            broccoli.show();
        }
    }

    protected abstract void bindBroccoli(RecyclerViewHolder holder, Broccoli broccoli);

    protected abstract void bindData(RecyclerViewHolder holder, T item, int position);
}
