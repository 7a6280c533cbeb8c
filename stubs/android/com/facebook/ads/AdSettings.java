// Stand-in for Audience Network's AdSettings (an ad service, not served): only the member the app calls.
package com.facebook.ads;

public final class AdSettings {
    private AdSettings() {
    }

    /** This stand-in only ever shows plain test ads. */
    public static void setTestMode(boolean enabled) {
    }
}
