/*
 * Drives the speech page of MainActivity through Robolectric's ShadowSpeechRecognizer, firing the
 * recogniser's callbacks by hand. A recogniser activity is registered before each test, so voice
 * input counts as available. listen() grants the microphone, taps the voice button and returns the
 * newest recogniser, so each call is a new session. Results go from the recogniser into
 * AppSettings.matchResultList and then start TextResultActivity, while errors and timeouts put a
 * message in voice_message. Timers are driven by moving the main looper's clock, so the five and
 * six second steps in the tests line up with the app's delays.
 */
package evmetra.forgetthewordpen

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.os.Looper
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.wefika.horizontalpicker.HorizontalPicker
import evmetra.forgetthewordpen.activity.main.MainActivity
import evmetra.forgetthewordpen.activity.result.TextResultActivity
import evmetra.forgetthewordpen.layout.RecognizerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSpeechRecognizer
import java.time.Duration

/** Recogniser mode and native mode of the speech page. */
class SpeechTest : AppTest() {
    /**
     * Set by each test through startMain before any helper that reads views is called.
     */
    private lateinit var main: MainActivity

    @Before
    fun speechActivityInstalled() {
        // Registers an activity for ACTION_RECOGNIZE_SPEECH so the app finds a recogniser; the
        // install-dialog test removes it again by its package name.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "speech.app"; name = "Speech" } })
    }

    private fun text(id: Int) = main.findViewById<TextView>(id).text.toString()

    /**
     * Current heights of the level bars, compared before and after a loudness change.
     */
    private fun bars() = main.findViewById<RecognizerView>(R.id.recognizer_view).bars.map { it.height }

