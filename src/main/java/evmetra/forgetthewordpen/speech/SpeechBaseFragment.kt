/*
 * Provides shared setup for the speech screens: it maps recognizer error codes to messages, fills
 * the language picker and restores the last choice, and wires up the voice and stop buttons. The
 * voice button first checks that some activity handles speech recognition. Then, based on the
 * recordingSpeechView setting, it either asks MainActivity for the record permission and calls
 * startRecognition, or calls startNativeRecognition; RecognizerFragment implements both. The stop
 * button submits any partial text and ends the session through showResult. The start methods read
 * languageModel, which this class sets, for the language code.
 */
package evmetra.forgetthewordpen.speech

import android.content.Intent
import android.graphics.Paint
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.text.TextUtils
import android.view.View
import evmetra.forgetthewordpen.AppSettings
import evmetra.forgetthewordpen.R
import evmetra.forgetthewordpen.RecognizerMode
import evmetra.forgetthewordpen.activity.main.MainActivity
import evmetra.forgetthewordpen.lang.LanguageProvider
import evmetra.forgetthewordpen.model.LanguageModel
import com.wefika.horizontalpicker.HorizontalPicker

abstract class SpeechBaseFragment(
) : VoiceFragmentBase() {
    /**
     * 语音识别错误码转提示文字
     *
     */
    protected fun getErrorMessage(errorCode: Int): String {
        // Each listed SpeechRecognizer error maps to its own string resource; any other code,
        // including a no-match error, gets the generic message.
        val message = when(errorCode){
            SpeechRecognizer.ERROR_NETWORK_TIMEOUT -> R.string.speech_error_network_timeout_message
            SpeechRecognizer.ERROR_NETWORK -> R.string.speech_error_network_error_message
            SpeechRecognizer.ERROR_AUDIO -> R.string.speech_error_audio_message
            SpeechRecognizer.ERROR_SERVER -> R.string.speech_error_server_error_message
            SpeechRecognizer.ERROR_CLIENT -> R.string.speech_error_client_message
            SpeechRecognizer.ERROR_SPEECH_TIMEOUT -> R.string.speech_error_speech_input_message
            SpeechRecognizer.ERROR_RECOGNIZER_BUSY -> R.string.speech_error_service_busy_message
            SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS -> R.string.speech_error_permission_message
            else -> R.string.speech_error_message
        }
        return getString(message)
    }

    override fun onDestroyView(
    ) {
        super.onDestroyView()
        clearViews()
    }


    /**
     * 语种picker选择监听器 語種picker選擇監聽器
     *
     * */
    protected fun setupLanguagePicker(
    ) {
        // values is indexed by each language's id, not by its position in the list, so every id
        // must lie between 0 and the list size minus 1, or the assignment throws.
        val languageList = LanguageProvider.getInstance().buildLanguageList(hostActivity!!)
        val values = arrayOfNulls<CharSequence>(languageList.size)
        for (language in LanguageProvider.getInstance().buildLanguageList(hostActivity!!)) {
            values[language.id] = language.title
        }
        horizontalPicker.setValues(values)
        // The picker index selects a language from a freshly built list and is saved to
        // lastPickerLanguage, so the next setup can restore it.
        horizontalPicker.setOnItemSelectedListener { index ->
            languageModel = LanguageProvider.getInstance()
                    .buildLanguageList(hostActivity!!)[index]
            AppSettings.instance.lastPickerLanguage = index
        }
        val settings = AppSettings.instance
        // Restores the saved selection. For example, a saved 3 selects picker item 3 and
        // languageModel becomes element 3 of the list, while 0 gives the first element.
        horizontalPicker.setSelectedItem(settings.lastPickerLanguage)
        var languageModels: List<LanguageModel>
        var index = 0
        if (settings.lastPickerLanguage != 0) {
            languageModels = LanguageProvider.getInstance()
                    .buildLanguageList(hostActivity!!)
            index = settings.lastPickerLanguage
        } else {
            languageModels = LanguageProvider.getInstance()
                    .buildLanguageList(hostActivity!!)
        }
        languageModel = languageModels[index]
    }

    /**
     * 设置按钮监听事件 設置按鈕監聽事件
     *
     * */
    protected fun setupButtons(
    ) {
        // Underlines the stop button's text while keeping its existing paint flags.
        stopRecognizerButton.paintFlags = stopRecognizerButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        voiceMessage.text = getString(R.string.main_description)
        recognizerView.visibility = View.GONE
        partialResultText.visibility = View.GONE
        stopRecognizerButton.visibility = View.INVISIBLE
        stopRecognizerButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(
                    v: View,
            ) {
                // Submits the latest partial text as a one-element result list before destroying
                // the recognizer; if there is no partial text, only the reset happens.
                if (!TextUtils.isEmpty(recognizedText)) {
                    handleResults(listOf(recognizedText))
                }
                showResult(null, true)
            }
        })
        voiceButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(
                    v: View,
            ) {
                // Each tap on the voice button adds one to useTime and clears resultLaunched
                // before the new attempt.
                AppSettings.instance.useTime = AppSettings.instance.useTime + 1
                resultLaunched = false
                val pm = hostActivity!!.packageManager
                // Checks that at least one activity handles ACTION_RECOGNIZE_SPEECH. If there is
                // none, neither mode starts and the install dialog appears instead.
                val activities = pm.queryIntentActivities(Intent(
                        RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0)
                if (activities.size > 0) {
                    when (AppSettings.instance.recordingSpeechView) {
                        RecognizerMode.RECOGNIZER -> {
                            // The host must be MainActivity. Recognition starts only if
                            // requestRecordAudioPermission returns true; otherwise the tap does
                            // nothing further here.
                            val mainActivity = hostActivity as MainActivity
                            val result = mainActivity.requestRecordAudioPermission(true)
                            if (result) {
                                startRecognition()
                            }
                        }
                        // In RecognizerFragment, startNativeRecognition launches the system speech
                        // activity, so this is the native path.
                        RecognizerMode.NATIVE -> {
                            voiceMessage.text = getString(R.string.main_description)
                            startNativeRecognition()
                        }
                    }
                } else {
                    showInstallGoogleVoiceDialog()
                }
            }
        })
    }
}
