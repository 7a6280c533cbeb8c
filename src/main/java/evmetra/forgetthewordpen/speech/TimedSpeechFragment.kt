/*
 * Holds the two timers of a recognition session: a 5 second no-audio timeout and a 6 second hint
 * that shows the stop button.
 */
package evmetra.forgetthewordpen.speech

import android.os.Handler
import android.view.View
import evmetra.forgetthewordpen.AppSettings
import evmetra.forgetthewordpen.R
import evmetra.forgetthewordpen.RecognizerMode

abstract class TimedSpeechFragment(
) : SpeechBaseFragment() {
    private val timeoutHandler = Handler()
    private val hintHandler = Handler()
    /**
     * Runs only if no audio level arrived in time. It shows the audio error, destroys the
     * recognizer and switches the setting to native mode for later taps.
     */
    private val audioErrorTask = object : Runnable {
        override fun run(
        ) {
            showResult(getString(R.string.speech_error_audio_message), true)
            AppSettings.instance.recordingSpeechView = RecognizerMode.NATIVE
            isActive = false
        }
    }
    private val hintTask = object : Runnable {
        override fun run(
        ) {
            stopRecognizerButton.visibility = View.VISIBLE
        }
    }

    override fun onDestroyView(
    ) {
        super.onDestroyView()
        clearViews()
    }

    protected fun scheduleHint(
    ) {
        hintHandler.postDelayed(hintTask, 6000)
    }

    protected fun startTimeout(
    ) {
        timeoutHandler.postDelayed(audioErrorTask, 5000)
    }

    protected fun cancelHint(
    ) {
        // Removes every pending callback on this handler only, so each cancel clears just its own
        // timer.
        hintHandler.removeCallbacksAndMessages(null)
    }

    protected fun cancelTimeout(
    ) {
        timeoutHandler.removeCallbacksAndMessages(null)
    }
}
