/*
 * Fetches the list of all users for search. It sends the stored session id with a "token " prefix
 * and returns the Disposable from getDisposable.
 */
package com.cylenix.fashionlaunch.models.interactors;

import com.cylenix.fashionlaunch.models.networkrequest.NetworkRequestCallbacks;
import com.cylenix.fashionlaunch.models.networkrequest.RestClient;
import com.cylenix.fashionlaunch.utils.ApplicationGlobal;

import io.reactivex.disposables.Disposable;

public class SearchInteractor extends BaseInteractor {
    public Disposable getAllUsers(NetworkRequestCallbacks networkRequestCallbacks) {
        return getDisposable(RestClient.get().getAllUsers("token " + ApplicationGlobal.getSessionId()),
                networkRequestCallbacks);
    }
}
