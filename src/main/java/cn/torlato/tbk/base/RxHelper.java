/*
 * Rx plumbing for ApiService's Observable endpoints. handleResult unwraps each IResponse into its
 * payload via getResults, subscribes on the io scheduler and delivers on the Android main thread.
 * Upstream failures are remapped to a GlobalExecption that carries a code. MyObserver shows that
 * exception's message as a toast, so GlobalExecption's code table decides the text the user sees.
 */
package cn.torlato.tbk.base;

import android.support.annotation.NonNull;

import cn.torlato.tbk.exception.GlobalExecption;
import cn.torlato.tbk.utils.ToastUtils;

import com.google.gson.JsonSyntaxException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

public class RxHelper {

    public static <T> ObservableTransformer<IResponse<T>, T> handleResult() {

        // The error mapping sits before the scheduler operators, so every network or parse failure
        // is already a GlobalExecption when it reaches the observer on the main thread.
        return upstream -> upstream
                .flatMap(result -> Observable.just(result.getResults()))
                .onErrorResumeNext(onError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @NonNull
    private static <T> Function<Throwable, ObservableSource<? extends T>> onError() {
        return throwable -> {

            Throwable ex;
            // Connection, timeout and JSON-syntax failures become code "0" with fixed text, which
            // getErrorMsg returns unchanged for that code. An existing GlobalExecption passes
            // through untouched.
            if (throwable instanceof UnknownHostException || throwable instanceof ConnectException) {
                ex = new GlobalExecption("0", "当前无网络");
            } else if(throwable instanceof SocketTimeoutException){
                ex = new GlobalExecption("0", "服务器响应超时");
            } else if(throwable instanceof JsonSyntaxException){
                ex = new GlobalExecption("0","未检测到后台数据");
            } else if (throwable instanceof GlobalExecption) {
                ex = throwable;
            } else if (throwable instanceof HttpException) {
                // For HTTP errors the error body is parsed as JSON and its error_code becomes the
                // exception code. For example, {"error_code":"1002019"} yields the token-expired
                // text. A body that is not JSON falls back to code "0".
                String result = ((HttpException) throwable).response().errorBody().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String errorCode = jsonObject.optString("error_code");
                    // optString returns "" when the key is absent, and "" matches no case in
                    // getErrorMsg, so the message is then null.
                    ex = new GlobalExecption(errorCode);
                } catch (JSONException e) {
                    ex = new GlobalExecption("0","未检测到后台数据");
                }
            } else {
                ex = new GlobalExecption("0","未知错误");
            }
            return Observable.error(ex);
        };
    }

    /**
     * Subclasses implement only next. Subscription and completion are ignored, and errors go to a
     * toast of getMessage, which for GlobalExecption resolves through its code table.
     */
    public static abstract class MyObserver<T> implements Observer<T> {

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(T t) {
            next(t);
        }

        @Override
        public void onError(Throwable e) {
            ToastUtils.showToast(e.getMessage());
        }

        @Override
        public void onComplete() {

        }

        public abstract void next(T t);
    }


}