    /**
     * Builds the Bundle a recogniser hands to its result callbacks; with no texts the list is
     * empty.
     */
    private fun results(vararg texts: String) = Bundle().apply {
        putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(*texts))
    }

    /** Partial results: the stable text and its unstable tail. */
    private fun partial(stable: String, unstable: String) = results(stable).apply {
        // The unstable tail is read under this key and added to the stable text, so 廣東 with tail 話
        // shows as 廣東話.
        putStringArrayList("android.speech.extra.UNSTABLE_TEXT", arrayListOf(unstable))
    }

    /** Taps the voice button with RECORD_AUDIO granted and returns the recogniser's shadow. */
    private fun listen() = run {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        main.findViewById<View>(R.id.voice_button).performClick()
        idle()
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
    }

    /**
     * Moves the main looper's clock forward, so delayed tasks such as the audio timeout and the
     * stop button run.
     */
    private fun advance(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun languagePickerIsRemembered() {
        // The picker holds nine languages and starts on the saved index 2.
        AppSettings.instance.lastPickerLanguage = 2
        main = startMain()
        val picker = main.findViewById<HorizontalPicker>(R.id.horizontal_picker)
        assertEquals(9, picker.values.size)
        assertEquals(2, picker.selectedItem)
        // One step right; the picker settles on the next language as frames are drawn.
        picker.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
        // Forty 50 ms steps give two seconds for the fling to settle, with computeScroll called by
        // hand at each step.
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            picker.computeScroll()
        }
        // The new index is saved, and the next session asks for zh_CN for index 3.
        assertEquals(3, AppSettings.instance.lastPickerLanguage)
        assertEquals("zh_CN", listen().lastRecognizerIntent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))
    }

    @Test
    fun voiceButtonAsksForMicrophoneThenListens() {
        AppSettings.instance.lastPickerLanguage = 1
        AppSettings.instance.cantoneseMode = CantoneseModuleVersion.VERSION202008
        main = startMain()
        // Without the permission the first tap still counts one use and asks for RECORD_AUDIO with
        // request code 600.
        main.findViewById<View>(R.id.voice_button).performClick()
        assertEquals(1, AppSettings.instance.useTime)
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(600, request.requestCode)
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Granting and replaying the result starts recognition; with language 1 and the 202008
        // module the intent asks for yue_HK.
        main.onRequestPermissionsResult(600, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        val recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        assertEquals("yue_HK", recognizer.lastRecognizerIntent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.recognizer_view).visibility)
    }

    @Test
    fun partialTextAndBarsThenStopSubmitsIt() {
        main = startMain()
        val recognizer = listen()
        val rest = bars()
        // Any loudness above rest makes every bar taller than it was at rest.
        recognizer.triggerOnRmsChanged(8f)
        assertTrue(bars().zip(rest).all { (moved, still) -> moved > still })
        recognizer.triggerOnPartialResults(partial("廣東", "話"))
        assertEquals("廣東話", text(R.id.partial_result_text))

        // The stop button is INVISIBLE at first and VISIBLE once six seconds of looper time have
        // passed.
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.stop_recognizer_button).visibility)
        advance(6)
        // Stopping submits the partial text as the only match, opens the result screen and puts
        // the bars back to their rest heights.
        main.findViewById<View>(R.id.stop_recognizer_button).apply { assertEquals(View.VISIBLE, visibility) }.performClick()
        assertEquals(listOf("廣東話"), AppSettings.instance.matchResultList)
        assertEquals(TextResultActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertEquals(rest, bars())
    }

    @Test
    fun aLaterSessionDoesNotSubmitAnEarlierSessionsText() {
        main = startMain()
        listen().apply {
            // The first session ends with final results, so its partial text must not carry over
            // to later sessions.
            triggerOnPartialResults(partial("廣東話", "好難"))
            triggerOnResults(results("廣東話好難"))
        }
        // Clears what the first session did, so any later submission would show up.
        shadowOf(main).clearNextStartedActivities()
        AppSettings.instance.matchResultList = null

        // The second session hears sound, so the audio timeout does not fire, and it is stopped
        // with no partial text of its own.
        listen().triggerOnRmsChanged(1f)
        advance(6)
        main.findViewById<View>(R.id.stop_recognizer_button).performClick()
        // A third session returns empty results: the failure message shows and nothing is
        // submitted, so 廣東話 from the first session is not reused.
        listen().triggerOnResults(results())
        assertEquals(main.getString(R.string.main_failure_identify), text(R.id.voice_message))
        assertNull(AppSettings.instance.matchResultList)
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun finalResultsOpenTheResultScreen() {
        main = startMain()
        // Final results keep every candidate, in order, as the match list.
        listen().triggerOnResults(results("你好", "你號"))
        assertEquals(listOf("你好", "你號"), AppSettings.instance.matchResultList)
        assertEquals(TextResultActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun noResultsAndNoPartialTextShowTheFailure() {
        main = startMain()
        // Empty final results with no partial text end in the failure message.
        listen().triggerOnResults(results())
        assertEquals(main.getString(R.string.main_failure_identify), text(R.id.voice_message))
    }

    @Test
    fun silenceForFiveSecondsSwitchesToNativeMode() {
        main = startMain()
        listen()
        // Five seconds with no loudness callback shows the audio error and saves NATIVE as the
        // mode for later taps.
        advance(5)
        assertEquals(main.getString(R.string.speech_error_audio_message), text(R.id.voice_message))
        assertEquals(RecognizerMode.NATIVE, AppSettings.instance.recordingSpeechView)
    }

    @Test
    fun soundCancelsTheAudioTimeout() {
        main = startMain()
        // One loudness callback is enough to cancel that timeout, so the mode stays RECOGNIZER.
        listen().triggerOnRmsChanged(1f)
        advance(5)
        assertEquals(RecognizerMode.RECOGNIZER, AppSettings.instance.recordingSpeechView)
    }

    @Test
    fun eachErrorCodeHasItsMessage() {
        main = startMain()
        val messages = mapOf(
            SpeechRecognizer.ERROR_NETWORK_TIMEOUT to R.string.speech_error_network_timeout_message,
            SpeechRecognizer.ERROR_NETWORK to R.string.speech_error_network_error_message,
            SpeechRecognizer.ERROR_AUDIO to R.string.speech_error_audio_message,
            SpeechRecognizer.ERROR_SERVER to R.string.speech_error_server_error_message,
            SpeechRecognizer.ERROR_CLIENT to R.string.speech_error_client_message,
            SpeechRecognizer.ERROR_SPEECH_TIMEOUT to R.string.speech_error_speech_input_message,
            SpeechRecognizer.ERROR_RECOGNIZER_BUSY to R.string.speech_error_service_busy_message,
            SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS to R.string.speech_error_permission_message,
            SpeechRecognizer.ERROR_NO_MATCH to R.string.speech_error_message)
        // Each code gets a fresh session; the loudness call first keeps the silence timeout out of
        // the way, and after the error the recogniser is destroyed and the voice button is shown
        // again for the next round.
        for ((code, message) in messages) {
            val recognizer = listen()
            recognizer.triggerOnRmsChanged(1f)
            recognizer.triggerOnError(code)
            assertEquals(main.getString(message), text(R.id.voice_message))
            assertTrue(recognizer.isDestroyed)
            assertEquals(View.VISIBLE, main.findViewById<View>(R.id.voice_button).visibility)
        }
    }

    @Test
    fun noRecogniserInstalledShowsTheInstallVoiceDialog() {
        // With no recogniser activity the tap shows the install-voice dialog instead of listening.
        shadowOf(app.packageManager).removeResolveInfosForIntent(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), "speech.app")
        main = startMain()
        main.findViewById<View>(R.id.voice_button).performClick()
        idle()
        assertEquals(main.getString(R.string.install_google_voice_description), latestMessage())
    }

    @Test
    fun nativeModeStartsTheSystemSpeechActivity() {
        // In NATIVE mode the tap starts the system speech activity for a result instead of the
        // in-app recogniser.
        AppSettings.instance.recordingSpeechView = RecognizerMode.NATIVE
        main = startMain()
        main.findViewById<View>(R.id.voice_button).performClick()
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.action)
        // A cancelled result shows the failure message; an OK result with EXTRA_RESULTS becomes
        // the match list and opens the result screen.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        assertEquals(main.getString(R.string.main_failure_identify), text(R.id.voice_message))

        main.findViewById<View>(R.id.voice_button).performClick()
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("早晨")))
        assertEquals(listOf("早晨"), AppSettings.instance.matchResultList)
        assertEquals(TextResultActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
