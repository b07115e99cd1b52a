/*
 * Base adapter that draws Broccoli skeleton placeholders in each row until refresh supplies real
 * data. Each bind looks up or creates one Broccoli for the item view. It then either calls the
 * subclass's bindBroccoli and shows the placeholders, or clears them and calls the subclass's
 * bindData with the item.
 */
package com.zenretro.peiyin.adapter.base.broccoli;

import android.view.View;

import androidx.annotation.NonNull;

import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.adapter.recyclerview.XRecyclerAdapter;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import me.samlss.broccoli.Broccoli;

/**
 * RecyclerView 的 {@link Adapter} 占位图工具
 *
 */
public abstract class BroccoliRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {


    /**
     * Keyed by itemView so a recycled view reuses its Broccoli; entries are only ever added, one
     * per distinct view.
     */
    private Map<View, Broccoli> broccoliMap = new HashMap<>();
    /**
     * Set by refresh, so binds go through bindBroccoli only until real data is supplied.
     */
    private boolean placeholderEnabled = false;

    @Override
    public XRecyclerAdapter<T, RecyclerViewHolder> refresh(Collection<T> data) {
        // Nothing here resets this, so after the first refresh every bind takes the data path.
        placeholderEnabled = true;
        return super.refresh(data);
    }

    @Override
    protected void bindData(@NonNull RecyclerViewHolder holder, int position, T item) {
        Broccoli broccoli = broccoliMap.get(holder.itemView);
        if (broccoli == null) {
            broccoli = new Broccoli();
            broccoliMap.put(holder.itemView, broccoli);
        }
        if (placeholderEnabled) {
            // Clears placeholders that a recycled view may still carry before its real content is
            // bound.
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
