/*
 * Returns the application instance as a Context and converts dp to pixels.
 */
package cn.torlato.tbk.utils;

import android.content.Context;

import cn.torlato.tbk.base.BaseApplication;

public class UIUtils {

    /** The application context. */
    public static Context getContext() {
        return BaseApplication.getInstance();
    }

    public static int dip2Px(Context context, int dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5, which is 5.
        return (int) (dip * density + 0.5f);
    }
}
