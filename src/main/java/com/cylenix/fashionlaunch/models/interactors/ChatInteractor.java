package com.cylenix.fashionlaunch.models.interactors;

import com.cylenix.fashionlaunch.models.networkrequest.NetworkRequestCallbacks;
import com.cylenix.fashionlaunch.models.networkrequest.RestClient;
import com.cylenix.fashionlaunch.utils.ApplicationGlobal;

import io.reactivex.disposables.Disposable;

public class ChatInteractor extends BaseInteractor {
    public Disposable getChatMessages(Integer receiverId, NetworkRequestCallbacks networkRequestCallbacks) {
        return getDisposable(RestClient.get().getChatMessages("http://203.0.113.10/api/messages/" + receiverId
                        + "/", "Token " + ApplicationGlobal.getSessionId()), networkRequestCallbacks);
    }

    public Disposable sendMessage(Integer receiverId, String message, NetworkRequestCallbacks networkRequestCallbacks) {
        return getDisposable(RestClient.get().sendMessage("Token " + ApplicationGlobal.getSessionId(), receiverId, message),
                networkRequestCallbacks);
    }
}
