/*
 * A plain ScrollView with the two standard constructors, so it can be created in code or inflated
 * from XML layouts.
 */
package cn.torlato.tbk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scroll container of the user page.
 */
public class HeaderZoomLayout extends ScrollView {

    public HeaderZoomLayout(Context context) {
        super(context);
    }

    public HeaderZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
