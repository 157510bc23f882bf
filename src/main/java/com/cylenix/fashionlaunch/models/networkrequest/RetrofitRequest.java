/*
 * Static helpers that turn Retrofit outcomes into app-level results: an HTTP status into a
 * PojoNetworkResponse holding two flags, an error body into its description text, and a thrown
 * error into a string resource id for display.
 */
package com.cylenix.fashionlaunch.models.networkrequest;

import com.cylenix.fashionlaunch.R;
import com.cylenix.fashionlaunch.models.pojos.Error;
import com.cylenix.fashionlaunch.models.pojos.PojoNetworkResponse;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class RetrofitRequest {


    /**
     * 200 gives (true, false) and 403 gives (false, true); every other code, including 201 or 204,
     * gives (false, false).
     */
    public static PojoNetworkResponse checkForResponseCode(int errorCode) {
        PojoNetworkResponse response;
        switch (errorCode) {
            case 200:
                response = new PojoNetworkResponse(true, false);
                break;
            case 403:
                response = new PojoNetworkResponse(false, true);
                break;
            default:
                response = new PojoNetworkResponse(false, false);
                break;

        }

        return response;
    }

    public static String getErrorMessage(ResponseBody errorBody) {
        String errorMessage = "";
        try {
            // Reuses the Error converter of the shared Retrofit instance, so error bodies parse
            // the same way as normal replies. The body stream is consumed here and can't be read
            // again. Any failure, including an unreadable body or a null result, is caught and
            // leaves the empty string.
            Converter<ResponseBody, Error> errorConverter =
                    RestClient.getRetrofitInstance().responseBodyConverter(Error.class, new Annotation[0]);
            Error error = errorConverter.convert(errorBody);
            errorMessage = error.getError_description();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return errorMessage;
    }


    public static int getRetrofitError(Throwable e) {
        int errorMessageResId;
        // OkHttp reports lost connections and timeouts as IOException; anything else, such as a
        // body that fails to convert, maps to the generic failure text.
        if (e instanceof IOException) {
            errorMessageResId = R.string.no_internet;
        } else {
            errorMessageResId = R.string.retrofit_failure;
        }

        return errorMessageResId;
    }

}
