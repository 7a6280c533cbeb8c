/*
 * Decides what the main screen shows once startup data is in: first an update or rating dialog,
 * then either a server-supplied promotion image or an ad banner with an interstitial, all placed
 * in bannerContainer. runStartupChecks is the single entry point, and it reads checkVersion,
 * purchased and adsRemoved, so those must be set before it runs. addBannerAd must run before
 * loadBannerAd, because loading does nothing while adView is null.
 */
package evmetra.forgetthewordpen.activity.main

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import evmetra.forgetthewordpen.AppSettings
import evmetra.forgetthewordpen.ApplicationData
import evmetra.forgetthewordpen.model.CheckVersionModel
import evmetra.forgetthewordpen.network.request.RequestManager
import evmetra.forgetthewordpen.util.EncryptionUtil
import evmetra.forgetthewordpen.util.ScaleUtil
import com.android.volley.toolbox.NetworkImageView
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd

abstract class MainAdActivity : MainDialogActivity() {

    private fun showPromotion(checkVersion: CheckVersionModel) {

        // The promotion's width and height go to ScaleUtil as floats. The result, truncated to an
        // Int, becomes the view's height in pixels while its width fills the parent.
        val heightPt = ScaleUtil.instance.scaleToDisplayWidth(this@MainAdActivity,
                                                              checkVersion.promotionWidth.toFloat(),
                                                              checkVersion.promotionHeight.toFloat())
                .toInt()
        val networkImageView = NetworkImageView(this@MainAdActivity)
        networkImageView.setImageUrl(checkVersion.promotionImage, RequestManager.instance.requestQueue)

        networkImageView.layoutParams = LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                                                                  heightPt)

        // A tap hands promotionUrl to whatever activity handles ACTION_VIEW for that URI.
        networkImageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                val browserIntent = Intent(Intent.ACTION_VIEW,
                                           Uri.parse(checkVersion.promotionUrl))
                startActivity(browserIntent)
            }

        })

        bannerContainer.addView(networkImageView)
    }

    protected fun runStartupChecks() {

        // This chain shows at most one dialog: a forced update, else an optional update, else the
        // rate prompt once useTime reaches 5 and the app is not rated. For example, with no
        // update, useTime 5 and isRate false show the rate prompt, while useTime 4 shows nothing.
        if (checkVersion != null && checkVersion!!.isForceUpdate) {
            // a forced update skips all remaining checks
            showUpdateAvailableDialog(false)
            return

        } else if (checkVersion != null && checkVersion!!.isUpdate) {
            showUpdateAvailableDialog(true)
        } else if (AppSettings.instance.useTime >= 5 && !AppSettings.instance.isRate) {

            // rate the app
            showRatePrompt()

        }

        // Ads and promotion run only when purchased is true and adsRemoved is false. A promotion
        // with both a non-empty image and a non-empty URL replaces the banner and the interstitial
        // entirely, because of the return below.
        if (purchased && !adsRemoved) {

            // handle promotion
            if (checkVersion != null
                    && !TextUtils.isEmpty(checkVersion!!.promotionImage)
                    && !TextUtils.isEmpty(checkVersion!!.promotionUrl)) {
                showPromotion(checkVersion!!)

                return
            }

            // show banner ad
            addBannerAd()

            // load interstitial ads
            loadInterstitialAd()

            // load banner ad
            loadBannerAd()
        }
    }

    open fun addBannerAd() {
        adView = AdView(this,
                        EncryptionUtil.instance.fbNativeBannerKey,
                        AdSize.BANNER_HEIGHT_50)

        bannerContainer.addView(adView)
    }

    open fun loadInterstitialAd() {

        // The interstitial is kept in ApplicationData, so it is created and loaded once. Later
        // calls and the rate dialog's decline button reuse it.
        if (ApplicationData.instance.interstitialAd == null) {

            ApplicationData.instance.interstitialAd =
                    InterstitialAd(this,
                                   EncryptionUtil.instance.fbInterstitialKey)

            ApplicationData.instance.interstitialAd?.loadAd()
        }
    }

    open fun loadBannerAd() {

        if (adView != null) {

            adView?.loadAd()

        }
    }
}
