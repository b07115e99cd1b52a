package com.xuexiang.xui.adapter.recyclerview;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xuexiang.xui.widget.imageview.ImageLoader;

/**
 * Stand-in for XUI's RecyclerViewHolder, written for this app: a view holder that finds (and
 * caches) the item's views by id and sets their text, image, click listener and visibility.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public RecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getView(int viewId) {
        return findViewById(viewId);
    }

    public ImageView getImageView(int viewId) {
        return findViewById(viewId);
    }

    public TextView getTextView(int viewId) {
        return findViewById(viewId);
    }

    public RecyclerViewHolder text(int viewId, CharSequence text) {
        getTextView(viewId).setText(text);
        return this;
    }

    public RecyclerViewHolder image(int viewId, int imageRes) {
        getImageView(viewId).setImageResource(imageRes);
        return this;
    }

    /**
     * Loads a URL, URI or file into the image view (through ImageLoader, i.e. Glide).
     */
    public RecyclerViewHolder image(int viewId, Object imageUrl) {
        ImageLoader.get().loadImage(getImageView(viewId), imageUrl);
        return this;
    }

    public RecyclerViewHolder click(int viewId, View.OnClickListener listener) {
        findViewById(viewId).setOnClickListener(listener);
        return this;
    }

    public RecyclerViewHolder visible(int viewId, int visibility) {
        findViewById(viewId).setVisibility(visibility);
        return this;
    }
}
