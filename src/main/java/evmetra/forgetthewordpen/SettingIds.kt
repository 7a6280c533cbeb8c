/*
 * Fixed numeric ids, 1 to 5, one per editable setting; each function only returns its constant.
 */
package evmetra.forgetthewordpen

/**
 * The ids of the settings that SettingDetailActivity edits, carried in SettingDetailModel.settingId.
 */
object SettingIds {
    fun googlePlayId() = 1

    fun languageId() = 2

    fun recognizerId() = 3

    fun themeId() = 4

    fun cantoneseId() = 5
}
