/*
 * Login reply holding a message, a session id and a nested UserProfile; only profile has a setter,
 * and the strings default to empty.
 */
package com.cylenix.fashionlaunch.models.pojos;

public class PojoUserLogin {
    private String message = "";

    private String session_id = "";

    public String getMessage() {
        return message;
    }

    public String getSession_id() {
        return session_id;
    }

    private UserProfile profile;

    public UserProfile getProfile() {
        return profile;
    }

    public void setProfile(UserProfile profile) {
        this.profile = profile;
    }
}
