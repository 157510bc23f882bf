/*
 * Sends a like for a single post from a detail view and reports the outcome as a message.
 * attachView creates the PostDetailInteractor and detachView sets it to null, so likePost has to
 * be called between them. The callbacks touch the view only while it is attached and its fragment
 * is not destroyed.
 */
package com.cylenix.fashionlaunch.presenters;

import com.cylenix.fashionlaunch.R;
import com.cylenix.fashionlaunch.models.interactors.PostDetailInteractor;
import com.cylenix.fashionlaunch.models.networkrequest.NetworkRequestCallbacks;
import com.cylenix.fashionlaunch.models.networkrequest.RetrofitRequest;
import com.cylenix.fashionlaunch.models.pojos.PojoNetworkResponse;
import com.cylenix.fashionlaunch.views.PostDetailView;

import retrofit2.Response;

public class PostDetailPresenter extends BasePresenter<PostDetailView> {
    /**
     * Only set while a view is attached.
     */
    private PostDetailInteractor mPostDetailInteractor;

    @Override
    public void attachView(PostDetailView view) {
        super.attachView(view);
        mPostDetailInteractor = new PostDetailInteractor();
    }

    /**
     * Forwards postId and type unchanged to the interactor. No loader is shown, and a success only
     * shows the text liked.
     */
    public void likePost(int postId, String type) {
        mPostDetailInteractor.like(postId, type, new NetworkRequestCallbacks() {
            @Override
            public void onSuccess(Response<?> response) {
                if (getView() != null && !getView().isFragmentDestroyed()) {
                    try {
                        PojoNetworkResponse pojoNetworkResponse = RetrofitRequest.checkForResponseCode(response.code());
                        // A success code without a body goes to the error branch, which either
                        // ends an expired session or shows the error body's text.
                        if (pojoNetworkResponse.isSuccess() && response.body() != null) {
                            getView().showMessage(0, "liked", false);
                        } else {
                            if (pojoNetworkResponse.isSessionExpired()) {
                                getView().expireUserSession();
                            } else {
                                getView().showMessage(0, RetrofitRequest.getErrorMessage(response.errorBody()), false);
                            }
                        }
                    } catch (Exception e) {
                        // Any throw while reading the reply ends in the generic retrofit_failure
                        // message.
                        e.printStackTrace();
                        getView().showMessage(R.string.retrofit_failure, null, false);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (getView() != null && !getView().isFragmentDestroyed()) {
                    getView().showMessage(R.string.retrofit_failure, null, false);
                }
            }
        });
    }

    @Override
    public void detachView() {
        mPostDetailInteractor = null;
        super.detachView();
    }
}
