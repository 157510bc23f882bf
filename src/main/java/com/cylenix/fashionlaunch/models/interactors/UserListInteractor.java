/*
 * Fetches three user lists: followers, following, and users who liked a post. Each builds its URL
 * from a WebConstants prefix and an id, sends the session id with a "token " prefix, and returns
 * the Disposable from getDisposable.
 */
package com.cylenix.fashionlaunch.models.interactors;

import com.cylenix.fashionlaunch.models.networkrequest.NetworkRequestCallbacks;
import com.cylenix.fashionlaunch.models.networkrequest.WebConstants;
import com.cylenix.fashionlaunch.models.networkrequest.RestClient;
import com.cylenix.fashionlaunch.utils.ApplicationGlobal;

import io.reactivex.disposables.Disposable;

public class UserListInteractor extends BaseInteractor {
    public Disposable getFollowersList(int id, NetworkRequestCallbacks networkRequestCallbacks) {
        // The id is appended with no trailing slash, so id 5 gives URL_LIST_FOLLOWERS + "5".
        return getDisposable(RestClient.get().getFollowersList(WebConstants.URL_LIST_FOLLOWERS + id, "token "
                        + ApplicationGlobal.getSessionId()), networkRequestCallbacks);
    }

    public Disposable getFollowingList(int id, NetworkRequestCallbacks networkRequestCallbacks) {
        // The URL is URL_LIST_FOLLOWING + id, with no slash added after the id.
        return getDisposable(RestClient.get().getFollowingList(WebConstants.URL_LIST_FOLLOWING + id, "token "
                        + ApplicationGlobal.getSessionId()), networkRequestCallbacks);
    }

    public Disposable getUsersLiked(int postId, NetworkRequestCallbacks networkRequestCallbacks) {
        // The post id is appended directly to URL_LIST_USERS_LIKED, so post 9 gives
        // URL_LIST_USERS_LIKED + "9".
        return getDisposable(RestClient.get().getUsersLiked(WebConstants.URL_LIST_USERS_LIKED + postId, "token "
                        + ApplicationGlobal.getSessionId()), networkRequestCallbacks);
    }
}
