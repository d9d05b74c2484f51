package cn.torlato.tbk.base;

import cn.torlato.tbk.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer whose subclasses handle each item in onNext and a refused result in onFailure.
 */
public abstract class BaseCallBack<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public abstract void onNext(T t);

    @Override
    public void onError(Throwable e) {
        ToastUtils.showToast(e.getMessage());
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onFailure(T response);
}
