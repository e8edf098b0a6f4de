/*
 * Stand-in for Firebase's FirebaseMessagingService (com.google.firebase:firebase-messaging), which
 * no registry serves in a form this app can use. Firebase would call onMessageReceived for each
 * push; here nothing binds the service, and a caller (a test) hands it a RemoteMessage directly.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
