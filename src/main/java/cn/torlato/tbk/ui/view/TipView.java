/*
 * Shows a centred one-line tip and hides it after SHOW_MILLIS by posting a delayed hide to the
 * view's own queue.
 */
package cn.torlato.tbk.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * Tip bar over the main screen's content: show(text) displays it for about two seconds.
 */
public class TipView extends AppCompatTextView {

    private static final long SHOW_MILLIS = 2000L;

    /**
     * A single shared Runnable, so removeCallbacks can find and cancel the pending hide.
     */
    private final Runnable mHide = () -> setVisibility(GONE);

    public TipView(Context context) {
        this(context, null);
    }

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    public void show(String text) {
        setText(text);
        setVisibility(VISIBLE);
        // Calling show again restarts the two-second timer, so an earlier hide cannot cut the new
        // text short.
        removeCallbacks(mHide);
        postDelayed(mHide, SHOW_MILLIS);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending hide so it cannot run after the view leaves the window.
        removeCallbacks(mHide);
        super.onDetachedFromWindow();
    }
}
