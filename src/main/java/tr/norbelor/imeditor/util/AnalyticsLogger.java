/*
 * Sends one named custom event with a single key-value attribute to Crashlytics Answers through
 * its shared instance.
 */
package tr.norbelor.imeditor.util;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class AnalyticsLogger {

    public static void logEvent(String eventName, String paramKey, String paramValue) {
        CustomEvent event = new CustomEvent(eventName).putCustomAttribute(paramKey, paramValue);
        Answers.getInstance().logCustom(event);
    }


}
