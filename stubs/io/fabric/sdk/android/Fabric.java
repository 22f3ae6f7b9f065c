package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

/**
 * Stand-in for Fabric, the crash-reporting SDK's start-up class: no crash-reporting service is
 * reachable here, so starting its kits only logs them.
 */
public class Fabric {
    public static void with(Context context, Crashlytics... kits) {
        Log.i("CrashReporting", "started " + kits.length + " kit(s) for " + context.getPackageName());
    }
}
