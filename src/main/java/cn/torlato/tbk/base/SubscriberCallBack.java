/*
 * Callback for ResultResponse replies. Success is decided only by the message equalling one fixed
 * news-success string; the payload then goes to onSuccess, otherwise the message is toasted and
 * onFailure is called.
 */
package cn.torlato.tbk.base;

import android.text.TextUtils;

import cn.torlato.tbk.utils.ToastUtils;

public abstract class SubscriberCallBack<T> extends BaseCallBack<ResultResponse<T>> {

    @Override
    public void onNext(ResultResponse model) {

            boolean isSuccess = false;
        if (!TextUtils.isEmpty(model.message)&&model.message.equals("游戏新闻请求成功")){
            isSuccess=true;
        }
        if (isSuccess) {
            onSuccess((T) model.data);
        } else {
            ToastUtils.showToast(model.message);
            onFailure(model);
        }
    }

    protected abstract void onSuccess(T data);


}
