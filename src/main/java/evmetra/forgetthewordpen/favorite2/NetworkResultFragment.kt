/*
 * Gives subclasses a listener that Volley can use for both the success and the error callback of a
 * request; both callbacks ignore what they receive, so nothing is done with the reply.
 */
package evmetra.forgetthewordpen.favorite2

import com.android.volley.Response
import com.android.volley.VolleyError

/**
 * 回報送出後的回應處理
 */
abstract class NetworkResultFragment : FavoriteListFragment() {


    /**
     * After the base teardown, clearViews runs so the subclass can release its view references.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }


    // 回應與錯誤皆不做處理
    inner class ResponseListener : Response.Listener<String>, Response.ErrorListener {
        override fun onResponse(response: String) {

        }


        override fun onErrorResponse(error: VolleyError) {

        }

    }

}
