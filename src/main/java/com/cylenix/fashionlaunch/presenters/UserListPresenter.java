/*
 * Fetches three kinds of user lists through a UserListInteractor and feeds each into the attached
 * UserView: a user's followers, the users that user follows, and the users who liked a post. The
 * three request methods share one shape. Each optionally shows the swipe-refresh loader and sends
 * the request; on reply it hides the loader, maps the status code with
 * RetrofitRequest.checkForResponseCode, then shows the list, expires the session or shows an
 * error. attachView must come before any of them, since it creates the interactor that detachView
 * sets to null.
 */
package com.cylenix.fashionlaunch.presenters;

import com.cylenix.fashionlaunch.R;
import com.cylenix.fashionlaunch.models.interactors.UserListInteractor;
import com.cylenix.fashionlaunch.models.networkrequest.NetworkRequestCallbacks;
import com.cylenix.fashionlaunch.models.networkrequest.RetrofitRequest;
import com.cylenix.fashionlaunch.models.pojos.PojoNetworkResponse;
import com.cylenix.fashionlaunch.models.pojos.User;
import com.cylenix.fashionlaunch.views.UserView;

import java.util.List;

import retrofit2.Response;

public class UserListPresenter extends BasePresenter<UserView> {

    /**
     * Exists only between attachView and detachView; calling a fetch method outside that window
     * dereferences null.
     */
    private UserListInteractor mUserListInteractor;

    @Override
    public void attachView(UserView mvpView) {
        super.attachView(mvpView);
        mUserListInteractor = new UserListInteractor();
    }

    /*GET USER's FOLLOWERS List*/
    public void getFollowers(int userId, Boolean isShowSwipeRefreshLoader) {
        // A null Boolean throws on unboxing here; false skips showing the loader, though the
        // callbacks still hide it.
        if (isShowSwipeRefreshLoader) {
            getView().showSwipeRefreshLoader();
        }
        mUserListInteractor.getFollowersList(userId, new NetworkRequestCallbacks() {
            @Override
            public void onSuccess(Response<?> response) {
                // Replies that arrive after detachment or fragment destruction are ignored, so no
                // UI call runs on a dead view.
                if (getView() != null && !getView().isFragmentDestroyed()) {
                    try {
                        getView().hideSwipeRefreshLoader();
                        // checkForResponseCode turns the raw HTTP code into the success and
                        // session-expired flags tested below; a code that is neither leads to the
                        // error-body message.
                        PojoNetworkResponse pojoNetworkResponse = RetrofitRequest.checkForResponseCode(response.code());
                        if (pojoNetworkResponse.isSuccess() && response.body() != null) {
                            // If the body is not a List, the cast throws and the catch shows
                            // retrofit_failure.
                            List<User> followersList = (List<User>) response.body();
                            if (followersList.isEmpty()) {
                                getView().showNoDataText(0, "No Followers");
                            } else {
                                getView().hideNoDataText();
                            }
                            // The list is handed over even when empty, together with the "No
                            // Followers" text, so the view always receives the latest result.
                            getView().updateRecyclerViewData(followersList);
                        } else if (pojoNetworkResponse.isSessionExpired()) {
                            getView().expireUserSession();
                        } else {
                            getView().showMessage(0, RetrofitRequest.getErrorMessage(response.errorBody()), false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception during this handling, including one from a view call, ends
                        // in the generic retrofit_failure message.
                        getView().showMessage(R.string.retrofit_failure, null, false);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (getView() != null && !getView().isFragmentDestroyed()) {
                    // Transport failures also hide the loader, so a pull-to-refresh does not stay
                    // spinning.
                    getView().hideSwipeRefreshLoader();
                    getView().showMessage(R.string.retrofit_failure, null, false);
                }
            }
        });
    }

    /*GET USER's FOLLOWING List*/
    public void getFollowingList(int userId, Boolean isShowSwipeRefreshLoader) {
        // Same flow as getFollowers; only the interactor call and the "No Following" empty text
        // differ.
        if (isShowSwipeRefreshLoader) {
            getView().showSwipeRefreshLoader();
        }
        mUserListInteractor.getFollowingList(userId, new NetworkRequestCallbacks() {
            @Override
            public void onSuccess(Response<?> response) {
                if (getView() != null && !getView().isFragmentDestroyed()) {
                    try {
                        getView().hideSwipeRefreshLoader();
                        PojoNetworkResponse pojoNetworkResponse = RetrofitRequest.checkForResponseCode(response.code());
                        if (pojoNetworkResponse.isSuccess() && response.body() != null) {
                            List<User> followingList = (List<User>) response.body();
                            if (followingList.isEmpty()) {
                                getView().showNoDataText(0, "No Following");
                            } else {
                                getView().hideNoDataText();
                            }
                            getView().updateRecyclerViewData(followingList);
                        } else if (pojoNetworkResponse.isSessionExpired()) {
                            getView().expireUserSession();
                        } else {
                            getView().showMessage(0, RetrofitRequest.getErrorMessage(response.errorBody()), false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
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
        });
    }

    /**
     * Takes a post id rather than a user id and lists the users who liked that post, with the same
     * reply handling as the two follower lists.
     */
    public void getUsersLikesList(int postId, Boolean isShowSwipeRefreshLoader) {
        if (isShowSwipeRefreshLoader) {
            getView().showSwipeRefreshLoader();
        }
        mUserListInteractor.getUsersLiked(postId, new NetworkRequestCallbacks() {
            @Override
            public void onSuccess(Response<?> response) {
                if (getView() != null && !getView().isFragmentDestroyed()) {
                    try {
                        getView().hideSwipeRefreshLoader();
                        PojoNetworkResponse pojoNetworkResponse = RetrofitRequest.checkForResponseCode(response.code());
                        if (pojoNetworkResponse.isSuccess() && response.body() != null) {
                            List<User> followersList = (List<User>) response.body();
                            if (followersList.isEmpty()) {
                                getView().showNoDataText(0, "No Followers");
                            } else {
                                getView().hideNoDataText();
                            }
                            getView().updateRecyclerViewData(followersList);
                        } else if (pojoNetworkResponse.isSessionExpired()) {
                            getView().expireUserSession();
                        } else {
                            getView().showMessage(0, RetrofitRequest.getErrorMessage(response.errorBody()), false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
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
        });
    }

    @Override
    public void detachView() {
        // The interactor is cleared before super.detachView runs, so no new fetch can start until
        // the next attachView.
        mUserListInteractor = null;
        super.detachView();
    }
}
