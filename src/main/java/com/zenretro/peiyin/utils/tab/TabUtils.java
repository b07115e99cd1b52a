/*
 * Holds a TabLayout and a tab id. showTitle walks every tab and gives each one whose id matches a
 * new centred TextView as its custom view.
 */
package com.zenretro.peiyin.utils.tab;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

/**
 * Gives one tab of a TabLayout (found by its id) an enlarged title as its custom view.
 */
public class TabUtils {

    private final TabLayout tabLayout;
    private final int tabId;

    public TabUtils(TabLayout tabLayout, int tabId) {
        this.tabLayout = tabLayout;
        this.tabId = tabId;
    }

    /**
     * 显示放大的标题
     *
     * @param title 标题
     * @param scale 相对默认字号的倍数
     * @param style 字体样式，如Typeface.BOLD(1)
     */
    public void showTitle(String title, float scale, int style) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Tab ids come from Tab.setId, and tabs never given one have NO_ID (-1), so a tabId of
            // -1 matches all of them.
            if (tab.getId() == tabId) {
                TextView textView = new TextView(tabLayout.getContext());
                textView.setText(title);
                textView.setGravity(Gravity.CENTER);
                // Takes the layout's colour state list, so the custom title still changes colour
                // when the tab is selected.
                textView.setTextColor(tabLayout.getTabTextColors());
                textView.setTypeface(Typeface.defaultFromStyle(style));
                // getTextSize gives the new TextView's default size in pixels, which is scaled and
                // set back in pixels. For example, 42px at scale 1.5 becomes 63px.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
                tab.setCustomView(textView);
            }
        }
    }
}
