/*
 * Sets up the application object. It publishes itself through a private holder as soon as it is
 * created, then fills in the shared Volley queue and the analytics logger, and turns on ad test
 * mode when AppConfig asks for it. ApplicationData.context reads the instance stored here with !!,
 * so any code that reaches it before onCreate runs throws.
 */
package evmetra.forgetthewordpen

import android.app.Application
import android.content.res.Configuration

import com.android.volley.toolbox.Volley
import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import com.google.firebase.analytics.FirebaseAnalytics

import evmetra.forgetthewordpen.util.AnalyticsLogger
import evmetra.forgetthewordpen.util.LanguageHelper

class AndroidApplication : Application() {

    companion object {
        val instance: AndroidApplication?
            get() = ApplicationHolder.getInstance()
    }

    private object ApplicationHolder {
        private var instance: AndroidApplication? = null

        fun getInstance(): AndroidApplication? {
            return instance
        }

        fun setInstance(application: AndroidApplication?) {
            instance = application
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LanguageHelper.instance.applyLocale(this)
    }

    override fun onCreate() {
        super.onCreate()
        // This must come first: ApplicationData.context, which AppSettings needs when it is built,
        // dereferences this instance.
        ApplicationHolder.setInstance(this)
        ApplicationData.instance.requestQueue = Volley.newRequestQueue(this)

        // The analytics object is assigned before sendSelectContentEvent is called on the same
        // logger.
        AnalyticsLogger.instance.firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        AudienceNetworkAds.isInAdsProcess(this)
        AnalyticsLogger.instance.sendSelectContentEvent()
        if (AppConfig.isTestMode()) {
            AdSettings.setTestMode(true)
        }
    }
}
