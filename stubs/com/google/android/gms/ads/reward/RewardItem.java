package com.google.android.gms.ads.reward;

/**
 * Stand-in for AdMob's reward: never given here, since no rewarded ad loads.
 */
public interface RewardItem {
}
