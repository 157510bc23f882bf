/*
 * Fetches and posts comments for a post. Both calls send the session id from ApplicationGlobal
 * with a lowercase "token " prefix, and both hand the RestClient call and callbacks to
 * getDisposable. The returned Disposable lets the caller cancel the request.
 */
package com.cylenix.fashionlaunch.models.interactors;

import com.cylenix.fashionlaunch.models.networkrequest.NetworkRequestCallbacks;
import com.cylenix.fashionlaunch.models.networkrequest.WebConstants;
import com.cylenix.fashionlaunch.models.networkrequest.RestClient;
import com.cylenix.fashionlaunch.utils.ApplicationGlobal;

import io.reactivex.disposables.Disposable;

public class CommentsInteractor extends BaseInteractor {
    public Disposable getComments(int id, NetworkRequestCallbacks networkRequestCallbacks) {
        // The URL ends with the post id and a slash, so id 7 gives URL_COMMENTS + "7/".
        return getDisposable(RestClient.get().getComments(WebConstants.URL_COMMENTS + id + "/",
                        "token " + ApplicationGlobal.getSessionId()), networkRequestCallbacks);
    }

    public Disposable postComment(int postId, String comment, NetworkRequestCallbacks networkRequestCallbacks) {
        // The post id and comment text are sent as arguments, not in the URL.
        return getDisposable(RestClient.get().postComment("token " + ApplicationGlobal.getSessionId(), postId, comment),
                networkRequestCallbacks);
    }
}
