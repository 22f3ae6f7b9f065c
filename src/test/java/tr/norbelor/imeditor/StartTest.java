/*
 * Starts the app with no saved photos and checks the first screen and the ad outcome, then checks
 * the text that an analytics event writes to the log. Both checks read Robolectric's captured log
 * through logged().
 */
package tr.norbelor.imeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import sw.mobileapp.imeditor.R;

import tr.norbelor.imeditor.activity.MainActivity;
import tr.norbelor.imeditor.util.AnalyticsLogger;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startShowsEmptyStateWithTitleBarInPlaceOfFailedBanner() throws Exception {
        Activity activity = Device.startApp();
        assertTrue(activity instanceof MainActivity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.no_empty).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_titlebar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.adView_top).getVisibility());
        // The rewarded ad failed to load, so a minute later nothing is shown.
        assertTrue(logged("MainActivityRewardVideoAd {load=failed}"));
        // Advancing the main looper by 61 seconds runs anything scheduled within that minute; no
        // attempt to show a missing ad may be logged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(logged("no ad loaded to show"));
    }

    /**
     * Returns true only if a captured log message equals the text exactly; a partial match doesn't
     * count.
     */
    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void analyticsEventReachesCrashReportingWithItsAttribute() {
        // The event name, attribute key and value reach the log as "name {key=value}".
        AnalyticsLogger.logEvent("picture", "picture", "share");
        assertTrue(logged("picture {picture=share}"));
    }
}
