/*
 * Validates sign-up form input and, once every field passes, sends the registration request
 * through a RegisterInteractor; on success it stores the returned token and id and moves to the
 * home screen, and a separate call registers for FCM. attachView must run before either request
 * method, since it creates the interactor that detachView later sets to null. Both requests are
 * added to the inherited mCompositeDisposable, and their callbacks report progress, session expiry
 * and errors back to the attached RegisterView.
 */
package com.cylenix.fashionlaunch.presenters;

import com.cylenix.fashionlaunch.R;
import com.cylenix.fashionlaunch.models.interactors.RegisterInteractor;
import com.cylenix.fashionlaunch.models.networkrequest.NetworkRequestCallbacks;
import com.cylenix.fashionlaunch.models.networkrequest.RetrofitRequest;
import com.cylenix.fashionlaunch.models.pojos.PojoNetworkResponse;
import com.cylenix.fashionlaunch.models.pojos.Register;
import com.cylenix.fashionlaunch.utils.GeneralFunctions;
import com.cylenix.fashionlaunch.views.RegisterView;

import retrofit2.Response;

public class RegisterPresenter extends BasePresenter<RegisterView> {

    /**
     * Created fresh on every attachView and set to null on detachView, so it can only be used
     * between those two calls.
     */
    private RegisterInteractor mRegisterInteractor;

    @Override
    public void attachView(RegisterView mvpView) {
        super.attachView(mvpView);
        mRegisterInteractor = new RegisterInteractor();
    }

    /*Register user*/
    public void registerUser(String name, String username, String email, String password, String confirmPassword, String gender) {
        // Checks run in this order and only the first failing one shows its message, so at most
        // one message appears and no request is sent; e.g. name "Ann" with username "" shows
        // please_enter_username even if email is also empty. All six strings must be non-null
        // because isEmpty is called on them directly.
        if (name.isEmpty()) { // checking empty name field.
            getView().showMessage(R.string.please_enter_your_name, null, true);
        } else if (username.isEmpty()) { // checking empty username field.
            getView().showMessage(R.string.please_enter_username, null, true);
        } else if (email.isEmpty()) { //checking empty email field.
            getView().showMessage(R.string.please_enter_your_email, null, true);
        } else if (!GeneralFunctions.isValidEmail(email)) { // checking invalid email.
            getView().showMessage(R.string.invalid_email, null, true);
        } else if (password.isEmpty()) {// checking empty password field.
            getView().showMessage(R.string.please_enter_your_password, null, true);
        } else if (!GeneralFunctions.isValidPassword(password)) { // checking invalid password.
            getView().showMessage(R.string.invalid_password, null, true);
        } else if (!password.equals(confirmPassword)) { // checking password did not matched.
            getView().showMessage(R.string.password_did_not_match, null, true);
        } else if (gender.isEmpty()) { // checking empty gender field.
            getView().showMessage(R.string.please_enter_your_gender, null, true);
        } else {
            getView().showProgressLoader();
            // confirmPassword is only compared above and is not sent; the request is added to
            // mCompositeDisposable along with the presenter's other requests.
            mCompositeDisposable.add(mRegisterInteractor.registerUser(name, username, email, password, gender, new NetworkRequestCallbacks() {
                @Override
                public void onSuccess(Response<?> response) {
                    if (getView() != null && !getView().isFragmentDestroyed()) {
                        try {
                            // The loader is hidden first, so it goes away whatever the response
                            // code turns out to be.
                            getView().hideProgressLoader();
                            PojoNetworkResponse pojoNetworkResponse = RetrofitRequest.checkForResponseCode(response.code());
                            if (pojoNetworkResponse.isSuccess() && response.body() != null) {
                                // If the body is not a Register, the cast throws and the catch
                                // below shows retrofit_failure.
                                Register register = (Register) response.body();
                                getView().getUserPrefsManager().saveUserIds(true, register.getToken(), register.getId());
                                // The ids are saved before navigating, so they are already stored
                                // when the next screen starts.
                                getView().navigateToHomeActivityAndRegisterFcm();
                            } else if (pojoNetworkResponse.isSessionExpired()) {
                                getView().expireUserSession();
                            } else {
                                // Any other response code shows the server's error text, with 0
                                // passed as the resource id.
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
                    // The loader is hidden here too, so a transport failure leaves no progress
                    // loader running.
                    getView().hideProgressLoader();
                    getView().showMessage(R.string.retrofit_failure, null, true);
                }
            }));
        }
    }

    public void registerFcm() {
        mCompositeDisposable.add(mRegisterInteractor.registerFcm(new NetworkRequestCallbacks() {
            @Override
            public void onSuccess(Response<?> response) {
                if (getView() != null && !getView().isFragmentDestroyed()) {
                    try {
                        PojoNetworkResponse pojoNetworkResponse = RetrofitRequest.checkForResponseCode(response.code());
                        // A successful FCM registration is silent; only session expiry and errors
                        // reach the user.
                        if (pojoNetworkResponse.isSuccess() && response.body() != null) {
                            // Registered; nothing to show.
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
                if (getView() != null && !getView().isFragmentDestroyed()) {
                    getView().showMessage(R.string.retrofit_failure, null, true);
                }
            }
        }));
    }

    @Override
    public void detachView() {
        super.detachView();
        mRegisterInteractor = null;
    }
}
