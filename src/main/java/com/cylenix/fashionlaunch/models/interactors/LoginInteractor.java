/*
 * Covers the sign-in flow: credential login, push token registration and password recovery. Each
 * method builds a RestClient call and returns the Disposable from getDisposable, with results
 * reported through the caller's callbacks. Only registerFcm sends the session id, so it uses
 * whatever id ApplicationGlobal holds when it is called.
 */
package com.cylenix.fashionlaunch.models.interactors;

import com.google.firebase.iid.FirebaseInstanceId;
import com.cylenix.fashionlaunch.models.networkrequest.NetworkRequestCallbacks;
import com.cylenix.fashionlaunch.models.networkrequest.RestClient;
import com.cylenix.fashionlaunch.utils.ApplicationGlobal;
import com.cylenix.fashionlaunch.utils.GeneralFunctions;

import io.reactivex.disposables.Disposable;

public class LoginInteractor extends BaseInteractor {
    /**
     * Sends only the email and password, with no session value.
     */
    public Disposable loginUser(String email, String password, NetworkRequestCallbacks networkRequestCallbacks) {
        return getDisposable(RestClient.get()
                .loginUser(email, password), networkRequestCallbacks);
    }

    public Disposable registerFcm(NetworkRequestCallbacks networkRequestCallbacks) {
        // The request sends three things along with the platform string "android": a fresh
        // 15-character random string from GeneralFunctions on every call, and the current Firebase
        // instance token.
        return getDisposable(RestClient.get()
                .registerFcm("token " + ApplicationGlobal.getSessionId(),
                        GeneralFunctions.generateRandomString(15), FirebaseInstanceId.getInstance().getToken(), "android"),
                networkRequestCallbacks);
    }

    public Disposable recoverPassword(String email, NetworkRequestCallbacks networkRequestCallbacks) {
        // The device locale is sent alongside the email, and no session value is attached.
        return getDisposable(RestClient.get()
                .recoverPassword(email, ApplicationGlobal.getDeviceLocale()), networkRequestCallbacks);
    }
}
