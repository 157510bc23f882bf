package com.cylenix.fashionlaunch.models.interactors;

import com.cylenix.fashionlaunch.models.networkrequest.NetworkRequestCallbacks;
import com.cylenix.fashionlaunch.models.networkrequest.RestClient;
import com.cylenix.fashionlaunch.utils.ApplicationGlobal;

import io.reactivex.disposables.Disposable;

public class UserListInteractor extends BaseInteractor {
    public Disposable getFollowersList(int id, NetworkRequestCallbacks networkRequestCallbacks) {
        return getDisposable(RestClient.get().getFollowersList("http://203.0.113.10/api/listfollowers/" + id, "token "
                        + ApplicationGlobal.getSessionId()), networkRequestCallbacks);
    }

    public Disposable getFollowingList(int id, NetworkRequestCallbacks networkRequestCallbacks) {
        return getDisposable(RestClient.get().getFollowingList("http://203.0.113.10/api/listfollowing/" + id, "token "
                        + ApplicationGlobal.getSessionId()), networkRequestCallbacks);
    }

    public Disposable getUsersLiked(int postId, NetworkRequestCallbacks networkRequestCallbacks) {
        return getDisposable(RestClient.get().getUsersLiked("http://203.0.113.10/api/likes/" + postId, "token "
                        + ApplicationGlobal.getSessionId()), networkRequestCallbacks);
    }
}
