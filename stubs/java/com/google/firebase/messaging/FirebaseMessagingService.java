// Stand-in for Firebase Messaging's FirebaseMessagingService (not in any registry); only what the app calls.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The push host builds a RemoteMessage from a data map and calls onMessageReceived, as FCM would. */
public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
