/*
 * Generic over the view type V. Subclasses add their request subscriptions to mCompositeDisposable
 * so that detachView can stop them all at once.
 */
package com.cylenix.fashionlaunch.presenters;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Holds the attached view and the requests started for it, which are cleared on detach.
 */
public class BasePresenter<V> {

    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
        // clear() disposes the pending requests but leaves the composite usable, so a later
        // attachView can start new ones. After this call, getView() returns null.
        mCompositeDisposable.clear();
    }

    public V getView() {
        return mView;
    }
}
