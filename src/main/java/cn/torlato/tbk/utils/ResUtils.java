/*
 * Looks up strings, drawables and colours by resource id through the application context, with
 * ContextCompat covering older API levels.
 */
package cn.torlato.tbk.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Resources of the application context.
 */
public class ResUtils {

    public static String getStringRes(int resId) {
        return UIUtils.getContext().getString(resId);
    }

    public static Drawable getDrawableRes(int resId) {
        // Resolved against the application context, so an activity's own theme is not used.
        return ContextCompat.getDrawable(UIUtils.getContext(), resId);
    }

    public static int getColorRes(int resId) {
        return ContextCompat.getColor(UIUtils.getContext(), resId);
    }
}
