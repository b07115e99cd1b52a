/*
 * Keeps its own list of items, reports the list size as the item count and hands each bound
 * position's item to convert. refresh and loadMore rewrite the list and redraw every row. delete
 * removes one row with a removal notification.
 */
package com.zenretro.peiyin.adapter.base.delegate;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * @desc: 基础DelegateAdapter：持有数据，每一项由convert绑定
 */
public abstract class XDelegateAdapter<T, V extends RecyclerView.ViewHolder> extends DelegateAdapter.Adapter<V> {

    private final List<T> mData = new ArrayList<>();

    /**
     * A null collection starts an empty list. The items are copied into mData, so later changes to
     * the caller's collection don't reach the adapter.
     */
    public XDelegateAdapter(Collection<T> data) {
        if (data != null) {
            mData.addAll(data);
        }
    }

    /**
     * 刷新：替换全部数据
     */
    public XDelegateAdapter<T, V> refresh(Collection<T> data) {
        mData.clear();
        // Reuses loadMore for the append and for the single notifyDataSetChanged.
        return loadMore(data);
    }

    /**
     * 加载更多：追加数据
     */
    public XDelegateAdapter<T, V> loadMore(Collection<T> data) {
        // Unlike the constructor, this doesn't accept null: ArrayList.addAll throws on it. An
        // empty collection still triggers a full redraw.
        mData.addAll(data);
        notifyDataSetChanged();
        return this;
    }

    public XDelegateAdapter<T, V> delete(int position) {
        // remove(int) is used, so position is an index. An index outside 0..size-1 throws before
        // any notify is sent.
        mData.remove(position);
        notifyItemRemoved(position);
        return this;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull V holder, int position) {
        convert(holder, position, mData.get(position));
    }

    protected abstract void convert(@NonNull V holder, int position, T item);
}
