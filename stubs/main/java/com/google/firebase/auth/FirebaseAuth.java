package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth, which no registry serves here: the app only fetches the instance and
 * signs nobody in, and the sign-in service is not rebuilt, so it holds nothing.
 */
public class FirebaseAuth {

    private static FirebaseAuth instance;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }
}
