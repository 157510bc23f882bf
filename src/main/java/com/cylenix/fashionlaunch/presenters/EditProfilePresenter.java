/*
 * Sends a profile edit made of the user id, a File and a bio through EditProfileInteractor. On
 * success it stores the returned profile locally, then asks the view to broadcast the change and
 * leave the screen. attachView must run first, because it creates the interactor. A failing reply
 * leads to expireUserSession, the server's error text or the generic failure string.
 */
package com.cylenix.fashionlaunch.presenters;

import com.cylenix.fashionlaunch.R;
import com.cylenix.fashionlaunch.models.interactors.EditProfileInteractor;
import com.cylenix.fashionlaunch.models.networkrequest.NetworkRequestCallbacks;
import com.cylenix.fashionlaunch.models.networkrequest.RetrofitRequest;
import com.cylenix.fashionlaunch.models.pojos.PojoNetworkResponse;
import com.cylenix.fashionlaunch.models.pojos.Profile;
import com.cylenix.fashionlaunch.views.EditProfileView;

import java.io.File;

import retrofit2.Response;

public class EditProfilePresenter extends BasePresenter<EditProfileView> {
    private EditProfileInteractor mEditProfileInteractor;

    @Override
    public void attachView(EditProfileView view) {
        super.attachView(view);
        mEditProfileInteractor = new EditProfileInteractor();
    }

    public void saveProfile(final Integer id, File file, String bio) {
        // The loader is hidden in both callbacks: after the view checks on success, and without
        // those checks on error.
        getView().showProgressLoader();
        mCompositeDisposable.add(mEditProfileInteractor.saveProfile(id, file, bio, new NetworkRequestCallbacks() {
            @Override
            public void onSuccess(Response<?> response) {
                if (getView() != null && !getView().isFragmentDestroyed()) {
                    try {
                        getView().hideProgressLoader();
                        PojoNetworkResponse pojoNetworkResponse = RetrofitRequest.checkForResponseCode(response.code());
                        if (pojoNetworkResponse.isSuccess() && (response.body() != null)) {
                            Profile profileResponse = (Profile) response.body();
                            // The profile is saved before the broadcast, so anything that reads
                            // UserPrefsManager in response already sees the new profile; apply
                            // updates the in-memory values at once.
                            getView().getUserPrefsManager().updateUserProfile(profileResponse);

                            getView().sendBroadcastAndPopBackFragment();
                        } else if (pojoNetworkResponse.isSessionExpired()) {
                            getView().expireUserSession();
                        } else {
                            getView().showMessage(0, RetrofitRequest.getErrorMessage(response.errorBody()), true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Exceptions while reading the reply, such as a failed cast to Profile,
                        // show the generic failure and keep the user on the screen.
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

    @Override
    public void detachView() {
        mEditProfileInteractor = null;
        super.detachView();
    }
}
