// Stand-in for Audience Network's AudienceNetworkAds (an ad service, not served): ads run in the app's process.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static boolean isInAdsProcess(Context context) {
        return false;
    }
}
