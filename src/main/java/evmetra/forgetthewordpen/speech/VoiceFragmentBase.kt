/*
 * State and views shared by the voice screens. handleResults decides which text goes into
 * AppSettings.matchResultList before the subclass's openResultActivity runs.
 * showInstallGoogleVoiceDialog shows a dialog through MainActivity whose positive button calls
 * StoreHelper.rateApp with the Google search app's package name.
 */
package evmetra.forgetthewordpen.speech

import android.speech.RecognitionListener
import android.speech.SpeechRecognizer
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView
import evmetra.forgetthewordpen.AppSettings
import evmetra.forgetthewordpen.R
import evmetra.forgetthewordpen.activity.main.MainActivity
import evmetra.forgetthewordpen.layout.RecognizerView
import evmetra.forgetthewordpen.model.LanguageModel
import evmetra.forgetthewordpen.ui.BaseFragment
import evmetra.forgetthewordpen.ui.dialog.MessageDialogFragment
import evmetra.forgetthewordpen.util.StoreHelper
import com.wefika.horizontalpicker.HorizontalPicker

/**
 * This holds the state and views shared by the voice fragments; subclasses supply start, native
 * start, result launch and display.
 */
abstract class VoiceFragmentBase : BaseFragment() {

    //MARK: - property
    protected var recognitionListener: RecognitionListener? = null
    protected var speechRecognizer: SpeechRecognizer? = null

    protected lateinit var horizontalPicker: HorizontalPicker
    protected lateinit var recognizerView: RecognizerView
    protected lateinit var partialResultText: TextView
    protected lateinit var voiceButton: LinearLayout
    protected lateinit var voiceMessage: TextView
    protected lateinit var stopRecognizerButton: TextView

    protected var languageModel: LanguageModel? = null
    /**
     * Fallback text for handleResults when no result list arrives. An empty value counts as
     * nothing recognized.
     */
    protected var recognizedText = ""
    protected var isActive = false
    protected var isListening = false
    /**
     * Subclasses set this when they open the result screen, so later callbacks do not open it
     * again.
     */
    protected var resultLaunched = false

    //MARK: - abstract function
    protected abstract fun startRecognition()

    protected abstract fun startNativeRecognition()

    protected abstract fun openResultActivity()

    protected abstract fun showResult(message: String?, destroyRecognizer: Boolean)

    //MARK: -function
    fun handleResults(results: List<String>?) {
        // A non-empty list is stored as is. For example, ["hello", "hallo"] is stored and
        // recognizedText is ignored.
        if (results != null && results.size > 0) {
            AppSettings.instance.matchResultList = results
        } else {
            // For a null or empty list, an empty recognizedText shows the failure text and returns
            // without opening anything. Otherwise a one-item list holding recognizedText is
            // stored.
            if (TextUtils.isEmpty(recognizedText)) {
                voiceMessage.text = getString(R.string.main_failure_identify)
                return
            } else {
                AppSettings.instance.matchResultList = listOf(recognizedText)
            }
        }
        openResultActivity()
    }

    protected fun showInstallGoogleVoiceDialog() {
        (hostActivity as MainActivity).showUpdateDialog(
            resources.getString(R.string.main_fail_title),
            resources.getString(R.string.install_google_voice_description),
            0,
            object : MessageDialogFragment.DialogActionListener {
                override fun onNegative() {}

                override fun onPositive() {
                    // The cast assumes the host is a MainActivity, the same as the
                    // showUpdateDialog call above.
                    StoreHelper.instance.rateApp((hostActivity as MainActivity), "com.google.android.googlequicksearchbox")
                }

                override fun onNeutral() {}
            },
            resources.getString(R.string.install_text),
            null,
            null,
            false,
            false
        )
    }
}
