/*
 * Package-private contract shared by the view interfaces here: preferences, progress loader,
 * messages, dialog dismissal, session expiry, context, and a destroyed-fragment check.
 */
package com.cylenix.fashionlaunch.views;

import android.content.Context;

import com.cylenix.fashionlaunch.models.preferences.UserPrefsManager;

interface BaseView {

    UserPrefsManager getUserPrefsManager();
    void showProgressLoader();
    void hideProgressLoader();
    void showMessage(int type, String message, boolean showCloseBtn);
    void dismissDialogFragment();
    void expireUserSession();
    Context getActivityContext();
    boolean isFragmentDestroyed();
}
