/*
 * Stand-in for Google Mobile Ads (an ad service that can't be had here): every load reports
 * failure, so the app's own no-ad paths run. Only the members the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    /** Nothing to set up: the stand-in serves no ads. */
    public static void initialize(Context context) {
    }
}
