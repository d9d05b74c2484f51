// Stand-in for the Baidu ad SDK's ad landing screen: only its action bar theme setting; the
// stand-in serves no ad, so the screen is never opened.
package com.baidu.mobads;

import android.app.Activity;

public class AppActivity extends Activity {

    private static ActionBarColorTheme sActionBarColorTheme;

    public static void setActionBarColorTheme(ActionBarColorTheme theme) {
        sActionBarColorTheme = theme;
    }

    public enum ActionBarColorTheme {
        ACTION_BAR_WHITE_THEME
    }
}
