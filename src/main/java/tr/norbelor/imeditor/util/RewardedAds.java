/*
 * Holds one rewarded video ad for the app in a static field. init must run first: it initializes
 * the ads SDK, attaches the listener and starts a load. Before init, getRewardedVideoAd returns
 * null.
 */
package tr.norbelor.imeditor.util;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class RewardedAds {
    private static RewardedVideoAd rewardedVideoAd;

    public static void init(Context context, RewardedVideoAdListener rewardedListener) {
        MobileAds.initialize(context, "YOUR_ADMOB_APP_ID");
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardedVideoAd.setRewardedVideoAdListener(rewardedListener);
        loadRewardedAd();
    }

    private static void loadRewardedAd() {
        // Skips a new request when an ad is already loaded.
        if (!rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.loadAd("YOUR_REWARDED_VIDEO_AD_UNIT_ID", new AdRequest.Builder().build());
        }
    }

    public static RewardedVideoAd getRewardedVideoAd() {
        return rewardedVideoAd;
    }
}
