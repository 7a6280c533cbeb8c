package evmetra.forgetthewordpen

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

import com.google.gson.reflect.TypeToken

/**
 * Typed access to the "forgetthewordpen" preferences file; writes use apply(), so they are saved
 * asynchronously.
 */
class AppSettings {

    companion object {

        private val SELECTED_LANGUAGE = "selected_language"
        /**
         * Changing a key string leaves values saved under the old key unread.
         */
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
     * Built on first access of instance, so AndroidApplication.onCreate must have run, or context
     * throws.
     */
    private val preferences: SharedPreferences = ApplicationData.instance.context.getSharedPreferences("forgetthewordpen", Context.MODE_PRIVATE)

    fun setSelectedLanguage(language: String) {
        preferences.edit().putString(SELECTED_LANGUAGE, language).apply()
    }

    fun setLastPickerLanguage(value: Int) {
        preferences.edit().putInt(LAST_PICKER_LANGUAGE, value).apply()
    }

    fun setCheckGoogleService(value: Boolean) {
        preferences.edit().putBoolean(CHECK_GOOGLE_SERVICE, value).apply()
    }

    fun setRate(value: Boolean) {
        preferences.edit().putBoolean(IS_RATE, value).apply()
    }

    /**
     * Enums are saved as their string form and read back with valueOf, which expects the constant
     * name.
     */
    fun setCantoneseMode(mode: CantoneseModuleVersion) {
        preferences.edit().putString(CANTONESE_MODE, mode.toString()).apply()
    }

    fun setRecordingSpeechView(mode: RecognizerMode) {
        preferences.edit().putString(RECORDING_SPEECH_VIEW, mode.toString()).apply()
    }

    fun setThemeMode(mode: ThemeMode) {
        preferences.edit().putString(THEME_MODE, mode.toString()).apply()
    }

    fun setUseTime(value: Int) {
        preferences.edit().putInt(USE_TIME, value).apply()
    }

    fun setInputMethodText(text: String) {
        preferences.edit().putString(INPUT_METHOD_TEXT, text).apply()
    }

    fun setMatchResultList(list: List<String>) {
        preferences.edit().putString(MATCH_RESULT_LIST, JsonHelper.getGson().toJson(list, StringListSaveToken().type)).apply()
    }

    val isCheckGoogleService: Boolean
        get() = preferences.getBoolean(CHECK_GOOGLE_SERVICE, true)

    val cantoneseMode: CantoneseModuleVersion
        get() {
            // valueOf throws IllegalArgumentException if the saved name matches no constant, so
            // renaming a constant breaks saved values.
            val string = preferences.getString(CANTONESE_MODE, CantoneseModuleVersion.ORIGINAL.toString())!!
            return CantoneseModuleVersion.valueOf(string)
        }

    val selectedLanguage: String?
        get() = preferences.getString(SELECTED_LANGUAGE, "")

    val lastPickerLanguage: Int
        get() = preferences.getInt(LAST_PICKER_LANGUAGE, 0)

    val isRate: Boolean
        get() = preferences.getBoolean(IS_RATE, false)

    val themeMode: ThemeMode
        get() = ThemeMode.valueOf(preferences.getString(THEME_MODE, ThemeMode.DEFAULT.toString())!!)

    val recordingSpeechView: RecognizerMode
        get() = RecognizerMode.valueOf(preferences.getString(RECORDING_SPEECH_VIEW, RecognizerMode.RECOGNIZER.toString())!!)

    val useTime: Int
        get() = preferences.getInt(USE_TIME, 0)

    val inputMethodText: String?
        get() = preferences.getString(INPUT_METHOD_TEXT, null)

    val matchResultList: List<String>?
        get() {
            // A missing or empty saved string yields null rather than an empty list.
            return if (!TextUtils.isEmpty(preferences.getString(MATCH_RESULT_LIST, null))) {
                JsonHelper.getGson().fromJson(preferences.getString(MATCH_RESULT_LIST, null), StringListToken().type)
            } else {
                null
            }
        }

    /**
     * Both token classes describe List<String>; this one is used for reading, StringListSaveToken
     * for writing.
     */
    class StringListToken : TypeToken<List<String>>()

    class StringListSaveToken : TypeToken<List<String>>()
}
