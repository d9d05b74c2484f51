// Stand-in for the Baidu ad SDK's ad landing screen: only its action bar theme setting; the
// stand-in serves no ad, so the screen is never opened.
package com.baidu.mobads;

import android.app.Activity;

public class AppActivity extends Activity {

    public static void setActionBarColorTheme(ActionBarColorTheme theme) {
        // the screen is never opened, so the theme is never shown
    }

    public enum ActionBarColorTheme {
        ACTION_BAR_WHITE_THEME
    }
}
