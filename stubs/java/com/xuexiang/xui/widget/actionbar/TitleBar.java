/*
 * Builds the bar entirely in code: a FrameLayout holding a left text, a centred title and a row of
 * right-hand actions. It has only a Context constructor, so, unlike XUI's TitleBar, which can be
 * declared in a layout file, it cannot be inflated from XML. Its Action carries only text, so the
 * image actions XUI offers are missing.
 */
package com.xuexiang.xui.widget.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xuexiang.xui.utils.DensityUtils;

/**
 * Stand-in for XUI's TitleBar, written for this app: a bar built in code with a left text (with
 * an optional image before it), a centred title and text actions on the right, in the theme's
 * colorPrimary with white text.
 */
public class TitleBar extends FrameLayout {

    private final TextView mLeftText;
    private final TextView mCenterText;
    private final LinearLayout mRightLayout;

    public TitleBar(Context context) {
        super(context);
        setMinimumHeight(DensityUtils.dp2px(52));
        TypedValue primary = new TypedValue();
        if (context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, primary, true)) {
            setBackgroundColor(primary.data);
        }
        mLeftText = newText(15);
        mLeftText.setCompoundDrawablePadding(DensityUtils.dp2px(4));
        addView(mLeftText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        mCenterText = newText(18);
        addView(mCenterText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mRightLayout = new LinearLayout(context);
        addView(mRightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    private TextView newText(int textSizeSp) {
        TextView text = new TextView(getContext());
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        text.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dp2px(12);
        text.setPadding(padding, 0, padding, 0);
        return text;
    }

    public TitleBar setTitle(CharSequence title) {
        mCenterText.setText(title);
        return this;
    }

    public TitleBar setLeftText(CharSequence text) {
        mLeftText.setText(text);
        return this;
    }

    public TitleBar setLeftImageResource(int resId) {
        mLeftText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        return this;
    }

    /**
     * The size in pixels.
     */
    public TitleBar setLeftTextSize(float size) {
        mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        return this;
    }

    public TitleBar setLeftTextColor(int color) {
        mLeftText.setTextColor(color);
        return this;
    }

    public TitleBar setLeftClickListener(OnClickListener listener) {
        mLeftText.setOnClickListener(listener);
        return this;
    }

    /**
     * Adds the action's text on the right; a click on it calls performAction.
     */
    public View addAction(Action action) {
        TextView text = newText(15);
        text.setText(action.getText());
        text.setOnClickListener(action::performAction);
        mRightLayout.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return text;
    }

    public interface Action {
        String getText();

        void performAction(View view);
    }

    public static abstract class TextAction implements Action {
        private final String mText;

        public TextAction(String text) {
            mText = text;
        }

        @Override
        public String getText() {
            return mText;
        }
    }
}
