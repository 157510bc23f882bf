/*
 * Subscribes a Retrofit observable on the io scheduler and delivers each emitted response or error
 * to the given callbacks on the Android main thread. It returns the Disposable so the caller can
 * cancel the request.
 */
package com.cylenix.fashionlaunch.models.interactors;

import com.cylenix.fashionlaunch.models.networkrequest.NetworkRequestCallbacks;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

/**
 * Runs a request off the main thread and hands its outcome to the callbacks on the main thread.
 */
public class BaseInteractor {

    protected Disposable getDisposable(Observable<? extends Response<?>> observable,
                                       final NetworkRequestCallbacks networkRequestCallbacks) {
        // Callbacks run on the main thread, so they may touch views. onSuccess receives every
        // Response, whatever its status code. onError sees only failures that are thrown, such as
        // a network error.
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(networkRequestCallbacks::onSuccess, networkRequestCallbacks::onError);
    }
}
