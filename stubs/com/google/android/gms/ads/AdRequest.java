package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's AdRequest: a request carries nothing, since no ad network answers here.
 */
public final class AdRequest {
    /** The network had no ad to give. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
