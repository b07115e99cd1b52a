/*
 * Shows a bottom-sheet VIP offer that lists the VIP rights from the cached global configuration
 * and runs a discount countdown. showVipDialog builds a CustomView, keeps it in a static field and
 * hands it to XPopup, which then calls onCreate to fill the views. From then on a polling timer
 * decrements the shared countDown field, saves it to MMKV and redraws the countdown text;
 * onDismiss disposes that timer. The pay button reports to the listener set through
 * setOnItemClickListener, usually reached through getDialogView after showing.
 */
package com.zenretro.peiyin.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.zenretro.peiyin.R;
import com.zenretro.peiyin.adapter.base.delegate.SimpleDelegateAdapter;
import com.zenretro.peiyin.adapter.base.delegate.XDelegateAdapter;
import com.zenretro.peiyin.core.http.entity.Configure;
import com.zenretro.peiyin.utils.BaseUtils;
import com.zenretro.peiyin.utils.MMKVUtils;
import com.xuexiang.rxutil2.rxjava.RxJavaUtils;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.utils.WidgetUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class BottomVipDialog {
    /**
     * Holds the popup built by the latest showVipDialog call so callers can reach it afterwards,
     * for example to attach the pay listener; each call replaces the previous one.
     */
    private static CustomView dialogView;

    public static CustomView getDialogView() {
        return dialogView;
    }
    /**
     * The popup can be closed by back press, outside touch or dragging, and is destroyed on
     * dismiss, so a new CustomView is needed for every showing.
     */
    public static void showVipDialog(Context context, String title) {
        dialogView = new CustomView(context, title);
        new XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .enableDrag(true)
                .asCustom(dialogView)
                .show();
    }

    public static class CustomView extends BottomPopupView {

        private Context context;
        private String title;
        private Configure config;
        /**
         * Seconds left in the discount countdown, shared between onCreate and the timer callback
         * and mirrored to MMKV under "vip_discount_time".
         */
        int countDown;
        private Disposable timerDisposable;

        public CustomView(@NonNull Context context, String title) {
            super(context);
            this.context = context;
            this.title = title;
            // The configuration is read once, from JSON cached under "globl_config_info"; config
            // stays null when nothing is cached, and onCreate reads getVipRight from it.
            String strConfig = MMKVUtils.getString("globl_config_info", null);
            if (strConfig != null) {
                config = new Gson().fromJson(strConfig, Configure.class);
            }
        }

        @SuppressLint("CutPasteId")
        @Override
        protected void onCreate() {
            super.onCreate();
            // Resumes from the value saved by the last timer tick, so the countdown continues
            // across dialogs instead of restarting.
            countDown =MMKVUtils.getInt("vip_discount_time",0);
            // Fall back to twelve hours when no countdown has been stored yet
            countDown =   countDown<=0?43200:countDown;
            RecyclerView rvList = findViewById(R.id.vip_Equity);
            // The rights are laid out as a grid of four columns.
            WidgetUtils.initGridRecyclerView(rvList, 4, 0);
            XDelegateAdapter<Configure.VipRightDTO, RecyclerViewHolder> xDelegateAdapter = new SimpleDelegateAdapter<Configure.VipRightDTO>(R.layout.adapter_vip_pay_equity_item, new LinearLayoutHelper()) {
                @Override
                protected void convert(@NonNull RecyclerViewHolder holder, int position, Configure.VipRightDTO item) {
                    holder.text(R.id.vip_equityTitle, item.getTitle());
                    holder.text(R.id.vip_equitySubTitle, item.getSubtitle());
                    holder.image(R.id.vip_equityIcon, item.getIcon());
                }
            };
            rvList.setAdapter(xDelegateAdapter);
            // The same getVipRight list feeds both this grid and the rights count shown in
            // tv_times.
            xDelegateAdapter.refresh(config.getVipRight());

            TextView timeText = findViewById(R.id.tv_times);
            TextView titleTv = findViewById(R.id.tv_title);
            TextView countText = findViewById(R.id.tv_counDown);
            ConstraintLayout btnView = findViewById(R.id.view_btn);
            // Both axes shrink to 90% and back over 2000 ms and repeat forever, so the button
            // pulses for as long as the popup exists.
            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(btnView,"scaleX",1,0.9f,1);
            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(btnView,"scaleY",1,0.9f,1);
            objectAnimatorX.setRepeatCount(ValueAnimator.INFINITE);
            objectAnimatorY.setRepeatCount(ValueAnimator.INFINITE);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(objectAnimatorX).with(objectAnimatorY);
            animatorSet.setDuration(2000);
            animatorSet.start();

            titleTv.setText(title);
            timeText.setText("开通VIP，尊享" + config.getVipRight().size() + "项权益");


            findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            findViewById(R.id.iv_pay).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called with true and the popup then closes, so
                    // setOnItemClickListener has to be called before the user can tap pay.
                    listener.onPay(true);
                    dismiss();
                }
            });

            // Each tick decrements first, then checks: from 1801 the next tick gives 1800 and
            // keeps it, the tick after gives 1799, which is below 1800, so the value jumps to
            // 40000 and the shown time never falls under half an hour.
            timerDisposable = RxJavaUtils.polling(1L, new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    // Restart the countdown once less than half an hour is left
                    if (--countDown < 30*60) {
                        countDown = 40000;
                    }
                    // Saving on every tick is what lets the next onCreate pick up the current
                    // remaining time.
                    MMKVUtils.put("vip_discount_time",countDown);
                    countText.setText("距离活动结束仅剩" + BaseUtils.formatSeconds(countDown));
                }
            });
        }

        @Override
        protected void onDismiss() {
            super.onDismiss();
            // Stops the ticks; without it the timer would keep writing to MMKV and to a text view
            // that is no longer shown.
            timerDisposable.dispose();
            timerDisposable = null;
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.dialog_bottom_vip;
        }

        /**
         * 点击事件监听
         */
        public interface OnItemClickListener {
            void onPay(boolean isPay);
        }


        private OnItemClickListener listener;

        public void setOnItemClickListener(BottomVipDialog.CustomView.OnItemClickListener listener) {
            this.listener = listener;
        }
    }
}
