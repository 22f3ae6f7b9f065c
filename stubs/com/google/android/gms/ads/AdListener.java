package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's AdListener: no ad network is reachable here (see AdView).
 */
public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
