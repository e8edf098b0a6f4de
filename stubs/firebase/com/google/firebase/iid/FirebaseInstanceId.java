/*
 * Stand-in for Firebase's FirebaseInstanceId (com.google.firebase:firebase-iid). The real one asks
 * Google's servers for a device token; this one makes a random token once and keeps it for as long
 * as the app's process lives, which is what an installation is under a test host.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }
}
