/*
 * Wraps a file or a string as a multipart request part for Retrofit upload calls.
 */
package com.cylenix.fashionlaunch.models.networkrequest;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Builds the multipart pieces of an upload.
 */
public class RetrofitUtils {

    public static MultipartBody.Part createPartFromFile(String partName, File file) {
        return MultipartBody.Part.createFormData(partName, file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
    }

    public static RequestBody stringToRequestBody(String text) {
        // Gives a text/plain part for plain form fields sent beside a file.
        return RequestBody.create(MediaType.parse("text/plain"), text);
    }
}
