/*
 * Loads the full user list through a SearchInteractor and pushes it into the attached SearchView,
 * switching an empty-list text on or off and optionally showing a swipe-refresh loader. attachView
 * creates the interactor and detachView sets it to null, so getAllUsers can only be used while a
 * view is attached.
 */
package com.cylenix.fashionlaunch.presenters;

import com.cylenix.fashionlaunch.R;
import com.cylenix.fashionlaunch.models.interactors.SearchInteractor;
import com.cylenix.fashionlaunch.models.networkrequest.NetworkRequestCallbacks;
import com.cylenix.fashionlaunch.models.networkrequest.RetrofitRequest;
import com.cylenix.fashionlaunch.models.pojos.PojoNetworkResponse;
import com.cylenix.fashionlaunch.models.pojos.User;
import com.cylenix.fashionlaunch.views.SearchView;

import java.util.List;

import retrofit2.Response;

public class SearchPresenter extends BasePresenter<SearchView> {

    private SearchInteractor mSearchInteractor;

    @Override
    public void attachView(SearchView mvpView) {
        super.attachView(mvpView);
        mSearchInteractor = new SearchInteractor();
    }

    //Get All Users
    public void getAllUsers(Boolean isShowSwipeRefreshLoader) {
        // isShowSwipeRefreshLoader is unboxed here, so a null Boolean throws; when it is false the
        // loader is not shown, but onSuccess and onError still call hideSwipeRefreshLoader.
        if (isShowSwipeRefreshLoader) {
            getView().showSwipeRefreshLoader();
        }
        mSearchInteractor.getAllUsers(new NetworkRequestCallbacks() {
            @Override
            public void onSuccess(Response<?> response) {
                // Replies that arrive after the view is gone or its fragment is destroyed are
                // dropped without touching the UI.
                if (getView() != null && !getView().isFragmentDestroyed()) {
                    try {
                        getView().hideSwipeRefreshLoader();
                        PojoNetworkResponse pojoNetworkResponse = RetrofitRequest.checkForResponseCode(response.code());
                        if (pojoNetworkResponse.isSuccess() && response.body() != null) {
                            // The list goes to the view even when it is empty; e.g. an empty body
                            // both shows "No Users" and calls updateRecyclerViewData with the
                            // empty list.
                            List<User> usersList = (List<User>) response.body();
                            if (usersList.isEmpty()) {
                                getView().showNoDataText(0, "No Users");
                            } else {
                                getView().hideNoDataText();
                            }
                            getView().updateRecyclerViewData(usersList);
                        } else if (pojoNetworkResponse.isSessionExpired()) {
                            getView().expireUserSession();
                        } else {
                            // Codes that mean neither success nor expiry show the server's error
                            // text; if the cast above or any view call throws, the catch shows
                            // retrofit_failure instead.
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
        mSearchInteractor = null;
        super.detachView();
    }
}
