/*
 * Stand-in for Google Mobile Ads (an ad service that can't be had here): every load reports
 * failure, so the app's own no-ad paths run. Only the members the app calls.
 */
package com.google.android.gms.ads;

public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
