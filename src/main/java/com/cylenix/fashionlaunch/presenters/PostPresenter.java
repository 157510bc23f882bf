/*
 * Publishes a new post made of a picture file and a caption. post checks the caption locally,
 * shows a progress loader and sends both through a PostInteractor. The handle that call returns is
 * added to mCompositeDisposable from BasePresenter. On success the view is reset, popped back and
 * told to broadcast a refresh; any failure shows a message instead. The interactor exists only
 * between attachView and detachView.
 */
package com.cylenix.fashionlaunch.presenters;

import com.cylenix.fashionlaunch.R;
import com.cylenix.fashionlaunch.models.interactors.PostInteractor;
import com.cylenix.fashionlaunch.models.networkrequest.NetworkRequestCallbacks;
import com.cylenix.fashionlaunch.models.networkrequest.RetrofitRequest;
import com.cylenix.fashionlaunch.models.pojos.PojoNetworkResponse;
import com.cylenix.fashionlaunch.models.pojos.Post;
import com.cylenix.fashionlaunch.views.PostView;

import java.io.File;

import retrofit2.Response;

public class PostPresenter extends BasePresenter<PostView> {

    private PostInteractor mPostInteractor;

    @Override
    public void attachView(PostView view) {
        super.attachView(view);
        mPostInteractor = new PostInteractor();
    }

    public void post(File postPicFile, String caption) {
        // An empty caption stops here with a message and no request is sent, and a null caption
        // throws. postPicFile is passed on as given.
        if (caption.isEmpty()) {
            getView().showMessage(R.string.please_enter_caption, null, true);
        } else {
            getView().showProgressLoader();
            // Unlike the list presenters, this request's returned handle is kept in
            // mCompositeDisposable.
            mCompositeDisposable.add(mPostInteractor.post(postPicFile, caption, new NetworkRequestCallbacks() {
                @Override
                public void onSuccess(Response<?> response) {
                    if (getView() != null && !getView().isFragmentDestroyed()) {
                        try {
                            getView().hideProgressLoader();
                            PojoNetworkResponse pojoNetworkResponse = RetrofitRequest.checkForResponseCode(response.code());
                            if (pojoNetworkResponse.isSuccess() && response.body() != null) {
                                // The body is cast to Post, so a different body type throws and is
                                // reported through the catch below.
                                Post post = (Post) response.body();
                                getView().showMessage(0, "posted successfully", false);
                                // The form is reset before the view pops back and sends the
                                // refresh broadcast.
                                getView().resetData();
                                getView().popBackToFragmentAndSendBroadcastToRefresh();
                            } else {
                                if (pojoNetworkResponse.isSessionExpired()) {
                                    getView().expireUserSession();
                                } else {
                                    getView().showMessage(0, RetrofitRequest.getErrorMessage(response.errorBody()), true);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            getView().showMessage(R.string.retrofit_failure, null, true);
                        }
                    }
                }

                @Override
                public void onError(Throwable t) {
                    t.printStackTrace();
                    getView().hideProgressLoader();
                    getView().showMessage(R.string.retrofit_failure, null, true);
                }
            }));
        }
    }

    @Override
    public void detachView() {
        mPostInteractor = null;
        super.detachView();
    }
}
