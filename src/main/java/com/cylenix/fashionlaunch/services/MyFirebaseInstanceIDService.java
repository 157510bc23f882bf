/*
 * Extends Firebase's instance ID service with a log tag and a private method that takes a
 * registration token.
 */
package com.cylenix.fashionlaunch.services;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    private void sendRegistrationToServer(String token) {
    }

}
