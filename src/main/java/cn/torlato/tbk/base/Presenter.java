package cn.torlato.tbk.base;

/**
 * V is the view type attached to this presenter.
 */
public interface Presenter<V> {
    /**
     * Receives the view to bind; detachView is its counterpart.
     */
    void attachView(V view);

    void detachView();
}
