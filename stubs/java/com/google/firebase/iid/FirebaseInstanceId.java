// Stand-in for Firebase's FirebaseInstanceId (not in any registry); only what the app calls.
package com.google.firebase.iid;

import java.util.UUID;

/** The install's push token: a random UUID made once and kept for the process. */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        // Never null here, while Firebase returns null until a token has been generated.
        return token;
    }
}
