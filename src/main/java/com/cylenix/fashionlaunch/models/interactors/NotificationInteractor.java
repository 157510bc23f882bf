/*
 * Requests the user's notifications. It authorizes with the stored session id prefixed by "token "
 * and returns the Disposable from getDisposable so the caller can cancel the request.
 */
package com.cylenix.fashionlaunch.models.interactors;

import com.cylenix.fashionlaunch.models.networkrequest.NetworkRequestCallbacks;
import com.cylenix.fashionlaunch.models.networkrequest.RestClient;
import com.cylenix.fashionlaunch.utils.ApplicationGlobal;

import io.reactivex.disposables.Disposable;

public class NotificationInteractor extends BaseInteractor {

    public Disposable getNotifications(NetworkRequestCallbacks networkRequestCallbacks) {
        return getDisposable(RestClient.get()
                .getNotifications("token " + ApplicationGlobal.getSessionId()), networkRequestCallbacks);
    }
}
