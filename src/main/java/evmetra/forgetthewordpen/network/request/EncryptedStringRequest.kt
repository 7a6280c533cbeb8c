/*
 * A Volley string request that sends form parameters and passes the response body through
 * EncryptionUtil.decryptCode before the listener sees it. The constructor logs the URL and
 * parameters, sets the retry policy and turns blank parameter values into empty strings. Volley
 * then calls getParams for the body, parseNetworkResponse on a worker thread, and deliverResponse
 * on the delivery thread. Error bodies become the message of a fresh VolleyError.
 */
package evmetra.forgetthewordpen.network.request

import evmetra.forgetthewordpen.ApplicationData
import evmetra.forgetthewordpen.util.DebugLog
import evmetra.forgetthewordpen.util.EncryptionUtil
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

class EncryptedStringRequest(method: Int, mUrl: String,
                             params: MutableMap<String, String>, listener: Response.Listener<String>?,
                             errorListener: Response.ErrorListener?) :
    Request<String>(method, mUrl, errorListener) {

    private var listener: Response.Listener<String>? = null
    private lateinit var params: MutableMap<String, String>

    init {
        this.listener = listener
        DebugLog.instance.logDebug(mUrl)
        // Logs the caller's map as given, before blank values are replaced.
        DebugLog.instance.logDebug("params $params")

        // 10000 ms first timeout; with Volley's default of one retry and backoff multiplier 1, the
        // retry waits up to 20000 ms.
        setRetryPolicy(
            DefaultRetryPolicy(
                10000, //Maximum Time Out
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        )

        //Replace all blank values with empty string.
        this.params = replaceBlankValues(params)
    }

    // Do an proper check on value of params for every HashMap key.
    private fun replaceBlankValues(params: MutableMap<String, String>): MutableMap<String, String> {
        // Works in place on the caller's map and returns the same object; isBlank is true for
        // empty or whitespace-only values, so "   " becomes "" while "a b" is kept.
        val iterator = params.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.value.isBlank()) {
                params[entry.key] = ""
            }
        }
        // Return the replaced Map Objects
        return params
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<String> =
        try {
            // Decodes with the charset from the Content-Type header, or ISO-8859-1 when the header
            // names none.
            val charset = Charset.forName(HttpHeaderParser.parseCharset(response.headers))
            val jsonString = String(response.data, charset)
            // The listener receives this result, not the raw body.
            val output = EncryptionUtil.instance.decryptCode(ApplicationData.instance.context, jsonString)
            DebugLog.instance.logDebug(output)
            // The cache entry stores the raw body, so a cache hit runs it through decryptCode
            // again.
            Response.success(
                output,
                HttpHeaderParser.parseCacheHeaders(response)
            )

        } catch (e: UnsupportedEncodingException) {
            // Volley routes a ParseError to the error listener instead of deliverResponse.
            Response.error(ParseError(e))

        }

    override fun parseNetworkError(error: VolleyError):VolleyError {
        var output = error
        // When a body exists, the returned error carries it as its message, decoded with the
        // platform default charset, and has no networkResponse or status code; otherwise the
        // original error is returned.
        if (output.networkResponse != null && output.networkResponse.data != null) {
            val errorString = String(output.networkResponse.data)
            output = VolleyError(errorString)
        }
        DebugLog.instance.logDebug("Volley Error:$output")
        return output
    }

    override fun deliverResponse(response: String) {
        // Called only after parseNetworkResponse returned a success.
        listener!!.onResponse(response)
    }

    /**
     * Volley builds the form-encoded body from this map for methods that send one.
     */
    override fun getParams(): MutableMap<String, String> = params

}
