// Stand-in for Audience Network's InterstitialAd (an ad service, not served): loadAd loads at once,
// show opens a plain full-screen dialog that says "Ad".
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class InterstitialAd {
    private final Context context;
    private boolean loaded;
    private boolean destroyed;
    private Dialog dialog;

    /**
     * placementId is ignored; the library uses it to choose the ad.
     */
    public InterstitialAd(Context context, String placementId) {
        this.context = context;
    }

    public void loadAd() {
        loaded = !destroyed;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(Color.DKGRAY);
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(label);
        dialog.show();
        // As with a real interstitial, a shown ad is used up until loaded again.
        loaded = false;
        return true;
    }

    public void destroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
        loaded = false;
        destroyed = true;
    }
}
