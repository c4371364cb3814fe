/*
 * Adapts an RxJava Observer to two callbacks: each emitted ApiResult goes to onSuccess, and an
 * error goes to onFailure with a message built from the throwable.
 */
package com.dalnofen.zkandroid.http;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<ApiResult<T>> {

    private static final String TAG = BaseObserver.class.getSimpleName();

    public abstract void onSuccess(ApiResult<T> te);

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(ApiResult<T> value) {
        onSuccess(value);
    }

    @Override
    public void onError(Throwable e) {
        // RxExceptionUtil turns the throwable into the text passed on.
        String message = RxExceptionUtil.exceptionHandler(e);
        onFailure(e, message);
    }

    @Override
    public void onComplete() {

    }

    public abstract void onFailure(Throwable e, String errorMsg);
}
