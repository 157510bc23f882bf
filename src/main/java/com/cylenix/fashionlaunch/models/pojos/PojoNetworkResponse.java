/*
 * Carries two flags that are fixed in the constructor and have no setters. Either, both or neither
 * can be true; nothing here checks how they combine.
 */
package com.cylenix.fashionlaunch.models.pojos;

/**
 * What a response's status code means to the app: a success, an expired session, or neither.
 */
public class PojoNetworkResponse {

    private boolean isSuccess;
    private boolean isSessionExpired;

    public PojoNetworkResponse(boolean isSuccess, boolean isSessionExpired) {
        this.isSuccess = isSuccess;
        this.isSessionExpired = isSessionExpired;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public boolean isSessionExpired() {
        return isSessionExpired;
    }
}
