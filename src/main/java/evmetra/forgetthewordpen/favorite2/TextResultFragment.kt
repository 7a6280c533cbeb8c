/*
 * Concrete result screen. It inflates its layout, binds the views the base class needs, and once
 * the activity is ready runs the base steps in order: bind the error views, show them, set up the
 * list, fill it with results, and maybe show an ad.
 */
package evmetra.forgetthewordpen.favorite2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import evmetra.forgetthewordpen.ApplicationData
import evmetra.forgetthewordpen.AppSettings
import evmetra.forgetthewordpen.R

/**
 * 「翻譯結果頁面」
 */
class TextResultFragment : SpeechResultFragment() {

    override fun createLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.text_result_fragment_layout, container, false)
    }

    /**
     * textResultAdapter is not assigned here; the base class needs it by the time
     * showFavoriteResults runs.
     */
    override fun bindViews() {
        backButton = baseLayout.findViewById(R.id.back_button)
        textResultRecyclerView = baseLayout.findViewById(R.id.text_result_recycler_view)
        errorResultSpeechView = baseLayout.findViewById(R.id.error_result_speech_view)
        errorResultFontView = baseLayout.findViewById(R.id.error_result_font_view)
    }

    override fun clearViews() {

    }


    override fun onActivityReady() {

        // 開始準備錯誤重置
        bindErrorViews()

        // 相關工具設置
        prepareViews()

        // 推薦設置
        setupList()

        // 顯示最愛結果
        showFavoriteResults()

        //廣告
        showInterstitialAd()
    }

    private fun showInterstitialAd() {
        // The ad is considered only when useTime is a multiple of 3 (0, 3, 6 pass; 4 does not). It
        // is shown only if it exists, has loaded and has not been invalidated.
        if (AppSettings.instance.useTime % 3 == 0) {
            if (ApplicationData.instance.interstitialAd == null) return
            if (!ApplicationData.instance.interstitialAd!!.isAdLoaded) return
            if (ApplicationData.instance.interstitialAd!!.isAdInvalidated)
                return

            ApplicationData.instance.interstitialAd!!.show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }


}
