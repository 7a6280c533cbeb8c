package evmetra.forgetthewordpen.favorite2

import b.a.b.p
import b.a.b.u

/**
 * 回報送出後的回應處理
 */
abstract class NetworkResultFragment : FavoriteListFragment() {


    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }


    // 回應與錯誤皆不做處理
    inner class ResponseListener : p.b_2<String>, p.a_2 {
        /**
         * Both callbacks are empty, so a failed submission reaches the user in no way.
         */
        override fun a(response: String) {

        }


        override fun a(error: u) {

        }

    }

}
