/*
 * Holds two integers, settingId and selectPage, both starting at zero.
 */
package evmetra.forgetthewordpen.model

class SettingDetailModel {
  var settingId: Int = 0
  var selectPage: Int = 0

  override fun toString(): String {
    return "SettingDetailModel(settingId=$settingId, selectPage=$selectPage)"
  }
}
