/*
 * Posts a message to the submit URL from AppConfig as an EncryptedStringRequest, with the message,
 * a fixed version value and a CRC code from EncryptionUtil as parameters. The request goes on the
 * application's shared Volley queue, and the response or error arrives later on the given
 * listeners.
 */
package evmetra.forgetthewordpen.data.net.submit

import android.content.Context
import evmetra.forgetthewordpen.ApplicationData
import evmetra.forgetthewordpen.AppConfig
import evmetra.forgetthewordpen.network.request.EncryptedStringRequest
import evmetra.forgetthewordpen.util.EncryptionUtil
import com.android.volley.Request
import com.android.volley.Response

/**
 * This class provides functions to comunicate to the backend
 */
class SpeechPlayer {

    /**
     * @param message   message to be sent
     * @param listener  listener for response from backend
     */
    fun submitData(
        context: Context,
        message: String,
        listener: Response.Listener<String>,
        errorListener: Response.ErrorListener
    ) {
        val url = AppConfig.getSubmitUrl()

        // LinkedHashMap keeps the parameters in the order data, androidVersion, crc.
        val params = LinkedHashMap<String, String>()
        params["data"] = message
        params["androidVersion"] = 91.toString()
        params["crc"] = EncryptionUtil.instance.getCrcCode(context).toString()

        val stringRequest = EncryptedStringRequest(
            Request.Method.POST,
            url,
            params,
            listener,
            errorListener
        )
        // If requestQueue is null, nothing is sent and neither listener is ever called.
        ApplicationData.instance.requestQueue?.add(stringRequest)
    }

    private object InstanceHolder {
        val instance = SpeechPlayer()
    }

    companion object {

        val instance: SpeechPlayer
            get() = InstanceHolder.instance
    }
}
