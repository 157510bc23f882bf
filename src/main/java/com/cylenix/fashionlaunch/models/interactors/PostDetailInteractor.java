/*
 * Sends a like from the post detail screen. It makes the same RestClient like call as
 * NewsFeedInteractor, with the post id, an unchecked type string and the "token " session header.
 */
package com.cylenix.fashionlaunch.models.interactors;

import com.cylenix.fashionlaunch.models.networkrequest.NetworkRequestCallbacks;
import com.cylenix.fashionlaunch.models.networkrequest.RestClient;
import com.cylenix.fashionlaunch.utils.ApplicationGlobal;

import io.reactivex.disposables.Disposable;

public class PostDetailInteractor extends BaseInteractor {
  public Disposable like(int postId, String type,
                         NetworkRequestCallbacks networkRequestCallbacks) {
    return getDisposable(RestClient.get()
      .like("token " + ApplicationGlobal.getSessionId(), postId, type), networkRequestCallbacks);
  }
}
