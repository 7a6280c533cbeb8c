/*
 * Supplies a fixed list of nine language entries, each with an id, a display name taken from
 * string resources and a locale tag, plus numeric codes for three Chinese variants. The codes
 * returned by the companion getters are the same numbers used as ids for the zh_HK, zh_TW and
 * zh_CN entries, so the two must stay in step. A single shared instance comes from a holder
 * object, and each buildLanguageList call replaces the list it keeps.
 */
package evmetra.forgetthewordpen.lang

import android.app.Activity
import evmetra.forgetthewordpen.R
import evmetra.forgetthewordpen.model.LanguageModel

class LanguageProvider {

    companion object {

        fun getInstance(): LanguageProvider {
            return InstanceHolder.instance
        }


        fun getCantoneseCode(): Int {
            return cantoneseCode
        }

        fun getTaiwaneseCode() : Int {
            return taiwaneseCode
        }

        fun getPutonghuaCode(): Int {
            return putonghuaCode
        }


        /**
         * 1, 2 and 3 match the ids given to the zh_HK, zh_TW and zh_CN entries in
         * buildLanguageList.
         */
        private var cantoneseCode : Int = 1
        private var taiwaneseCode : Int = 2
        private var putonghuaCode: Int = 3

    }

    /**
     * Null until buildLanguageList runs; each call points it at a new list.
     */
    private var languageModelList : MutableList<LanguageModel>? = null


    /**
     * Ids run 0 to 8 in insertion order, so an entry's id equals its index. Names are resolved
     * from the activity's resources, so they follow its current locale. The display name is passed
     * as both the second and fourth arguments. A list returned earlier stays as it was when a
     * later call builds a new one.
     */
    fun buildLanguageList(activity: Activity) : List<LanguageModel> {

        languageModelList = arrayListOf()
        languageModelList?.add(LanguageModel(0, activity.resources.getString(R.string.language_english), "en_US", activity.resources.getString(R.string.language_english)))
        languageModelList?.add(LanguageModel(1, activity.resources.getString(R.string.language_cantonese), "zh_HK", activity.resources.getString(R.string.language_cantonese)))
        languageModelList?.add(LanguageModel(2, activity.resources.getString(R.string.language_taiwanese), "zh_TW", activity.resources.getString(R.string.language_taiwanese)))
        languageModelList?.add(LanguageModel(3, activity.resources.getString(R.string.language_putonghua), "zh_CN", activity.resources.getString(R.string.language_putonghua)))
        languageModelList?.add(LanguageModel(4, activity.resources.getString(R.string.language_japanese), "ja", activity.resources.getString(R.string.language_japanese)))
        languageModelList?.add(LanguageModel(5, activity.resources.getString(R.string.language_french), "fr_FR", activity.resources.getString(R.string.language_french)))
        languageModelList?.add(LanguageModel(6, activity.resources.getString(R.string.language_german), "de", activity.resources.getString(R.string.language_german)))
        languageModelList?.add(LanguageModel(7, activity.resources.getString(R.string.language_korean), "ko", activity.resources.getString(R.string.language_korean)))
        languageModelList?.add(LanguageModel(8, activity.resources.getString(R.string.language_spanish), "es_ES", activity.resources.getString(R.string.language_spanish)))

        return languageModelList!!
    }

    private object InstanceHolder {
        val instance = LanguageProvider()
    }
}
