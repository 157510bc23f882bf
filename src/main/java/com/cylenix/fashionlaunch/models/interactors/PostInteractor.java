/*
 * Creates a new post from an optional picture file and a caption. The request carries the session
 * id with a "token " prefix and is wrapped by getDisposable with the caller's callbacks.
 */
package com.cylenix.fashionlaunch.models.interactors;

import com.cylenix.fashionlaunch.models.networkrequest.NetworkRequestCallbacks;
import com.cylenix.fashionlaunch.models.networkrequest.RestClient;
import com.cylenix.fashionlaunch.models.networkrequest.RetrofitUtils;
import com.cylenix.fashionlaunch.utils.ApplicationGlobal;

import io.reactivex.disposables.Disposable;

import java.io.File;

import okhttp3.MultipartBody;

public class PostInteractor extends BaseInteractor {
    public Disposable post(File postPic, String caption, NetworkRequestCallbacks networkRequestCallbacks) {
        // This stays null when postPic is null or absent on disk, and the request is then sent
        // without a picture part.
        MultipartBody.Part postPicPart = null;
        if (postPic != null && postPic.exists()) {
            postPicPart = RetrofitUtils.createPartFromFile("post_pic", postPic);
        }

        // The caption is converted to a request body by RetrofitUtils before sending.
        return getDisposable(RestClient.get().post("token " + ApplicationGlobal.getSessionId(), postPicPart,
                        RetrofitUtils.stringToRequestBody(caption)), networkRequestCallbacks);
    }
}
