/*
 * Persists login state, the session token, the user id, a Gson JSON copy of the profile and
 * chat-screen flags in one private SharedPreferences file. It also mirrors the session id into
 * ApplicationGlobal whenever it is saved or cleared. One editor is created in the constructor and
 * reused by every setter. Each setter calls apply, so later getters see the new values at once
 * while the disk write happens in the background.
 */
package com.cylenix.fashionlaunch.models.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.cylenix.fashionlaunch.models.pojos.Profile;
import com.cylenix.fashionlaunch.utils.ApplicationGlobal;

public class UserPrefsManager {

    private static final String PREFS_FILENAME = "FashionLaunch";
    private static final String PREFS_IS_LOGINED = "isLogined";
    private static final String PREFS_SESSION_ID = "sessionId";
    private static final String PREFS_USER_NAME = "userName";
    private static final String PREFS_ID = "id";
    private static final String PREFS_GENDER = "gender";
    private static final String PREFS_USER_PROFILE = "profile";
    private static final String PREFS_IN_CHAT_SCREEN = "inChatScreen";
    private static final String PREFS_IN_CHAT_CLIENT_ID = "inChatClientId";
    private static final int PREFS_MODE = Context.MODE_PRIVATE;

    private final SharedPreferences mSharedPreferences;
    /**
     * Shared by all setters; because every setter applies right away, no pending edit from one
     * call is carried into the next.
     */
    private SharedPreferences.Editor mEditor;

    public UserPrefsManager(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFS_FILENAME, PREFS_MODE);
        mEditor = mSharedPreferences.edit();
    }

    /**
     * Removes every key in the file, including the chat flags, not only the login data; the
     * in-memory session id in ApplicationGlobal is reset before the file is cleared.
     */
    public void clearUserPrefs() {
        ApplicationGlobal.setSessionId("");
        mEditor.clear();
        mEditor.apply();
    }

    public boolean getIsLogined() {
        return mSharedPreferences.getBoolean(PREFS_IS_LOGINED, false);
    }

    /**
     * The login flag is written only when isRememberMe is true, so getIsLogined stays false after
     * a session-only login, while the session id and user id are stored either way.
     */
    public void saveUserIds(boolean isRememberMe, String sessionId, int userId) {
        ApplicationGlobal.setSessionId(sessionId);
        if (isRememberMe)   mEditor.putBoolean(PREFS_IS_LOGINED, true);
        mEditor.putString(PREFS_SESSION_ID, sessionId);
        mEditor.putInt(PREFS_ID, userId);
        mEditor.apply();
    }

    public void saveUserProfile(Profile profile) {
        mEditor.putString(PREFS_USER_PROFILE, new Gson().toJson(profile));
        mEditor.apply();
    }

    public int getId() {
        return mSharedPreferences.getInt(PREFS_ID, 0);
    }

    public Profile getUserProfile() {
        // Rebuilds a Profile from the JSON string that saveUserProfile or updateUserProfile stored
        // under the profile key.
        return new Gson().fromJson(mSharedPreferences.getString(PREFS_USER_PROFILE, ""), Profile.class);
    }

    /**
     * Unlike saveUserProfile, a null profile is ignored here and the stored JSON stays unchanged.
     */
    public void updateUserProfile(Profile profile) {
        if (profile != null) {
            mEditor.putString(PREFS_USER_PROFILE, new Gson().toJson(profile));
            mEditor.apply();
        }
    }

    public String getSessionId() {
        return mSharedPreferences.getString(PREFS_SESSION_ID, "");
    }

    public boolean getInChatScreen() {
        return mSharedPreferences.getBoolean(PREFS_IN_CHAT_SCREEN, false);
    }

    public void saveInChatScreen(Boolean value) {
        mEditor.putBoolean(PREFS_IN_CHAT_SCREEN, value);
        mEditor.apply();
    }

    public int getInChatClientId() {
        // Returns -1 when no client id has been saved, so callers can tell "none" apart from any
        // real id of 0 or more.
        return mSharedPreferences.getInt(PREFS_IN_CHAT_CLIENT_ID, -1);
    }

    public void saveInChatClientId(int clientId) {
        mEditor.putInt(PREFS_IN_CHAT_CLIENT_ID, clientId);
        mEditor.apply();
    }

}
