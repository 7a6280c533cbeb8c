/*
 * Collects nine nullable string fields for app version, device details, languages, a free-text
 * description and two mode settings, all null until set; toString prints them unquoted, so a null
 * and the text 'null' look the same.
 */
package evmetra.forgetthewordpen.model

class ReportModel {

    var appVersion: String? = null
    var deviceLanguage: String? = null
    var deviceVersion: String? = null
    var deviceModel: String? = null
    var appLanguage: String? = null
    var lastPickerLanguage: String? = null
    var description: String? = null
    var speechMode: String? = null
    var cantoneseMode: String? = null

    override fun toString(): String {
        return "ReportModel(appVersion=$appVersion, deviceLanguage=$deviceLanguage, deviceVersion=$deviceVersion, deviceModel=$deviceModel, appLanguage=$appLanguage, lastPickerLanguage=$lastPickerLanguage, description=$description, speechMode=$speechMode, cantoneseMode=$cantoneseMode)"
    }
}
