package cn.torlato.tbk.ui.view.refreshLayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Pull-down refresh (a SwipeRefreshLayout) plus load-more when a list reaches its last item.
 */
public class BGARefreshLayout extends SwipeRefreshLayout {

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /**
         * The returned value is not read by this class.
         */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private BGARefreshLayoutDelegate mDelegate;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Tells the delegate when a pull is released past the trigger (the spinner's own end-of-animation callback needs a drawn screen). */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The state is compared before and after dispatch. The delegate is called only when this
        // touch event starts the refresh, not when setRefreshing(true) is called from code.
        boolean wasRefreshing = isRefreshing();
        boolean handled = super.dispatchTouchEvent(ev);
        if (!wasRefreshing && isRefreshing() && mDelegate != null) {
            mDelegate.onBGARefreshLayoutBeginRefreshing(this);
        }
        return handled;
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    public void setRefreshViewHolder(BGANormalRefreshViewHolder refreshViewHolder) {
        // 0 means no colour was set, and the spinner keeps its default background.
        if (refreshViewHolder.getRefreshViewBackgroundColorRes() != 0) {
            setProgressBackgroundColorSchemeResource(refreshViewHolder.getRefreshViewBackgroundColorRes());
        }
    }

    /**
     * Asks the delegate to load more each time the list is scrolled to its last item,
     * once per reach and not while a refresh runs.
     */
    public void shouldHandleRecyclerViewLoadingMore(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Per-list state: whether the last item was visible at the previous scroll.
            private boolean mAtEnd;

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                boolean atEnd = isLastItemVisible(rv);
                // This fires on the scroll that first shows the last item. Further scrolling at
                // the end does nothing until the item leaves view and returns.
                if (atEnd && !mAtEnd && !isRefreshing() && mDelegate != null) {
                    mDelegate.onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout.this);
                }
                mAtEnd = atEnd;
            }
        });
    }

    private static boolean isLastItemVisible(RecyclerView rv) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        // An empty adapter or a list with no child views counts as not at the end.
        if (adapter == null || adapter.getItemCount() == 0 || rv.getChildCount() == 0) {
            return false;
        }
        // The last child in layout order must hold the last adapter position.
        View last = rv.getChildAt(rv.getChildCount() - 1);
        return rv.getChildAdapterPosition(last) == adapter.getItemCount() - 1;
    }

    public void endRefreshing() {
        // This stops the spinner without calling the delegate.
        setRefreshing(false);
    }
}
