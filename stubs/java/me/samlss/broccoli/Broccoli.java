package me.samlss.broccoli;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Broccoli, written for this app: placeholders over views while their data loads.
 * show() paints each added view grey (hiding a text view's text); removeAllPlaceholders() gives
 * the views their own background and text colour back and forgets them.
 */
public class Broccoli {

    private static final int PLACEHOLDER_COLOR = 0xFFDDDDDD;

    private final Map<View, Drawable> mBackgrounds = new LinkedHashMap<>();
    private final Map<TextView, ColorStateList> mTextColors = new LinkedHashMap<>();

    public Broccoli addPlaceholders(View... views) {
        for (View view : views) {
            mBackgrounds.put(view, view.getBackground());
            if (view instanceof TextView) {
                mTextColors.put((TextView) view, ((TextView) view).getTextColors());
            }
        }
        return this;
    }

    public void show() {
        for (View view : mBackgrounds.keySet()) {
            view.setBackgroundColor(PLACEHOLDER_COLOR);
        }
        for (TextView view : mTextColors.keySet()) {
            view.setTextColor(Color.TRANSPARENT);
        }
    }

    public void removeAllPlaceholders() {
        for (Map.Entry<View, Drawable> entry : mBackgrounds.entrySet()) {
            entry.getKey().setBackground(entry.getValue());
        }
        for (Map.Entry<TextView, ColorStateList> entry : mTextColors.entrySet()) {
            entry.getKey().setTextColor(entry.getValue());
        }
        mBackgrounds.clear();
        mTextColors.clear();
    }
}
