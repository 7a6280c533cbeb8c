/*
 * Builds Android Bundles for passing either a fragment id or a SettingDetailModel between screens.
 * The model is stored as a JSON string made with the shared Gson instance, and one lazily created
 * mapper is reached through the companion's instance property.
 */
package evmetra.forgetthewordpen.data.bundle

import android.os.Bundle
import evmetra.forgetthewordpen.JsonHelper
import evmetra.forgetthewordpen.model.SettingDetailModel

class BundleMapper {

    fun createFragmentIdBundle(fragmentId: Int): Bundle {
        val bundle = Bundle()
        bundle.putInt(fragmentIdKey, fragmentId)
        return bundle
    }

    fun createSettingDetailBundle(settingDetailModel: SettingDetailModel): Bundle {
        val bundle = Bundle()
        // Readers must fetch this string under settingDetailKey and parse it back with Gson, since
        // the model itself is not put into the Bundle.
        bundle.putString(settingDetailKey, JsonHelper.gson.toJson(settingDetailModel))
        return bundle
    }

    /**
     * A Kotlin object is initialized on first access, so the mapper is created the first time
     * instance is read.
     */
    private object InstanceHolder {
        val instance = BundleMapper()
    }

    companion object {
        val fragmentIdKey = "FRAGMENT_ID"
        val settingDetailKey = "SETTING_DETAIL_MODEL"

        val instance: BundleMapper
            get() = InstanceHolder.instance
    }
}
