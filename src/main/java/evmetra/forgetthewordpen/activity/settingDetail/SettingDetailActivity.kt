/*
 * Shows setting detail in a SettingDetailFragment, using a SettingDetailModel parsed from JSON in
 * the launch intent's extras. setUpViews reads the model before replaceFragment runs. On back, the
 * model's selectPage goes to MainActivity as a fragment id bundle.
 */
package evmetra.forgetthewordpen.activity.settingDetail

import android.content.Intent
import evmetra.forgetthewordpen.JsonHelper
import evmetra.forgetthewordpen.R
import evmetra.forgetthewordpen.activity.main.MainActivity
import evmetra.forgetthewordpen.base.BaseActivity
import evmetra.forgetthewordpen.data.bundle.BundleMapper
import evmetra.forgetthewordpen.settingdetail.SettingDetailFragment
import evmetra.forgetthewordpen.model.SettingDetailModel
import evmetra.forgetthewordpen.util.DebugLog
import androidx.fragment.app.Fragment

class SettingDetailActivity : BaseActivity() {

    /**
     * Set only by loadSettingDetailModel; stays null when the intent carries no setting detail.
     */
    var settingDetailModel: SettingDetailModel? = null
        private set

    override fun onBackPressed() {
        // With a model, MainActivity is brought back with its selectPage id in its extras.
        // Without one, the screen only closes.
        if (settingDetailModel != null) {
            val intent = Intent(this, MainActivity::class.java)
            // CLEAR_TOP removes activities stacked above an existing MainActivity before it is
            // shown.
            intent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
            )
            intent.putExtras(BundleMapper.instance.createFragmentIdBundle(settingDetailModel!!.selectPage))
            startActivity(intent)
        }

        finish()

        animateBackward()
    }

    override fun setUpViews() {
        setContentView(R.layout.general_layout)
        setStatusBarColor(R.color.status_bar)
        setNavigationBarColor(R.color.navigation_bar_color)

        loadSettingDetailModel()

        replaceFragment()
    }

    override fun createFragment(): Fragment {
        return SettingDetailFragment()
    }

    fun loadSettingDetailModel() {
        val extras = intent?.extras
        // With no extras or no value under settingDetailKey, onBackPressed runs while the model is
        // still null, so it only finishes; setUpViews still goes on to replaceFragment after this
        // returns.
        if (extras == null || extras.get(BundleMapper.settingDetailKey) == null) {
            onBackPressed()
            return
        }

        settingDetailModel = JsonHelper.gson.fromJson(
            extras.getString(BundleMapper.settingDetailKey),
            SettingDetailModel::class.java
        )
        DebugLog.instance.logDebug("settingDetailModel " + settingDetailModel)
    }
}
