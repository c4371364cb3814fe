/*
 * Extends BaseObserver to keep the subscription's Disposable, so the request can be disposed when
 * it ends or when the caller cancels it. onError and onComplete need onSubscribe to have run
 * first, since they read the stored Disposable. Each of those paths then calls hideDialog, an
 * empty hook here.
 */
package com.dalnofen.zkandroid.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.reactivex.disposables.Disposable;

public abstract class MyObserver<T> extends BaseObserver<T> {

    private Context mContext;
    private Disposable mDisposable;
    private boolean mShowDialog;

    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
    }

    protected MyObserver(Context mContext) {
        this(mContext, true);
    }

    /**
     * showDialog is unboxed when stored, so passing null throws NullPointerException.
     */
    protected MyObserver(Context context, Boolean showDialog) {
        mContext = context;
        mShowDialog = showDialog;

    }

    @Override
    public void onError(Throwable t) {
        if (!mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        hideDialog();
        super.onError(t);
    }

    @Override
    public void onComplete() {
        if (!mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        hideDialog();
        super.onComplete();
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            // Reports false when there is no active network, otherwise that network's
            // availability.
            return info.isAvailable();
        } else {
            return false;
        }
    }

    public void hideDialog() {
    }

    /**
     * Does nothing once the request is disposed, so a second call neither disposes nor hides
     * again.
     */
    public void cancelRequest() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            //取消请求后，应立即隐藏对话框
            hideDialog();
        }
    }

}
