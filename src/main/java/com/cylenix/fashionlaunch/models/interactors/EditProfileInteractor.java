/*
 * Sends a profile update as a multipart request. An optional picture part, a short bio and the
 * device locale go to the URL of the given profile id. The call is wrapped by getDisposable with
 * the caller's callbacks, and the returned Disposable lets the caller cancel it.
 */
package com.cylenix.fashionlaunch.models.interactors;

import com.cylenix.fashionlaunch.models.networkrequest.NetworkRequestCallbacks;
import com.cylenix.fashionlaunch.models.networkrequest.WebConstants;
import com.cylenix.fashionlaunch.models.networkrequest.RestClient;
import com.cylenix.fashionlaunch.models.networkrequest.RetrofitUtils;
import com.cylenix.fashionlaunch.utils.ApplicationGlobal;

import io.reactivex.disposables.Disposable;

import java.io.File;

import okhttp3.MultipartBody;

public class EditProfileInteractor extends BaseInteractor {
  public Disposable saveProfile(Integer id, File userImageFile, String shortBio,
    NetworkRequestCallbacks networkRequestCallbacks) {

    // This stays null when the file is null or missing on disk, so the update is sent without a
    // picture part.
    MultipartBody.Part userImagePart = null;
    if (userImageFile != null && userImageFile.exists()) {
      userImagePart =
        RetrofitUtils.createPartFromFile("profile_pic", userImageFile);
    }

    // The URL is URL_PROFILE + id + "/", for example id 3 gives URL_PROFILE + "3/". The bio and
    // locale strings are converted to request bodies by RetrofitUtils.
    return getDisposable(RestClient.get()
      .updateProfile("token " + ApplicationGlobal.getSessionId(),
        WebConstants.URL_PROFILE + id + "/", userImagePart,
        RetrofitUtils.stringToRequestBody(shortBio),
        RetrofitUtils.stringToRequestBody(ApplicationGlobal.getDeviceLocale())), networkRequestCallbacks);
  }
}
