/*
 * Loads the comments for a post and posts new ones, turning each server reply into calls on a
 * comments view. attachView creates the interactor both requests use, so it must be called first.
 * Every success callback follows the same steps: the HTTP code goes through
 * RetrofitRequest.checkForResponseCode, a success with a body updates the view, an expired session
 * goes to expireUserSession, and any other code shows the server's parsed error text. A successful
 * post does not add the comment to the list itself; it tells the view to load the comments again.
 */
package com.cylenix.fashionlaunch.presenters;

import com.cylenix.fashionlaunch.R;
import com.cylenix.fashionlaunch.models.interactors.CommentsInteractor;
import com.cylenix.fashionlaunch.models.networkrequest.NetworkRequestCallbacks;
import com.cylenix.fashionlaunch.models.networkrequest.RetrofitRequest;
import com.cylenix.fashionlaunch.models.pojos.Comment;
import com.cylenix.fashionlaunch.models.pojos.PojoNetworkResponse;
import com.cylenix.fashionlaunch.views.utils.CommentsView;

import java.util.List;

import retrofit2.Response;

public class CommentsPresenter extends BasePresenter<CommentsView> {
    private CommentsInteractor mCommentsInteractor;

    @Override
    public void attachView(CommentsView view) {
        super.attachView(view);
        mCommentsInteractor = new CommentsInteractor();
    }

    public void getComments(int postId, Boolean isShowSwipeRefreshLoader) {
        // The refresh spinner is shown only when asked for, but hideSwipeRefreshLoader is called
        // on every reply that reaches a live view, whether or not the spinner was shown.
        if (isShowSwipeRefreshLoader)   getView().showSwipeRefreshLoader();
        mCommentsInteractor.getComments(postId, new NetworkRequestCallbacks() {
                    @Override
                    public void onSuccess(Response<?> response) {
                        if (getView() != null && !getView().isFragmentDestroyed()) {
                            try {
                                getView().hideSwipeRefreshLoader();
                                PojoNetworkResponse pojoNetworkResponse = RetrofitRequest.checkForResponseCode(response.code());
                                if (pojoNetworkResponse.isSuccess() && (response.body() != null)) {
                                    List<Comment> commentList = (List<Comment>) response.body();
                                    // An empty list still goes to updateRecyclerViewData; only the
                                    // "No Comments" placeholder depends on whether the list is
                                    // empty.
                                    if (commentList.isEmpty()) {
                                        getView().showNoDataText(0, "No Comments");
                                    } else {
                                        getView().hideNoDataText();
                                    }
                                    getView().updateRecyclerViewData(commentList);
                                } else if (pojoNetworkResponse.isSessionExpired()) {
                                    getView().expireUserSession();
                                } else {
                                    getView().showMessage(0, RetrofitRequest.getErrorMessage(response.errorBody()), false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any exception while reading the reply, such as a failed cast of
                                // the body, is reported as the generic network failure string.
                                getView().showMessage(R.string.retrofit_failure, null, false);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (getView() != null && !getView().isFragmentDestroyed()) {
                            getView().hideSwipeRefreshLoader();
                            getView().showMessage(R.string.retrofit_failure, null, false);
                        }
                    }
                }
        );
    }

    public void postComment(int postId, String message) {
        // An empty message is rejected here without a request; a message of only whitespace is not
        // empty and is sent.
        if (message.isEmpty()) {
            getView().showMessage(R.string.please_enter_comment, null, true);
        } else {
            // The blocking loader is used for posting, while fetching uses the swipe-refresh
            // spinner.
            getView().showProgressLoader();
            mCompositeDisposable.add(mCommentsInteractor.postComment(postId, message, new NetworkRequestCallbacks() {
                @Override
                public void onSuccess(Response<?> response) {
                    if (getView() != null && !getView().isFragmentDestroyed()) {
                        try {
                            getView().hideProgressLoader();
                            PojoNetworkResponse pojoNetworkResponse = RetrofitRequest.checkForResponseCode(response.code());
                            if (pojoNetworkResponse.isSuccess() && (response.body() != null)) {
                                getView().showMessage(0, "posted", false);
                                // The view refreshes the list from the server after a successful
                                // post.
                                getView().loadCommentsAgain();
                            } else if (pojoNetworkResponse.isSessionExpired()) {
                                getView().expireUserSession();
                            } else {
                                getView().showMessage(0, RetrofitRequest.getErrorMessage(response.errorBody()), true);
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
        // Dropped before the base detach; attachView creates a new one next time.
        mCommentsInteractor = null;
        super.detachView();
    }
}
