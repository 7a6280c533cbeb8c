/*
 * Wraps one private SharedPreferences file as typed properties behind a single shared instance.
 * Each getter reads its key with a fallback for when the key is absent, and each setter writes
 * with apply(), which updates memory at once and disk later. Enum settings are stored as their
 * constant names and rebuilt with valueOf. The match list is stored as JSON text through Gson.
 */
package evmetra.forgetthewordpen

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

import com.google.gson.reflect.TypeToken

class AppSettings {

    companion object {

        private val SELECTED_LANGUAGE = "selected_language"
        private val LAST_PICKER_LANGUAGE = "last_picker_language_v2"
        private val CHECK_GOOGLE_SERVICE = "CHECK_GOOGLE_SERVICE"

        private val USE_TIME = "use_time"
        private val IS_RATE = "is_rate"

        private val THEME_MODE = "THEME_MODE"
        private val CANTONESE_MODE = "CANTONESE_MODE"
        private val RECORDING_SPEECH_VIEW = "RECORDING_SPEECH_VIEW_v2"

        private val MATCH_RESULT_LIST = "MATCH_RESULT_LIST"

        private val INPUT_METHOD_TEXT = "INPUT_METHOD_TEXT"

        val instance: AppSettings
            get() = SettingsHolder.getInstance()
    }

    object SettingsHolder {
        private val instance = AppSettings()

        fun getInstance(): AppSettings {
            return instance
        }
    }

    /**
     * This is built the first time SettingsHolder is touched, so that first touch must come after
     * AndroidApplication.onCreate has stored the application.
     */
    private val preferences: SharedPreferences = ApplicationData.instance.context.getSharedPreferences("forgetthewordpen", Context.MODE_PRIVATE)

    /**
     * This defaults to true, so a fresh install reports the check as enabled.
     */
    var isCheckGoogleService: Boolean
        get() = preferences.getBoolean(CHECK_GOOGLE_SERVICE, true)
        set(value) {
            preferences.edit().putBoolean(CHECK_GOOGLE_SERVICE, value).apply()
        }

    var cantoneseMode: CantoneseModuleVersion
        get() {
            // ORIGINAL is used only when the key is absent. A stored name that matches no constant
            // makes valueOf throw IllegalArgumentException, and themeMode and recordingSpeechView
            // behave the same way.
            val string = preferences.getString(CANTONESE_MODE, CantoneseModuleVersion.ORIGINAL.toString())!!
            return CantoneseModuleVersion.valueOf(string)
        }
        set(mode) {
            preferences.edit().putString(CANTONESE_MODE, mode.toString()).apply()
        }

    var selectedLanguage: String?
        get() = preferences.getString(SELECTED_LANGUAGE, "")
        set(language) {
            // On SharedPreferences, putString with null removes the key, so after setting null the
            // getter returns its default again.
            preferences.edit().putString(SELECTED_LANGUAGE, language).apply()
        }

    var lastPickerLanguage: Int
        get() = preferences.getInt(LAST_PICKER_LANGUAGE, 0)
        set(value) {
            preferences.edit().putInt(LAST_PICKER_LANGUAGE, value).apply()
        }

    var isRate: Boolean
        get() = preferences.getBoolean(IS_RATE, false)
        set(value) {
            preferences.edit().putBoolean(IS_RATE, value).apply()
        }

    var themeMode: ThemeMode
        get() = ThemeMode.valueOf(preferences.getString(THEME_MODE, ThemeMode.DEFAULT.toString())!!)
        set(mode) {
            preferences.edit().putString(THEME_MODE, mode.toString()).apply()
        }

    var recordingSpeechView: RecognizerMode
        get() = RecognizerMode.valueOf(preferences.getString(RECORDING_SPEECH_VIEW, RecognizerMode.RECOGNIZER.toString())!!)
        set(mode) {
            preferences.edit().putString(RECORDING_SPEECH_VIEW, mode.toString()).apply()
        }

    var useTime: Int
        get() = preferences.getInt(USE_TIME, 0)
        set(value) {
            preferences.edit().putInt(USE_TIME, value).apply()
        }

    var inputMethodText: String?
        get() = preferences.getString(INPUT_METHOD_TEXT, null)
        set(text) {
            preferences.edit().putString(INPUT_METHOD_TEXT, text).apply()
        }

    /**
     * Setting null clears the saved list.
     */
    var matchResultList: List<String>?
        get() {
            // Missing or empty stored text yields null, not an empty list. Other text must be a
            // JSON string array, or Gson throws. For example, stored ["a","b"] reads back as a
            // two-element list.
            return if (!TextUtils.isEmpty(preferences.getString(MATCH_RESULT_LIST, null))) {
                JsonHelper.gson.fromJson(preferences.getString(MATCH_RESULT_LIST, null), StringListToken().type)
            } else {
                null
            }
        }
        set(list) {
            // An empty list is written as "[]", which is not empty text, so it reads back as an
            // empty list. Null removes the key, so it reads back as null.
            preferences.edit().putString(MATCH_RESULT_LIST, if (list == null) null else JsonHelper.gson.toJson(list, StringListToken().type)).apply()
        }

    /**
     * The type the match list is saved and read as.
     */
    class StringListToken : TypeToken<List<String>>()
}
