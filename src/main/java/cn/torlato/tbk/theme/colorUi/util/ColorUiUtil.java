/*
 * Used after a theme switch, when views keep the colours they were inflated with. changeTheme
 * reads two attributes from the given theme, sets the background on the root alone and passes the
 * text colour down the tree recursively.
 */
package cn.torlato.tbk.theme.colorUi.util;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Re-applies a theme to views already inflated: the root gets the theme's background colour and
 * every TextView below it the theme's primary text colour.
 */
public class ColorUiUtil {

    public static void changeTheme(View root, Resources.Theme theme) {
        TypedArray a = theme.obtainStyledAttributes(
                new int[]{android.R.attr.colorBackground, android.R.attr.textColorPrimary});
        // Falls back to 0, which is transparent, when the theme has no colorBackground.
        int background = a.getColor(0, 0);
        ColorStateList textColor = a.getColorStateList(1);
        // Recycled right after reading, because a TypedArray must not be used after recycle.
        a.recycle();
        root.setBackgroundColor(background);
        // When textColorPrimary is unset, all text colours are left as they are.
        if (textColor != null) {
            applyTextColor(root, textColor);
        }
    }

    private static void applyTextColor(View view, ColorStateList textColor) {
        // Subclasses of TextView, such as Button and EditText, also get the colour here.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(textColor);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTextColor(group.getChildAt(i), textColor);
            }
        }
    }
}
