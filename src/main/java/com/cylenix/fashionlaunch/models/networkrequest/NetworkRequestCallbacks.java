/*
 * Callback pair for requests: onError gets failures, onSuccess any Response<?>.
 */
package com.cylenix.fashionlaunch.models.networkrequest;

import retrofit2.Response;

public interface NetworkRequestCallbacks {
    void onError(Throwable e);

    void onSuccess(Response<?> response);
}
