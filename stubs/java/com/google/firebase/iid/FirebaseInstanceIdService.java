// Stand-in for Firebase's FirebaseInstanceIdService (not in any registry); only what the app calls.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Lacks the onTokenRefresh callback that Firebase's service offers for token changes.
 */
public class FirebaseInstanceIdService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
