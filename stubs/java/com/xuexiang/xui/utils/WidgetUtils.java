package com.xuexiang.xui.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.xuexiang.xui.widget.dialog.LoadingDialog;
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog;

/**
 * Stand-in for XUI's WidgetUtils, written for this app: loading dialogs, list and grid set-up with
 * dividers, and the activity background.
 */
public class WidgetUtils {

    public static LoadingDialog getLoadingDialog(Context context, String message) {
        return new LoadingDialog(context, message);
    }

    public static MiniLoadingDialog getMiniLoadingDialog(Context context, String message) {
        return new MiniLoadingDialog(context, message);
    }

    /**
     * A vertical list with a divider of dividerHeight pixels under each item (none for 0).
     */
    public static void initRecyclerView(RecyclerView recyclerView, int dividerHeight) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        if (dividerHeight > 0) {
            recyclerView.addItemDecoration(new Divider(dividerHeight, 0, false));
        }
    }

    public static void initGridRecyclerView(RecyclerView recyclerView, int spanCount, int dividerWidth) {
        initGridRecyclerView(recyclerView, spanCount, dividerWidth, 0);
    }

    /**
     * A grid of spanCount columns with dividerWidth pixels between items, painted dividerColor.
     */
    public static void initGridRecyclerView(RecyclerView recyclerView, int spanCount, int dividerWidth, int dividerColor) {
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), spanCount));
        if (dividerWidth > 0) {
            recyclerView.addItemDecoration(new Divider(dividerWidth, dividerColor, true));
        }
    }

    /**
     * Drops the window background, which the activity's own layout covers anyway.
     */
    public static void clearActivityBackground(Activity activity) {
        activity.getWindow().setBackgroundDrawable(null);
    }

    /**
     * XUI sets its configured font on the tabs; this app configures no font, so the tabs keep the
     * system one and there is nothing to change.
     */
    public static void setTabLayoutTextFont(TabLayout tabLayout) {
    }

    /**
     * Space of size pixels under each item (and right of it in a grid), painted in color unless 0.
     */
    private static class Divider extends RecyclerView.ItemDecoration {
        private final int size;
        private final boolean grid;
        private final Paint paint = new Paint();

        Divider(int size, int color, boolean grid) {
            this.size = size;
            this.grid = grid;
            paint.setColor(color);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.set(0, 0, grid ? size : 0, size);
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (paint.getColor() == 0) {
                return;
            }
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + (grid ? size : 0), child.getBottom() + size, paint);
                if (grid) {
                    c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
                }
            }
        }
    }
}
