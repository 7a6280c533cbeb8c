/*
 * Picks the app language as one of three short codes and applies it to contexts. getLanguageCode
 * prefers the code saved in AppSettings and otherwise maps the default Locale. applyLocale turns
 * that code into a Locale, makes it the default and returns a context configured for it, while
 * buildLanguageSettings marks the current code among three options.
 */
package evmetra.forgetthewordpen.util

import android.content.Context
import android.os.Build
import android.os.LocaleList
import android.text.TextUtils
import evmetra.forgetthewordpen.AppSettings
import evmetra.forgetthewordpen.ApplicationData
import evmetra.forgetthewordpen.R
import evmetra.forgetthewordpen.model.SettingModel
import java.util.Locale

/**
 * 該物件主要用來判斷目前的語系選擇
 */
class LanguageHelper {
    companion object {

        /**
         * These codes are returned by getLanguageCode and compared here; "sc" is not an ISO
         * language code and is not passed to Locale in this class.
         */
        val traditionalTag = "zh"

        val simplifiedTag = "sc"

        val englishTag = "en"

        val instance: LanguageHelper
            get() = SingletonHolder.instance

    }

    private object SingletonHolder {

        val instance = LanguageHelper()

    }

    fun applyLocale(context: Context): Context {
        val localeTag = getLanguageCode()
        var locale: Locale? = null
        if (localeTag == traditionalTag) {
            locale = Locale.TRADITIONAL_CHINESE
        } else if (localeTag == simplifiedTag) {
            locale = Locale.SIMPLIFIED_CHINESE
        } else if(localeTag == englishTag){
            locale = Locale.ENGLISH
        }
        // Changing the default also changes what getLocaleTag and the fallback in getLanguageCode
        // read afterwards.
        Locale.setDefault(locale)
        val resources = context.resources
        val configuration = resources.configuration
        // On API 24+ the locale list is set as well, since resources resolve from it there; older
        // releases before API 17 update the shared resources in place and return the same context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale)
            configuration.setLocales(LocaleList(locale!!))
            return context.createConfigurationContext(configuration)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale)
            return context.createConfigurationContext(configuration)
        } else {
            configuration.locale = locale
            resources.updateConfiguration(configuration, resources.displayMetrics)
            return context
        }
    }

     fun getLocaleTag() : String{
        val locale = Locale.getDefault()
        return locale.language + "_" + locale.country

    }

    fun getLanguageCode(): String {
        var localeTag = AppSettings.instance.selectedLanguage
        if (!TextUtils.isEmpty(localeTag)) {
            return localeTag!!
        }
        // Example: zh_HK gives traditional, zh_CN gives simplified, plain zh or en match directly,
        // and anything else, such as zh_TW or en_US, falls through to traditional.
        val languageName = Locale.getDefault().toString()
        if(languageName == Locale.TRADITIONAL_CHINESE.language || languageName == "zh_HK"){
            return  traditionalTag
        } else if (languageName == Locale.SIMPLIFIED_CHINESE.toString()){
            return  simplifiedTag
        } else if(languageName == Locale.ENGLISH.language){
            return englishTag
        }
        return traditionalTag

    }

    fun buildLanguageSettings(): List<SettingModel> {
        val settingList = mutableListOf<SettingModel>()
        // An entry is flagged when its code equals the current code, so no entry is flagged if the
        // saved code is none of the three.
        settingList.add(SettingModel(ApplicationData.instance.context.getString(R.string.setting_language_description_zh), traditionalTag, getLanguageCode() == traditionalTag))
        settingList.add(SettingModel(ApplicationData.instance.context.getString(R.string.setting_language_description_sc), simplifiedTag, getLanguageCode() == simplifiedTag))
        settingList.add(SettingModel(ApplicationData.instance.context.getString(R.string.setting_language_description_en), englishTag, getLanguageCode() == englishTag))
        for(setting in settingList){
            DebugLog.instance.logDebug(setting.toString())
        }
        return settingList
    }


    /**
     *
     * 取得系統目前的地區語言設定
     */
    fun getSystemLocale() : String{  //系統語系，此處為語言標記
            // On API 24+ this reads the first LocaleList entry; an empty country leaves a trailing
            // underscore, e.g. "en_".
            val locale: Locale
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = LocaleList.getDefault().get(0)
            }
            else {
                locale = Locale.getDefault()
            }
            return locale.language + "_"+ locale.country
    }
}
