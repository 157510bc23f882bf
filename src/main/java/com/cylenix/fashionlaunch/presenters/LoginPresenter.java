/*
 * Handles the login screen. It lets a remembered login skip the form, checks and submits
 * credentials, sends an FCM registration request and requests a password-recovery email.
 * attachView creates the LoginInteractor that every request uses. A successful login saves the
 * token and user id through the view's UserPrefsManager before navigating, and checkForLoginStatus
 * reads that saved state on a later launch. Each callback reads the HTTP code with
 * RetrofitRequest.checkForResponseCode and chooses between a success branch, an expired-session
 * branch and an error-message branch.
 */
package com.cylenix.fashionlaunch.presenters;

import com.cylenix.fashionlaunch.R;
import com.cylenix.fashionlaunch.models.interactors.LoginInteractor;
import com.cylenix.fashionlaunch.models.networkrequest.NetworkRequestCallbacks;
import com.cylenix.fashionlaunch.models.networkrequest.RetrofitRequest;
import com.cylenix.fashionlaunch.models.pojos.Login;
import com.cylenix.fashionlaunch.models.pojos.PojoCommon;
import com.cylenix.fashionlaunch.models.pojos.PojoNetworkResponse;
import com.cylenix.fashionlaunch.utils.GeneralFunctions;
import com.cylenix.fashionlaunch.views.LoginView;

import retrofit2.Response;

public class LoginPresenter extends BasePresenter<LoginView> {
    private LoginInteractor mLoginInteractor;

    @Override
    public void attachView(LoginView view) {
        super.attachView(view);
        mLoginInteractor = new LoginInteractor();
    }

    public void checkForLoginStatus() {
        // Reads the flag that saveUserIds writes only when isRememberMe is true; loginUser passes
        // true, so after a successful login here later launches go straight past the form.
        if (getView().getUserPrefsManager().getIsLogined()) {
            getView().navigateToHomeActivityAndRegisterFcm();
        }
    }

    public void loginUser(String username, String password) {
        // The username is checked before the password, so when both are empty only the username
        // prompt appears.
        if (username.isEmpty()) {
            getView().showMessage(R.string.please_enter_your_username, null, true);
        } else if (password.isEmpty()) {
            getView().showMessage(R.string.please_enter_your_password, null, true);
        } else {
            getView().showProgressLoader();
            mCompositeDisposable.add(mLoginInteractor.loginUser(username, password, new NetworkRequestCallbacks() {
                @Override
                public void onSuccess(Response<?> response) {
                    if (getView() != null && !getView().isFragmentDestroyed()) {
                        try {
                            getView().hideProgressLoader();
                            PojoNetworkResponse pojoNetworkResponse = RetrofitRequest.checkForResponseCode(response.code());
                            if (pojoNetworkResponse.isSuccess() && (response.body() != null)) {
                                Login loginResponse = (Login) response.body();
                                // The token from the reply becomes the session id, stored both in
                                // preferences and in ApplicationGlobal, and navigation happens
                                // only after it is saved.
                                getView().getUserPrefsManager().saveUserIds(true, loginResponse.getToken(), loginResponse.getId());
                                getView().navigateToHomeActivityAndRegisterFcm();
                            } else if (pojoNetworkResponse.isSessionExpired()) {
                                getView().expireUserSession();
                            } else {
                                // A 404 from login is shown as a wrong-credentials message instead
                                // of the server's error body; any other failing code shows the
                                // parsed error body.
                                if (response.code() == 404) {
                                    getView().showMessage(0, "Username or password is incorrect", true);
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

    public void registerFcm() {
        mCompositeDisposable.add(mLoginInteractor.registerFcm(new NetworkRequestCallbacks() {
            @Override
            public void onSuccess(Response<?> response) {
                if (getView() != null && !getView().isFragmentDestroyed()) {
                    try {
                        PojoNetworkResponse pojoNetworkResponse = RetrofitRequest.checkForResponseCode(response.code());
                        // A successful registration shows nothing to the user; only failures
                        // produce a message.
                        if (pojoNetworkResponse.isSuccess() && (response.body() != null)) {
                            PojoCommon commonResponse = (PojoCommon) response.body();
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
                getView().showMessage(R.string.retrofit_failure, null, true);
            }
        }));
    }

    public void recoverPassword(String emailId) {
        // Checks run in order: an empty address, then isValidEmail. A validation error leaves the
        // dialog open, and only a valid address closes it and sends the request.
        if (emailId.isEmpty()) {
            getView().showMessage(R.string.please_enter_your_email, null, false);
        } else if (!GeneralFunctions.isValidEmail(emailId)) {
            getView().showMessage(R.string.invalid_email, null, false);
        } else {
            getView().dismissDialogFragment();
            getView().showProgressLoader();
            mCompositeDisposable.add(mLoginInteractor.recoverPassword(emailId, new NetworkRequestCallbacks() {
                @Override
                public void onSuccess(Response<?> response) {
                    if (getView() != null && !getView().isFragmentDestroyed()) {
                        try {
                            getView().hideProgressLoader();
                            PojoNetworkResponse pojoNetworkResponse = RetrofitRequest.checkForResponseCode(response.code());
                            if (pojoNetworkResponse.isSuccess() && (response.body() != null)) {
                                PojoCommon pojoCommon = (PojoCommon) response.body();
                                // The server's own message text is shown as the confirmation.
                                getView().showMessage(0, pojoCommon.getMessage(), false);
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
                public void onError(Throwable t) {
                    t.printStackTrace();
                    getView().hideProgressLoader();
                    getView().showMessage(R.string.retrofit_failure, null, false);
                }
            }));
        }
    }

    @Override
    public void detachView() {
        // Dropped before the base detach; attachView creates a new one next time.
        mLoginInteractor = null;
        super.detachView();
    }
}
