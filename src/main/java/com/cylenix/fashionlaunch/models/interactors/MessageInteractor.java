/*
 * Requests the user's message listing. It sends the stored session id with a "token " prefix and
 * returns the Disposable from getDisposable, so the caller can cancel the request.
 */
package com.cylenix.fashionlaunch.models.interactors;

import com.cylenix.fashionlaunch.models.networkrequest.NetworkRequestCallbacks;
import com.cylenix.fashionlaunch.models.networkrequest.RestClient;
import com.cylenix.fashionlaunch.utils.ApplicationGlobal;

import io.reactivex.disposables.Disposable;

public class MessageInteractor extends BaseInteractor {
    public Disposable getMessageListing(NetworkRequestCallbacks networkRequestCallbacks) {
        return getDisposable(RestClient.get().getMessageListing("token " + ApplicationGlobal.getSessionId()),
                networkRequestCallbacks);
    }
}
