package a.a.a.a;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

/**
 * Stand-in for the crash-reporting SDK's start-up class, under the name App calls: no
 * crash-reporting service is reachable here, so starting its kits only logs them.
 */
public class c {
    public static void a(Context context, Crashlytics... kits) {
        Log.i("CrashReporting", "started " + kits.length + " kit(s) for " + context.getPackageName());
    }
}
