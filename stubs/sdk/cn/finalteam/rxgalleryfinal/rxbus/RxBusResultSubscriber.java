package cn.finalteam.rxgalleryfinal.rxbus;

import android.util.Log;

import rx.Subscriber;

/**
 * Stand-in for RxGalleryFinal's RxBusResultSubscriber: an rx Subscriber whose onNext hands the
 * result to onEvent; an exception from onEvent goes to onError, which logs it.
 */
public abstract class RxBusResultSubscriber<T> extends Subscriber<T> {

    protected abstract void onEvent(T t) throws Exception;

    @Override
    public void onNext(T t) {
        try {
            onEvent(t);
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("RxBusResultSubscriber", "onEvent failed", e);
    }
}
