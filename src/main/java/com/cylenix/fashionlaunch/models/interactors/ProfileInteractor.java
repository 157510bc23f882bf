/*
 * Loads a profile, follows or unfollows a user, and changes the password. Each method passes its
 * RestClient call to getDisposable with the caller's callbacks and returns the resulting
 * Disposable.
 */
package com.cylenix.fashionlaunch.models.interactors;

import com.cylenix.fashionlaunch.models.networkrequest.NetworkRequestCallbacks;
import com.cylenix.fashionlaunch.models.networkrequest.WebConstants;
import com.cylenix.fashionlaunch.models.networkrequest.RestClient;
import com.cylenix.fashionlaunch.utils.ApplicationGlobal;

import io.reactivex.disposables.Disposable;

public class ProfileInteractor extends BaseInteractor {
    public Disposable profile(int id, NetworkRequestCallbacks networkRequestCallbacks) {
        // The URL is URL_PROFILE + id + "/", for example id 12 gives URL_PROFILE + "12/". The
        // session id is sent with a "token " prefix.
        return getDisposable(RestClient.get().profile(WebConstants.URL_PROFILE + id + "/", "token "
                        + ApplicationGlobal.getSessionId()), networkRequestCallbacks);
    }

    public Disposable followOrUnfollow(int followUserId, String action, NetworkRequestCallbacks networkRequestCallbacks) {
        // The action string is sent unchanged, so this method does not decide between following
        // and unfollowing.
        return getDisposable(RestClient.get()
                .follow("token " + ApplicationGlobal.getSessionId(), followUserId, action), networkRequestCallbacks);
    }

    public Disposable changePassword(String session_id, String oldPassword, String newPassword, NetworkRequestCallbacks networkRequestCallbacks) {
        // The session_id argument is sent exactly as given, with no prefix added and no read from
        // ApplicationGlobal.
        return getDisposable(RestClient.get()
                .changePassword(session_id, oldPassword, newPassword), networkRequestCallbacks);
    }
}
