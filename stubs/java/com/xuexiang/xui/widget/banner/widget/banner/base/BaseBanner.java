/*
 * A ViewPager banner: setSource builds one page per item, and a click on a page reports that item
 * and its position. Once startScroll runs, it moves to the next page every SCROLL_PERIOD and goes
 * from the last page back to the first. The period is a fixed constant here.
 */
package com.xuexiang.xui.widget.banner.widget.banner.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for XUI's BaseBanner, written for this app: a ViewPager of one page per item (made by
 * onCreateItemView) that reports clicks on a page and, once started, turns to the next page every
 * 5 seconds, round and round.
 */
public abstract class BaseBanner<E, T extends BaseBanner<E, T>> extends FrameLayout {

    private static final long SCROLL_PERIOD = 5000;

    private final ViewPager mViewPager;
    private final List<E> mDatas = new ArrayList<>();
    private OnItemClickListener<E> mOnItemClickListener;
    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            // With three items, page 2 gives (2 + 1) % 3 = 0, so the banner jumps back to the
            // first page.
            mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mDatas.size());
            postDelayed(this, SCROLL_PERIOD);
        }
    };

    public BaseBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public abstract View onCreateItemView(int position);

    protected E getItem(int position) {
        return mDatas.get(position);
    }

    @SuppressWarnings("unchecked")
    public T setSource(List<E> list) {
        mDatas.clear();
        mDatas.addAll(list);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mDatas.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View itemView = onCreateItemView(position);
                itemView.setOnClickListener(v -> {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, mDatas.get(position), position);
                    }
                });
                container.addView(itemView);
                return itemView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setOnItemClickListener(OnItemClickListener<E> listener) {
        mOnItemClickListener = listener;
        return (T) this;
    }

    /**
     * Starts turning the pages (a single page stays put).
     */
    public void startScroll() {
        removeCallbacks(mScrollTask);
        // A single item, or none, never posts the task, so the modulo above is never taken over
        // zero items.
        if (mDatas.size() > 1) {
            postDelayed(mScrollTask, SCROLL_PERIOD);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mScrollTask);
        super.onDetachedFromWindow();
    }

    public interface OnItemClickListener<E> {
        void onItemClick(View view, E item, int position);
    }
}
