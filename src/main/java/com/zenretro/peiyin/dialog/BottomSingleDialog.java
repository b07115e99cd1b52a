/*
 * Shows a list of strings as a bottom popup menu and reports which row was tapped. show() wraps
 * each title in an AdapterItem. The popup's onCreate builds a RecyclerView adapter over those
 * items. Tapping a row passes its position to the listener and then dismisses; the close text
 * dismisses with no callback. getCustomView exposes the latest popup so a listener can be attached
 * after show().
 */
package com.zenretro.peiyin.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.zenretro.peiyin.R;
import com.zenretro.peiyin.adapter.base.delegate.SimpleDelegateAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.adapter.simple.AdapterItem;
import com.xuexiang.xui.utils.WidgetUtils;

import java.util.ArrayList;
import java.util.List;

public class BottomSingleDialog {
    /**
     * Replaced on every show(); only the most recent popup is returned by getCustomView().
     */
    private static CustomView customView;

    /**
     * 获取到自定义弹窗
     *
     * @return
     */
    public static CustomView getCustomView() {
        return customView;
    }


    public static void show(Context context, List<String> titles) {
        customView = new CustomView(context, titles);
        new XPopup.Builder(context)
                .borderRadius(5).isDestroyOnDismiss(true)
                .dismissOnBackPressed(true).dismissOnTouchOutside(true).enableDrag(true)
                .asCustom(customView)
                .show();
    }

    public static class CustomView extends BottomPopupView {
        private List<AdapterItem> items = new ArrayList<>();
        private Context context;

        /**
         * Titles keep their order, so a reported position equals the index in the caller's list;
         * an empty list gives an empty menu.
         */
        public CustomView(@NonNull Context context, List<String> titles) {
            super(context);
            this.context = context;
            for (int i = 0; i < titles.size(); i++) {
                items.add(new AdapterItem(titles.get(i),null));
            }
        }


        @Override
        protected void onCreate() {
            super.onCreate();

            RecyclerView rlWindow = findViewById(R.id.rl_window);
            TextView tvClose = findViewById(R.id.tv_close);

            SimpleDelegateAdapter<AdapterItem> recyclerAdapter = new SimpleDelegateAdapter<AdapterItem>(R.layout.adapter_dialog_single_item, new LinearLayoutHelper(), items) {
                @Override
                protected void convert(@NonNull RecyclerViewHolder holder, int position, AdapterItem item) {
                    holder.text(R.id.tv_text, item.getTitle());
                    // the last item shows no divider
                    if (position+1== items.size()){
                        holder.visible(R.id.tv_line,View.GONE);
                    } else {
                        holder.visible(R.id.tv_line,View.VISIBLE);
                    }
                    // The lambda captures the position passed to convert when the row is bound.
                    holder.click(R.id.tv_text, v -> {
                        onItemClicked(position, v);
                    });
                }

                private void onItemClicked(int position, View itemView) {
                    // The listener is called without a null check before dismiss, so it must be
                    // set before any row is tapped.
                    itemClickListener.onItemClick(position);
                    CustomView.this.dismiss();
                }
            };
            WidgetUtils.initRecyclerView(rlWindow, 0);
            rlWindow.setAdapter(recyclerAdapter);
            tvClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }


        private OnItemClickListener itemClickListener;

        public void setOnItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public interface OnItemClickListener {
            void onItemClick(int position);
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.dialog_bottom_single;
        }
    }

}
