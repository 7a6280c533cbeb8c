/*
 * Drives in-app speech recognition through a SpeechRecognizer, with a fallback that launches the
 * system speech activity. startRecognition creates the recognizer on demand, arms the no-audio
 * timeout and the hint timer, switches the UI to its listening state and starts listening. The
 * listener sends partial text to the screen, final matches to handleResults, and errors to
 * showResult. showResult returns the UI to idle and either destroys the recognizer or only stops
 * it, so the next start either recreates it or reuses it. isActive keeps a second start from
 * running while a session is open.
 */
package evmetra.forgetthewordpen.speech

import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.text.TextUtils
import android.view.View
import evmetra.forgetthewordpen.AppSettings
import evmetra.forgetthewordpen.CantoneseModuleVersion
import evmetra.forgetthewordpen.R
import evmetra.forgetthewordpen.RecognizerMode
import evmetra.forgetthewordpen.util.AnalyticsLogger
import evmetra.forgetthewordpen.util.DebugLog
import java.util.Locale

abstract class RecognizerFragment(
) : TimedSpeechFragment() {

    /**
     * 创建语音识别器
     *
     *
     */

    protected open fun createRecognizer(
    ) {
        // startRecognition calls this only when speechRecognizer is null, which happens on first
        // use or after showResult has destroyed the previous instance and cleared the field.
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context)
        recognitionListener = object : RecognitionListener {
            override fun onReadyForSpeech(
                    params: Bundle?,
            ) {}

            override fun onBeginningOfSpeech(
            ) {
            }

            override fun onRmsChanged(
                    rmsdB: Float,
            ) {
                // The first level callback proves that audio is arriving, so it cancels the 5
                // second no-audio timeout once; later callbacks skip the cancel because
                // isListening is already true.
                if (!isListening) {
                    cancelTimeout()
                }
                isListening = true
            }

            override fun onBufferReceived(
                    buffer: ByteArray?,
            ) {
            }

            override fun onEndOfSpeech(
            ) {
                // Clearing isActive here lets startRecognition run again even before the final
                // results or an error arrive.
                isActive = false
            }

            override fun onError(
                    error: Int,
            ) {
                // Every recognizer error shows its mapped message and destroys the recognizer, so
                // the next start builds a fresh one.
                showResult(getErrorMessage(error), true)
            }

            override fun onResults(
                    results: Bundle,
            ) {
                val matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                // The final matches, which may be null, go to handleResults before the UI is
                // reset; passing false keeps the recognizer, which is only stopped for reuse.
                handleResults(matches)
                showResult(null, false)
            }

            override fun onPartialResults(
                    partialResults: Bundle,
            ) {
                val matches = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                val unstableData = partialResults.getStringArrayList("android.speech.extra.UNSTABLE_TEXT")
                // Shows the stable first match followed by the first unstable tail, so "hel" plus
                // "lo" displays "hello". If either list is missing, the text from the last
                // complete update stays on screen. recognizedText is also what the stop button in
                // SpeechBaseFragment submits as a result.
                if (matches != null && unstableData != null) {
                    val sb = StringBuilder()
                    sb.append(matches[0])
                    sb.append(unstableData[0])
                    recognizedText = sb.toString()
                }
                partialResultText.text = recognizedText
            }

            override fun onEvent(
                    eventType: Int,
                    params: Bundle?,
            ) {}
        }
        // Hands both the new recognizer and its listener to recognizerView; this class never
        // passes the listener to speechRecognizer directly.
        recognizerView.setSpeechRecognizer(speechRecognizer)
        recognizerView.setRecognitionListener(recognitionListener)
    }


    /**
     * 结束语音识别，恢复按钮并显示提示
     *
     *
     */
    override fun showResult(
            message: String?,
            destroyRecognizer: Boolean,
    ) {
        // Resets the UI to idle: it cancels the pending hint, hides the listening widgets and the
        // stop button, and shows the voice button and message again.
        isActive = false
        partialResultText.text = ""
        recognizerView.stop()
        cancelHint()
        voiceButton.visibility = View.VISIBLE
        voiceMessage.visibility = View.VISIBLE
        partialResultText.visibility = View.GONE
        stopRecognizerButton.visibility = View.INVISIBLE
        recognizerView.visibility = View.GONE
        // A null or empty message leaves the previous voiceMessage text in place.
        if (!TextUtils.isEmpty(message)) {
            voiceMessage.text = message
        }
        // Destroying clears the field so that startRecognition recreates the recognizer. Otherwise
        // the instance is kept and only stopped and cancelled for reuse.
        if (destroyRecognizer && speechRecognizer != null) {
            speechRecognizer?.cancel()
            speechRecognizer?.destroy()
            speechRecognizer = null
        } else if (speechRecognizer != null) {
            speechRecognizer?.stopListening()
            speechRecognizer?.cancel()
        }
    }

    override fun onDestroyView(
    ) {
        super.onDestroyView()
        clearViews()
    }

    /**
     * Launches the system speech activity with the same language choice as startRecognition, but
     * it adds a prompt string and asks for no partial results. Request code 311 identifies this
     * launch when its result comes back to the fragment.
     */
    override fun startNativeRecognition(
    ) {
        try {
            val intent = Intent(
                    RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            intent.putExtra(
                    RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH)
            intent.putExtra(
                    RecognizerIntent.EXTRA_PROMPT,
                    getString(R.string.main_speak_text))
            // For Cantonese, the cantoneseMode setting decides whether the language extra is a
            // string or a Locale. Every other language passes its code string unchanged.
            when (languageModel?.code) {
                "zh_HK" ->                     // 廣東話
                    when (AppSettings.instance.cantoneseMode) {
                        CantoneseModuleVersion.ORIGINAL -> intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh_HK")
                        CantoneseModuleVersion.VERSION202007 -> intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale("yue", "HK"))
                        CantoneseModuleVersion.VERSION202008 -> intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "yue_HK")
                    }
                else -> intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageModel?.code)
            }
            // Asks for up to 20 alternative transcriptions.
            intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 20)
            startActivityForResult(intent, 311)
            AnalyticsLogger.instance.logEvent(
                    AnalyticsLogger.speech,
                    languageModel?.code!!)
            DebugLog.instance.logDebug("code " + languageModel?.code)
            DebugLog.instance.logDebug("intent " + intent.extras)
        } catch (e: Exception) {
            // Any failure, such as no activity being able to handle the intent, is recorded and
            // printed; the UI is left as it was.
            AnalyticsLogger.instance.recordException(e)
            e.printStackTrace()
        }
    }

    override fun startRecognition(
    ) {
        // Ignores repeated taps while a session is active; onEndOfSpeech, showResult and the audio
        // timeout clear isActive.
        if (isActive) {
            return
        }
        isActive = true
        if (speechRecognizer == null) {
            createRecognizer()
        }
        // The no-audio timeout is armed only until the first onRmsChanged has set isListening.
        if (!isListening) {
            startTimeout()
        }
        // After 6 seconds the stop button appears, so the user can end the session by hand.
        scheduleHint()
        // Clears text from the previous session so the stop button cannot submit it again.
        recognizedText = ""
        partialResultText.text = ""
        partialResultText.visibility = View.VISIBLE
        voiceMessage.visibility = View.GONE
        voiceButton.visibility = View.GONE
        voiceMessage.text = getString(R.string.main_description)
        recognizerView.visibility = View.VISIBLE
        recognizerView.play()
        try {
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH)
            // Partial results drive onPartialResults and the live text on screen.
            intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
            when (languageModel?.code) {
                "zh_HK" ->                     // 廣東話
                    when (AppSettings.instance.cantoneseMode) {
                        CantoneseModuleVersion.ORIGINAL -> intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh_HK")
                        CantoneseModuleVersion.VERSION202007 -> intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale("yue", "HK"))
                        CantoneseModuleVersion.VERSION202008 -> intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "yue_HK")
                    }
                else -> intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageModel?.code)
            }
            intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 20)

            speechRecognizer?.startListening(intent)

            AnalyticsLogger.instance.logEvent(
                    AnalyticsLogger.speech,
                    languageModel?.code!!)
            DebugLog.instance.logDebug("code " + languageModel?.code)
            DebugLog.instance.logDebug("intent " + intent.extras)
        } catch (e: Exception) {
            AnalyticsLogger.instance.recordException(e)
            e.printStackTrace()
            // On failure the setting switches to native mode, the recognizer is destroyed and the
            // system activity is launched at once; later taps on the voice button then take the
            // native path directly.
            AppSettings.instance.recordingSpeechView = RecognizerMode.NATIVE
            showResult(null, true)
            voiceMessage.text = getString(R.string.main_description)
            startNativeRecognition()
        }
    }
}
