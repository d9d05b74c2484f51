package cn.torlato.tbk.base;

/**
 * RxHelper's observer for results whose subclasses handle each item in onNext and a refused result in onFailure.
 */
public abstract class BaseCallBack<T> extends RxHelper.MyObserver<T> {

    @Override
    public abstract void onNext(T t);

    /**
     * Passes every item straight to onNext.
     */
    @Override
    public void next(T t) {
        onNext(t);
    }

    /**
     * This class never calls it.
     */
    protected abstract void onFailure(T response);
}
