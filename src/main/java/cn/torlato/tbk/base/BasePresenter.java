package cn.torlato.tbk.base;

/**
 * Presenter holding its view; mvpView is null once the view is detached.
 */
public class BasePresenter<V> implements Presenter<V> {

    /**
     * Public and nulled by detachView. Callers must check it before use once the view may be gone.
     */
    public V mvpView;

    public BasePresenter(V mvpView) {
        attachView(mvpView);
    }

    @Override
    public void attachView(V view) {
        this.mvpView = view;
    }

    @Override
    public void detachView() {
        this.mvpView = null;
    }
}
