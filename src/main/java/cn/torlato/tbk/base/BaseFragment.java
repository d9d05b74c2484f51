/*
 * Template for the app's fragments. onAttach stores the activity, then onCreateView builds the
 * root view and calls the three wiring hooks. Two flags gate lazyLoad: mViewCreated tracks whether
 * a view exists, and mLoaded records that the hook already ran. Both onViewCreated and
 * setUserVisibleHint try the load, because the two conditions can arrive in either order.
 */
package cn.torlato.tbk.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.torlato.tbk.model.Notice;
import cn.torlato.tbk.utils.RxBus;

/**
 * Fragment base: onCreateView runs loadViewLayout, bindViews, processLogic and setListener; lazyLoad
 * runs once, when the view exists and the fragment is visible to the user for the first time.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mContext;
    protected View mRootView;
    private boolean mViewCreated;
    private boolean mLoaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set before onCreateView, so the hooks can already use mContext.
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = loadViewLayout(inflater, container);
        bindViews(mRootView);
        processLogic();
        setListener();
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewCreated = true;
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This may be called before the view exists; the check then fails, and onViewCreated
        // retries.
        tryLazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mLoaded stays true, so a view that is rebuilt later does not run lazyLoad again.
        mViewCreated = false;
    }

    private void tryLazyLoad() {
        if (mViewCreated && getUserVisibleHint() && !mLoaded) {
            // The flag is set before the call, so a nested visibility change during lazyLoad
            // cannot run it twice.
            mLoaded = true;
            lazyLoad();
        }
    }

    /** Builds the root view. */
    protected abstract View loadViewLayout(LayoutInflater inflater, ViewGroup container);

    protected abstract void bindViews(View view);

    protected abstract void processLogic();

    protected abstract void setListener();

    /** First-visible hook; runs once per fragment instance. */
    protected void lazyLoad() {
    }

    protected <E extends View> E get(int id) {
        // Valid only after loadViewLayout has set mRootView. The cast to E is unchecked, so a
        // wrong type fails where the result is used.
        return mRootView.findViewById(id);
    }

    protected void post(Notice notice) {
        // Goes to the shared RxBus; MainActivity, for one, listens there for theme-change notices.
        RxBus.getDefault().post(notice);
    }
}
