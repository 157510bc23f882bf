/*
 * Drives a profile screen through a ProfileInteractor that attachView creates and detachView
 * clears. profile fetches a user's profile by id and hands both the profile and its post list to
 * the view. followOrUnfollow makes the view reload and broadcast after a change, and
 * changePassword checks its input before any request. getSavedUserProfile and logoutUser use only
 * the view and its prefs manager, with no network call. Each network callback maps the response
 * code through RetrofitRequest.checkForResponseCode into a success, an expired session or the
 * server's error text.
 */
package com.cylenix.fashionlaunch.presenters;

import com.cylenix.fashionlaunch.R;
import com.cylenix.fashionlaunch.models.interactors.ProfileInteractor;
import com.cylenix.fashionlaunch.models.networkrequest.NetworkRequestCallbacks;
import com.cylenix.fashionlaunch.models.networkrequest.RetrofitRequest;
import com.cylenix.fashionlaunch.models.pojos.PojoCommon;
import com.cylenix.fashionlaunch.models.pojos.PojoNetworkResponse;
import com.cylenix.fashionlaunch.models.pojos.Post;
import com.cylenix.fashionlaunch.models.pojos.Profile;
import com.cylenix.fashionlaunch.utils.GeneralFunctions;
import com.cylenix.fashionlaunch.views.ProfileView;

import java.util.List;

import retrofit2.Response;

/**
 * Presenter for a profile screen: loading a profile with its posts, follow or unfollow, the saved
 * profile, change of password and logout.
 */
public class ProfilePresenter extends BasePresenter<ProfileView> {

    /**
     * Null before attachView and after detachView; profile, followOrUnfollow and changePassword
     * all need it.
     */
    private ProfileInteractor mProfileInteractor;

    @Override
    public void attachView(ProfileView view) {
        super.attachView(view);
        mProfileInteractor = new ProfileInteractor();
    }

    /**
     * id chooses whose profile is loaded. A null isShowSwipeRefreshLoader throws on unboxing, and
     * true shows the loader until a callback hides it.
     */
    public void profile(int id, Boolean isShowSwipeRefreshLoader) {
        if (isShowSwipeRefreshLoader) {
            getView().showSwipeRefreshLoader();
        }
        mProfileInteractor.profile(id, new NetworkRequestCallbacks() {
            @Override
            public void onSuccess(Response<?> response) {
                if (getView() != null && !getView().isFragmentDestroyed()) {
                    try {
                        getView().hideSwipeRefreshLoader();
                        PojoNetworkResponse pojoNetworkResponse = RetrofitRequest.checkForResponseCode(response.code());
                        // A success code with no body takes the error branch below.
                        if (pojoNetworkResponse.isSuccess() && response.body() != null) {
                            Profile profile = (Profile) response.body();
                            List<Post> postList = profile.getPosts();
                            // A null post list from getPosts throws here and ends in the generic
                            // failure message.
                            if(postList.isEmpty()) {
                                getView().showNoDataText(0, "No Post");
                            } else {
                                getView().hideNoDataText();
                            }
                            // The profile is set even when the post list is empty.
                            getView().setProfile(profile);
                            getView().updateRecyclerViewData(postList);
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
                    getView().hideSwipeRefreshLoader();
                    getView().showMessage(R.string.retrofit_failure, null, false);
                }
            }
        });
    }

    /**
     * followUserId and type are passed to the interactor unchanged; type is not checked here.
     */
    public void followOrUnfollow(int followUserId, String type) {
        mProfileInteractor.followOrUnfollow(followUserId, type, new NetworkRequestCallbacks() {
            @Override
            public void onSuccess(Response<?> response) {
                if (getView() != null && !getView().isFragmentDestroyed()) {
                    try {
                        PojoNetworkResponse pojoNetworkResponse = RetrofitRequest.checkForResponseCode(response.code());
                        if (pojoNetworkResponse.isSuccess() && response.body() != null) {
                            PojoCommon pojoCommon = (PojoCommon) response.body();
                            // The response body is not read. On success the view reloads the
                            // profile and then sends its broadcast.
                            getView().refreshProfile();
                            getView().sendBroadcastToUploadNewsFeedAndProfile();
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
                    // No loader was shown for this request, so the error path only shows the
                    // message.
                    getView().showMessage(R.string.retrofit_failure, null, false);
                }
            }
        });
    }

    /**
     * Reads the profile kept by the view's prefs manager without any request; when none is stored,
     * the view is left unchanged.
     */
    public void getSavedUserProfile() {
        Profile profile = getView().getUserPrefsManager().getUserProfile();
        if (profile != null) {
            getView().setProfile(profile);
        }
    }

    /**
     * Checks the fields in order, then asks the server with the stored session id; the server's
     * answer is shown.
     */
    public void changePassword(String oldPassword, String newPassword, String confirmPassword) {
        // The checks stop at the first failure. Example: an old password is filled in, the new
        // password fails isValidPassword and the confirm field matches it, which gives
        // invalid_password. An empty confirm field always fails the match check, because the new
        // password is already non-empty at that point.
        if (oldPassword.isEmpty() || newPassword.isEmpty()) {
            getView().showMessage(R.string.please_enter_your_password, null, true);
        } else if (!GeneralFunctions.isValidPassword(newPassword)) {
            getView().showMessage(R.string.invalid_password, null, true);
        } else if (!newPassword.equals(confirmPassword)) {
            getView().showMessage(R.string.password_did_not_match, null, true);
        } else {
            getView().showProgressLoader();
            // The session id is read from the prefs manager at call time and sent with the old and
            // new passwords; confirmPassword is never sent.
            mCompositeDisposable.add(mProfileInteractor.changePassword(getView().getUserPrefsManager().getSessionId(),
                    oldPassword, newPassword, new NetworkRequestCallbacks() {
                @Override
                public void onSuccess(Response<?> response) {
                    if (getView() != null && !getView().isFragmentDestroyed()) {
                        try {
                            getView().hideProgressLoader();
                            PojoNetworkResponse pojoNetworkResponse = RetrofitRequest.checkForResponseCode(response.code());
                            if (pojoNetworkResponse.isSuccess() && response.body() != null) {
                                // On success the body is read as PojoCommon and its own message
                                // text is shown.
                                getView().showMessage(0, ((PojoCommon) response.body()).getMessage(), true);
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
                public void onError(Throwable e) {
                    e.printStackTrace();
                    getView().hideProgressLoader();
                    getView().showMessage(R.string.retrofit_failure, null, true);
                }
            }));
        }
    }

    public void logoutUser() {
        // Logout reuses the view's expireUserSession, the same call made when the server reports
        // an expired session.
        getView().expireUserSession();
    }

    @Override
    public void detachView() {
        // Clears the interactor before the base class detaches the view.
        mProfileInteractor = null;
        super.detachView();
    }
}
