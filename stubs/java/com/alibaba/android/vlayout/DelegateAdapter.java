package com.alibaba.android.vlayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for vlayout's DelegateAdapter, written for this app: only its nested Adapter, the base
 * of the app's delegate adapters.
 */
public class DelegateAdapter {

    /**
     * Declares no onCreateLayoutHelper, unlike vlayout's Adapter, which requires one.
     */
    public static abstract class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    }
}
