/*
 * Posts the fixed version value and the CRC code from EncryptionUtil to the version URL from
 * AppConfig as an EncryptedStringRequest. The request goes on the application's shared Volley
 * queue, and the backend's reply comes back on the given listeners.
 */
package evmetra.forgetthewordpen.data.net.version

import android.content.Context
import evmetra.forgetthewordpen.ApplicationData
import evmetra.forgetthewordpen.AppConfig
import evmetra.forgetthewordpen.network.request.EncryptedStringRequest
import evmetra.forgetthewordpen.util.EncryptionUtil
import com.android.volley.Request
import com.android.volley.Response

/**
 * Helper to check the version of app
 */

class VersionSender {

    /**
     * check the version and crcCode of Android
     */
    fun sendVersion(context: Context, listener: Response.Listener<String>, errorListener: Response.ErrorListener) {
        val url = AppConfig.getVersionUrl()

        val params = LinkedHashMap<String, String>()
        // This is the same fixed value that SpeechPlayer sends with its submissions.
        params["androidVersion"] = 91.toString()
        params["crc"] = EncryptionUtil.instance.getCrcCode(context).toString()

        val stringRequest = EncryptedStringRequest(
            Request.Method.POST,
            url,
            params,
            listener,
            errorListener
        )
        // If requestQueue is null, the check is silently skipped and no listener fires.
        ApplicationData.instance.requestQueue?.add(stringRequest)
    }

    private object InstanceHolder {
        val instance = VersionSender()
    }

    companion object {

        val instance: VersionSender
            get() = InstanceHolder.instance
    }
}
