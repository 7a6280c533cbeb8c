/*
 * Requests version data from the server and always passes control to runStartupChecks, whatever
 * the outcome. A single VersionResponseListener serves as both the success and the error listener
 * for the VersionSender call, and a parsed reply is stored in checkVersion before the checks run.
 */
package evmetra.forgetthewordpen.activity.main

import evmetra.forgetthewordpen.JsonHelper
import evmetra.forgetthewordpen.model.CheckVersionModel
import evmetra.forgetthewordpen.data.net.version.VersionSender
import evmetra.forgetthewordpen.util.AnalyticsLogger
import com.android.volley.Response
import com.android.volley.VolleyError

abstract class MainNetworkActivity : MainSlideMenuActivity() {

    // check version
    override fun fetchCheckVersion() {

        val responseListener =
                VersionResponseListener()

        VersionSender.instance.sendVersion(this@MainNetworkActivity,
                                            responseListener,
                                            responseListener)
    }

    private inner class VersionResponseListener :
            Response.Listener<String>,
            Response.ErrorListener {

        // This is called upon an error
        override fun onErrorResponse(error: VolleyError) {
            // On a network error checkVersion keeps whatever value it had, so the startup checks
            // may run without update or promotion data.
            runStartupChecks()
        }

        // This is called upon getting a response
        override fun onResponse(response: String) {
            try {
                checkVersion = JsonHelper.gson.fromJson(response, CheckVersionModel::class.java)

                runStartupChecks()
            } catch (e: Exception) {
                AnalyticsLogger.instance.recordException(e)
                e.printStackTrace()

                runStartupChecks()
            }
        }
    }
}
