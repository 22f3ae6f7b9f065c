package com.crashlytics.android.answers;

import android.util.Log;

/**
 * Stand-in for the crash-reporting service's Answers: no service is reachable here, so each
 * custom event is written with its attributes to the Android log under the tag "Answers".
 */
public class Answers {
    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.toString());
    }
}
