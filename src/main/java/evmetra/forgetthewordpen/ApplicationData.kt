/*
 * Process-wide holder for objects that several screens share: the Volley queue, the interstitial
 * ad and the purchase model. Each stays null until some caller assigns it. context resolves
 * through AndroidApplication and throws if it is read before that class's onCreate.
 */
package evmetra.forgetthewordpen

import android.content.Context

import evmetra.forgetthewordpen.model.PurchaseModel

import com.android.volley.RequestQueue

import com.facebook.ads.InterstitialAd

class ApplicationData {

    companion object {
        val instance = ApplicationDataHolder.getInstance()
    }

    private object ApplicationDataHolder {
        private val instance = ApplicationData()

        fun getInstance(): ApplicationData {
            return instance
        }
    }

    var requestQueue: RequestQueue? = null
    var interstitialAd: InterstitialAd? = null

    var purchaseModel: PurchaseModel? = null

    val context: Context
        get() = AndroidApplication.instance!!.applicationContext
}
