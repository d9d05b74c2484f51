/*
 * Gives BaseFragment a presenter: one per fragment instance, released when the fragment is
 * destroyed.
 */
package cn.torlato.tbk.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Fragment holding a presenter: created in onCreate, detached in onDestroy.
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment {

    protected P mvpPresenter;

    protected abstract P createPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, and so before onCreateView calls processLogic, which may use
        // it.
        mvpPresenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
        }
    }
}
