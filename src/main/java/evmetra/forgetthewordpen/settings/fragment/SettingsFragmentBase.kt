/*
 * Shared base for the settings screen: it holds the lateinit views of six option rows, which a
 * subclass must assign before the other helpers run. Clicking a row fills a single reused
 * SettingDetailModel with the settings page and that row's id, then starts SettingDetailActivity
 * for a result. bindLabels sets fixed titles, and refreshDescriptions writes each row's current
 * value, read from AppSettings and LanguageHelper.
 */
package evmetra.forgetthewordpen.settings.fragment

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import evmetra.forgetthewordpen.AppSettings
import evmetra.forgetthewordpen.CantoneseModuleVersion
import evmetra.forgetthewordpen.NumberConstants
import evmetra.forgetthewordpen.R
import evmetra.forgetthewordpen.RecognizerMode
import evmetra.forgetthewordpen.SettingIds
import evmetra.forgetthewordpen.ThemeMode
import evmetra.forgetthewordpen.activity.main.MainActivity
import evmetra.forgetthewordpen.activity.settingDetail.SettingDetailActivity
import evmetra.forgetthewordpen.data.bundle.BundleMapper
import evmetra.forgetthewordpen.model.SettingDetailModel
import evmetra.forgetthewordpen.billing.BillingManager
import evmetra.forgetthewordpen.ui.BaseFragment
import evmetra.forgetthewordpen.util.LanguageHelper

abstract class SettingsFragmentBase : BaseFragment() {
    protected lateinit var sponsorButton: LinearLayout
    protected lateinit var sponsorTitle: TextView
    protected lateinit var sponsorDescription: TextView
    protected lateinit var sponsorProgressBar: ProgressBar
    protected lateinit var recognizerModeButton: LinearLayout
    protected lateinit var recognizerModeTitle: TextView
    protected lateinit var recognizerModeDescription: TextView
    protected lateinit var checkVerifyButton: LinearLayout
    protected lateinit var checkVerifyTitle: TextView
    protected lateinit var checkVerifyDescription: TextView
    protected lateinit var themeModeButton: LinearLayout
    protected lateinit var themeModeTitle: TextView
    protected lateinit var themeModeDescription: TextView
    protected lateinit var languageButton: LinearLayout
    protected lateinit var languageTitle: TextView
    protected lateinit var languageDescription: TextView
    protected lateinit var cantoneseButton: LinearLayout
    protected lateinit var cantoneseTitle: TextView
    protected lateinit var cantoneseDescription: TextView
    /**
     * Starts as null; SettingsFragment disconnects it on destroy only when it is non-null.
     */
    protected var presenter: BillingManager? = null
    protected var ready = false
    protected var active = false
    /**
     * One instance is shared by all row clicks and overwritten each time, so it holds only the
     * most recently clicked setting id.
     */
    private val settingModel: SettingDetailModel = SettingDetailModel()

    private fun openSettingDetail(settingId: Int) {
        settingModel.selectPage = NumberConstants.settingPage
        settingModel.settingId = settingId
        val intent = Intent(hostActivity, SettingDetailActivity::class.java)
        intent.putExtras(BundleMapper.instance.createSettingDetailBundle(settingModel))
        // startActivityForResult with request code 400 returns the detail screen's result to this
        // fragment. The following cast requires the host to be a MainActivity, or it throws
        // ClassCastException.
        startActivityForResult(intent, 400)
        (hostActivity as MainActivity).animateForward()
    }

    /**
     * The sponsor row gets no listener here. The other five each open the detail screen with their
     * own id, and the check-verify row uses the Google Play id.
     */
    protected fun bindClickListeners() {
        checkVerifyButton.setOnClickListener { openSettingDetail(SettingIds.googlePlayId()) }
        languageButton.setOnClickListener { openSettingDetail(SettingIds.languageId()) }
        recognizerModeButton.setOnClickListener { openSettingDetail(SettingIds.recognizerId()) }
        themeModeButton.setOnClickListener { openSettingDetail(SettingIds.themeId()) }
        cantoneseButton.setOnClickListener { openSettingDetail(SettingIds.cantoneseId()) }
    }

    /**
     * Only titles and description visibility are set here; description text is filled by
     * refreshDescriptions. The sponsor description's visibility is not changed.
     */
    protected fun bindLabels() {
        sponsorTitle.text = getString(R.string.setting_sponsor_title)
        recognizerModeTitle.text = getString(R.string.setting_recognizer_title)
        checkVerifyTitle.text = getString(R.string.setting_google_play_tips)
        themeModeTitle.text = getString(R.string.setting_theme_title)
        languageTitle.text = getString(R.string.setting_language_title)
        cantoneseTitle.text = getString(R.string.setting_cantonese_module)
        languageDescription.visibility = View.VISIBLE
        checkVerifyDescription.visibility = View.VISIBLE
        recognizerModeDescription.visibility = View.VISIBLE
        themeModeDescription.visibility = View.VISIBLE
        cantoneseDescription.visibility = View.VISIBLE
    }

    protected fun refreshDescriptions() {
        // If the code matches none of the three tags, the language description keeps whatever text
        // it had before.
        val language = LanguageHelper.instance.getLanguageCode()
        if (language == LanguageHelper.traditionalTag) {
            languageDescription.text = getString(R.string.setting_language_description_zh)
        } else if (language == LanguageHelper.simplifiedTag) {
            languageDescription.text = getString(R.string.setting_language_description_sc)
        } else if (language == LanguageHelper.englishTag) {
            languageDescription.text = getString(R.string.setting_language_description_en)
        }
        val isCheckGoogleService = AppSettings.instance.isCheckGoogleService
        // Compared with == true and == false, so a null value would match neither branch and leave
        // the text unchanged.
        if (isCheckGoogleService == true) {
            checkVerifyDescription.text = getString(R.string.setting_on)
        } else if (isCheckGoogleService == false) {
            checkVerifyDescription.text = getString(R.string.setting_off)
        }
        val recognizerMode = AppSettings.instance.recordingSpeechView
        // Used as a statement, so a mode other than RECOGNIZER or NATIVE leaves the description
        // untouched.
        when (recognizerMode) {
            RecognizerMode.RECOGNIZER -> recognizerModeDescription.text = getString(R.string.new_recognizer_mode)
            RecognizerMode.NATIVE -> recognizerModeDescription.text = getString(R.string.old_recognizer_mode)
        }
        val themeMode = AppSettings.instance.themeMode
        // The empty else makes any theme mode other than LIGHT or DARK keep the previous text.
        when (themeMode) {
            ThemeMode.LIGHT -> themeModeDescription.text = getString(R.string.light_mode)
            ThemeMode.DARK -> themeModeDescription.text = getString(R.string.dark_mode)
            else -> {}
        }
        val cantoneseMode = AppSettings.instance.cantoneseMode
        // Each listed module version maps to its own label; any value outside these three leaves
        // the text as it is.
        when (cantoneseMode) {
            CantoneseModuleVersion.ORIGINAL -> cantoneseDescription.text = getString(R.string.cantonese_module_201801)
            CantoneseModuleVersion.VERSION202007 -> cantoneseDescription.text = getString(R.string.cantonese_module_202007)
            CantoneseModuleVersion.VERSION202008 -> cantoneseDescription.text = getString(R.string.cantonese_module_202008)
        }
    }
}
