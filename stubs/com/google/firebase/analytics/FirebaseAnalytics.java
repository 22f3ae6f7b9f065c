package com.google.firebase.analytics;

import android.content.Context;

/**
 * Stand-in for Firebase Analytics: no analytics service is reachable here; the app only asks for
 * the shared instance at start.
 */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }
}
