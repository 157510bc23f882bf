/*
 * Registers a new account and then a device push token. registerUser sends no session value.
 * registerFcm uses the session id ApplicationGlobal holds at call time. Both return the Disposable
 * from getDisposable.
 */
package com.cylenix.fashionlaunch.models.interactors;

import com.google.firebase.iid.FirebaseInstanceId;
import com.cylenix.fashionlaunch.models.networkrequest.NetworkRequestCallbacks;
import com.cylenix.fashionlaunch.models.networkrequest.RestClient;
import com.cylenix.fashionlaunch.utils.ApplicationGlobal;
import com.cylenix.fashionlaunch.utils.GeneralFunctions;

import io.reactivex.disposables.Disposable;

public class RegisterInteractor extends BaseInteractor {

    public Disposable registerUser(String fullname, String username, String emailId, String password,
                                   String gender, NetworkRequestCallbacks networkRequestCallback) {

        // The five profile fields are sent as given, with no checks made here.
        return getDisposable(RestClient.get()
                .registerUser(fullname, username, emailId, password, gender), networkRequestCallback);
    }

    public Disposable registerFcm(NetworkRequestCallbacks networkRequestCallbacks) {
        // Each call sends a new 15-character random string, the current Firebase instance token,
        // and "android", under the "token " session header.
        return getDisposable(RestClient.get()
                .registerFcm("token " + ApplicationGlobal.getSessionId(),
                        GeneralFunctions.generateRandomString(15), FirebaseInstanceId.getInstance().getToken(), "android"),
                networkRequestCallbacks);
    }
}
