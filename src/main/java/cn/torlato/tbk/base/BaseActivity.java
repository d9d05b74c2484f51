package cn.torlato.tbk.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.chaychan.lib.SlidingLayout;

/**
 * Activity base: onCreate runs loadViewLayout, bindViews, processLogic and setListener in this
 * order, then makes the screen close on a swipe to the right unless the subclass turned it off.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set before the hooks run, so all four hooks can use it.
     */
    protected Activity mContext;
    private boolean mEnableSwipe = true;
    private SlidingLayout mSlidingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super runs first so the hooks work on a created activity.
        super.onCreate(savedInstanceState);
        mContext = this;
        loadViewLayout();
        bindViews();
        processLogic(savedInstanceState);
        setListener();
        // Read only after the four hooks. A hook that calls setEnableSwipe(false) still decides
        // this.
        if (mEnableSwipe) {
            mSlidingLayout = new SlidingLayout(this);
            mSlidingLayout.bindActivity(this);
        }
    }

    /** Sets the content view. */
    protected abstract void loadViewLayout();

    protected abstract void bindViews();

    protected abstract void processLogic(Bundle savedInstanceState);

    protected abstract void setListener();

    /** Whether onCreate adds swipe-to-close; takes effect only when called before onCreate ends. */
    protected void setEnableSwipe(boolean enable) {
        mEnableSwipe = enable;
    }

    /** Turns swipe-to-close on or off, also after it was added. */
    protected void setSwipeBackEnable(boolean enable) {
        mEnableSwipe = enable;
        // Null when swipe was off during onCreate. In that case only the flag changes here.
        if (mSlidingLayout != null) {
            mSlidingLayout.setEnabled(enable);
        }
    }

    /**
     * Starts the activity with no extras.
     */
    protected void intent2Activity(Class<? extends Activity> cls) {
        startActivity(new Intent(this, cls));
    }
}
