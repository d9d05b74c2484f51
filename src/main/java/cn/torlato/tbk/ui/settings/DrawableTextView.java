/*
 * Catches touches that land on the left compound drawable and reports them to the registered
 * listener when the finger lifts. Every other touch, or every touch when no listener is set, goes
 * to the normal text view handling.
 */
package cn.torlato.tbk.ui.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * TextView whose left compound drawable is clickable (e.g. a back arrow in a title bar).
 */
public class DrawableTextView extends AppCompatTextView {

    public interface DrawableLeftClickListener {
        void onDrawableLeftClickListener(View view);
    }

    private DrawableLeftClickListener mLeftListener;

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableLeftClickListener(DrawableLeftClickListener listener) {
        mLeftListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLeftListener != null && isInLeftDrawable(event)) {
            // The press is taken on ACTION_DOWN so that ACTION_UP comes here too.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mLeftListener.onDrawableLeftClickListener(this);
            }
            // Returning true for every event in the drawable area, including moves and cancel,
            // keeps those events away from the text view's own click handling.
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isInLeftDrawable(MotionEvent event) {
        Drawable left = getCompoundDrawables()[0];
        // Hit test on x only: with 16 px left padding and a 48 px drawable, touches at x up to 64
        // count, whatever their height; a missing left drawable never matches.
        return left != null && event.getX() <= getPaddingLeft() + left.getBounds().width();
    }
}
