/*
 * Builds the two chat requests for a single conversation partner and returns a Disposable for
 * each. Every call reads the current session id from ApplicationGlobal and sends it as a "Token "
 * authorization value. Each RestClient call is passed, with the caller's callbacks, to
 * getDisposable from BaseInteractor. The caller can keep the returned Disposable to cancel the
 * request.
 */
package com.cylenix.fashionlaunch.models.interactors;

import com.cylenix.fashionlaunch.models.networkrequest.NetworkRequestCallbacks;
import com.cylenix.fashionlaunch.models.networkrequest.WebConstants;
import com.cylenix.fashionlaunch.models.networkrequest.RestClient;
import com.cylenix.fashionlaunch.utils.ApplicationGlobal;

import io.reactivex.disposables.Disposable;

public class ChatInteractor extends BaseInteractor {
    public Disposable getChatMessages(Integer receiverId, NetworkRequestCallbacks networkRequestCallbacks) {
        // The URL is the constant prefix, then the receiver id, then a trailing slash. For
        // example, receiver 42 gives URL_GET_CHAT_MESSAGE + "42/", and a null receiverId becomes
        // "null/".
        return getDisposable(RestClient.get().getChatMessages(WebConstants.URL_GET_CHAT_MESSAGE + receiverId
                        + "/", "Token " + ApplicationGlobal.getSessionId()), networkRequestCallbacks);
    }

    public Disposable sendMessage(Integer receiverId, String message, NetworkRequestCallbacks networkRequestCallbacks) {
        // The receiver id and the message text go to RestClient as separate arguments rather than
        // into the URL.
        return getDisposable(RestClient.get().sendMessage("Token " + ApplicationGlobal.getSessionId(), receiverId, message),
                networkRequestCallbacks);
    }
}
