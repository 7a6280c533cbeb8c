/*
 * Concrete input-method result screen that inflates its own layout and binds the title, back
 * button and list for BaseResultFragment. Once the activity is ready it runs setupViews,
 * showResults and then the interstitial ad check, in that order.
 */
package evmetra.forgetthewordpen.ui.inputmethod

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import evmetra.forgetthewordpen.AppSettings
import evmetra.forgetthewordpen.ApplicationData
import evmetra.forgetthewordpen.R

class InputMethodFragment : BaseResultFragment() {


    /**
     * Shows the ad only when useTime is a multiple of three (0, 3 or 6, but not 4) and the ad
     * exists, has loaded and is not invalidated; otherwise it returns quietly.
     */
    private fun showInterstitialAd() {

        // show interstitial ad
        if (AppSettings.instance.useTime % 3 == 0) {
            val ad = ApplicationData.instance.interstitialAd ?: return

            if (!ad.isAdLoaded) return

            if (ad.isAdInvalidated) return

            ad.show()
        }
    }

    override fun createLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.input_method_fragment_layout, container, false)

    }

    override fun onActivityReady() {
        setupViews()
        showResults()
        showInterstitialAd()
    }

    override fun bindViews() {
        titleText = baseLayout.findViewById(R.id.title_text)
        backButton = baseLayout.findViewById(R.id.back_button)
        recyclerView = baseLayout.findViewById(R.id.input_method_recycler_view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
