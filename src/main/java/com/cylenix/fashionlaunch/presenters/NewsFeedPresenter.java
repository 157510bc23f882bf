/*
 * Loads the news feed and sends likes for one view, using a NewsFeedInteractor that attachView
 * creates and detachView clears. getNewsFeed merges the user's own posts and the followed posts
 * into one list for the view. like reports the server's answer as a short message. Each callback
 * checks that the view is still there, then maps the response code through
 * RetrofitRequest.checkForResponseCode into a success, an expired session or an error text.
 */
package com.cylenix.fashionlaunch.presenters;

import com.cylenix.fashionlaunch.R;
import com.cylenix.fashionlaunch.models.interactors.NewsFeedInteractor;
import com.cylenix.fashionlaunch.models.networkrequest.NetworkRequestCallbacks;
import com.cylenix.fashionlaunch.models.networkrequest.RetrofitRequest;
import com.cylenix.fashionlaunch.models.pojos.NewsFeed;
import com.cylenix.fashionlaunch.models.pojos.PojoNetworkResponse;
import com.cylenix.fashionlaunch.models.pojos.Post;
import com.cylenix.fashionlaunch.views.NewsFeedView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class NewsFeedPresenter extends BasePresenter<NewsFeedView> {

    /**
     * Exists only between attachView and detachView; calling getNewsFeed or like outside that
     * window finds it null.
     */
    private NewsFeedInteractor mNewsFeedInteractor;

    @Override
    public void attachView(NewsFeedView view) {
        super.attachView(view);
        mNewsFeedInteractor = new NewsFeedInteractor();
    }

    /**
     * The Boolean must not be null because it is unboxed; when it is true the swipe-refresh loader
     * shows until a callback hides it.
     */
    public void getNewsFeed(Boolean isShowSwipeRefreshLoader) {
        if (isShowSwipeRefreshLoader) {
            getView().showSwipeRefreshLoader();
        }
        mNewsFeedInteractor.getNewsFeed(new NetworkRequestCallbacks() {
            @Override
            public void onSuccess(Response<?> response) {
                if (getView() != null && !getView().isFragmentDestroyed()) {
                    try {
                        getView().hideSwipeRefreshLoader();
                        PojoNetworkResponse pojoNetworkResponse = RetrofitRequest.checkForResponseCode(response.code());
                        // Both a success code and a non-null body are needed. Otherwise an expired
                        // session ends the session, and any other case shows the error body's
                        // text.
                        if (pojoNetworkResponse.isSuccess() && response.body() != null) {
                            NewsFeed newsFeed = (NewsFeed) response.body();
                            List<Post> usersPostList = newsFeed.getUsers_post();
                            List<Post> followingPostList = newsFeed.getFollwoing_posts();
                            // The view gets one list with the user's posts first, then the
                            // followed posts: 3 own posts and 2 followed posts give 5 items, with
                            // indices 0 to 2 being the user's own.
                            List<Post> newsFeedList = new ArrayList<>();
                            newsFeedList.addAll(usersPostList);
                            newsFeedList.addAll(followingPostList);
                            if(newsFeedList.isEmpty()) {
                                // The empty case passes a count of 0, and the empty list is still
                                // handed to the view below.
                                getView().showNoDataText(0, "No Posts");
                            } else {
                                getView().hideNoDataText();
                            }
                            getView().updateRecyclerViewData(newsFeedList);
                        } else {
                            if (pojoNetworkResponse.isSessionExpired()) {
                                getView().expireUserSession();
                            } else {
                                getView().showMessage(0, RetrofitRequest.getErrorMessage(response.errorBody()), false);
                            }
                        }
                    } catch (Exception e) {
                        // Catches a body that is not a NewsFeed and any other throw while reading
                        // the reply.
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
     * Sends postId and type to the interactor's like call. No loader is shown, and a success only
     * shows the text liked without changing the list.
     */
    public void like(int postId, String type) {
        mNewsFeedInteractor.like(postId, type, new NetworkRequestCallbacks() {
            @Override
            public void onSuccess(Response<?> response) {
                if (getView() != null && !getView().isFragmentDestroyed()) {
                    try {
                        PojoNetworkResponse pojoNetworkResponse = RetrofitRequest.checkForResponseCode(response.code());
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
                        e.printStackTrace();
                        getView().showMessage(R.string.retrofit_failure, null, false);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (getView() != null && !getView().isFragmentDestroyed()) {
                    // Unlike getNewsFeed, this failure path has no loader to hide.
                    getView().showMessage(R.string.retrofit_failure, null, false);
                }
            }
        });
    }

    @Override
    public void detachView() {
        // Drops the interactor before the base class detaches the view.
        mNewsFeedInteractor = null;
        super.detachView();
    }
}
