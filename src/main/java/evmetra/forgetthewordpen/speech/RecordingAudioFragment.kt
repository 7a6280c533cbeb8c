/*
 * Voice-input screen built on RecognizerFragment. It binds the picker, messages, buttons and
 * recognizer view, then sets up the buttons and the language picker. Recognition starts only after
 * the audio permission check passes. Results returned from the speech activity under request code
 * 311 go through handleResults, which stores the matches and calls openResultActivity. The
 * resultLaunched flag keeps the result screen from opening twice. The recognizer is released on
 * pause, and any pending timeout is cancelled on destroy.
 */
package evmetra.forgetthewordpen.speech

import android.content.Intent
import android.speech.RecognizerIntent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import evmetra.forgetthewordpen.R
import evmetra.forgetthewordpen.activity.main.MainActivity
import evmetra.forgetthewordpen.activity.result.TextResultActivity
import evmetra.forgetthewordpen.util.AnalyticsLogger
import evmetra.forgetthewordpen.util.DebugLog

// MARK: - RecordingAudioFragment
class RecordingAudioFragment : RecognizerFragment() {

    // MARK: - public function
    fun startRecordingIfAllowed() {
        val mainActivity = hostActivity as MainActivity
        // Recognition starts only when requestRecordAudioPermission(true) returns true.
        if (mainActivity.requestRecordAudioPermission(true)) {
            startRecognition()
        }
    }

    // MARK: - function
    override fun createLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.recording_audio_fragment_layout, container, false)
    }

    override fun onActivityReady() {
        setupButtons()
        setupLanguagePicker()
    }

    override fun bindViews() {
        horizontalPicker = baseLayout.findViewById(R.id.horizontal_picker)
        voiceMessage = baseLayout.findViewById(R.id.voice_message)
        voiceButton = baseLayout.findViewById(R.id.voice_button)
        partialResultText = baseLayout.findViewById(R.id.partial_result_text)
        recognizerView = baseLayout.findViewById(R.id.recognizer_view)
        stopRecognizerButton = baseLayout.findViewById(R.id.stop_recognizer_button)
    }

    override fun openResultActivity() {
        // A repeated result callback ends here. Nothing in this class sets resultLaunched back to
        // false.
        if (resultLaunched) {
            return
        }
        resultLaunched = true

        val intent = Intent(hostActivity, TextResultActivity::class.java)
        // startActivity needs a host; hostActivity!! throws if the fragment is detached.
        hostActivity!!.startActivity(intent)
        (hostActivity as MainActivity).animateForward()
    }

    // MARK: - lifecycle
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        DebugLog.instance.logDebug("RecordingAudioFragment requestCode:$requestCode resultCode:$resultCode")
        // If data is null, matches is null. handleResults then falls back to recognizedText or
        // shows the failure message.
        if (requestCode == 311) { //Handle Google speech
            try {
                val matches = data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                handleResults(matches)
            } catch (e: Exception) {
                voiceMessage.text = getString(R.string.main_failure_identify)
                AnalyticsLogger.instance.recordException(e)
                e.printStackTrace()
            }

        } else {
            // Any other request code shows the failure title followed by the code, for example the
            // title, then a space, then 42.
            voiceMessage.text = "${getString(R.string.main_fail_title)} $requestCode"
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelTimeout()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // cancel comes before destroy. The field is then set to null, so later code sees that no
        // recognizer exists and a new one is needed.
        speechRecognizer?.cancel()
        speechRecognizer?.destroy()
        speechRecognizer = null
    }
}
