/*
 * Implements the report hook by passing the report JSON to SpeechPlayer, with a single listener
 * serving as both its success and its error callback.
 */
package evmetra.forgetthewordpen.favorite2

import evmetra.forgetthewordpen.data.net.submit.SpeechPlayer

/**
 * 翻譯結果頁面 - 送出回報資料
 */
abstract class SpeechResultFragment : NetworkResultFragment() {

    override fun submitReport(message: String) {
        val response = ResponseListener()
        // hostActivity must be attached when a report is sent, or the !! throws.
        SpeechPlayer.instance.submitData(hostActivity!!, message, response, response)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

}
