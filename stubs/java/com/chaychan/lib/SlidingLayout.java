// Replacement for com.chaychan.lib.SlidingLayout, written from the app's calls: wraps an activity's content; a drag to the right from the left edge moves it and closes the activity.
package com.chaychan.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingLayout extends FrameLayout {

    /** A drag must start in this part of the width (from the left) ... */
    private static final float EDGE = 1 / 4f;
    /** ... and be let go past this part of the width to close the activity. */
    private static final float CLOSE = 1 / 3f;

    private final int mTouchSlop;
    private Activity mActivity;
    private View mContent;
    private float mDownX;
    private float mDownY;
    private boolean mFromEdge;
    private boolean mDragging;

    public SlidingLayout(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Moves the activity's content into this layout, which takes its place in the window. */
    public void bindActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mContent = decor.getChildAt(0);
        decor.removeView(mContent);
        addView(mContent);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mFromEdge = mDownX < getWidth() * EDGE;
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDragIfHorizontal(ev);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || !mFromEdge) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                startDragIfHorizontal(ev);
                if (mDragging) {
                    mContent.setTranslationX(Math.max(0, ev.getX() - mDownX));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging && mContent.getTranslationX() > getWidth() * CLOSE) {
                    mContent.setTranslationX(getWidth());
                    mActivity.finish();
                } else {
                    mContent.setTranslationX(0);
                }
                mDragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mContent.setTranslationX(0);
                mDragging = false;
                break;
            default:
                break;
        }
        return true;
    }

    private void startDragIfHorizontal(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        if (mFromEdge && !mDragging && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
            mDragging = true;
        }
    }
}
