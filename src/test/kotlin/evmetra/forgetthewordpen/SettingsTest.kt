/*
 * Exercises the settings page inside MainActivity and the SettingDetailActivity it opens, both
 * reading and writing AppSettings. Each row on the page shows the current value and, when tapped,
 * starts the detail screen with a SettingDetailModel serialised as JSON under
 * BundleMapper.settingDetailKey, carrying the setting id and the page to return to. The detail
 * screen lists the choices as radio buttons, and a click saves the choice at once. Theme and
 * language choices also finish the detail and start it again, so the new night mode or locale
 * takes effect.
 */
package evmetra.forgetthewordpen

import android.content.Intent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import evmetra.forgetthewordpen.activity.main.MainActivity
import evmetra.forgetthewordpen.activity.settingDetail.SettingDetailActivity
import evmetra.forgetthewordpen.data.bundle.BundleMapper
import evmetra.forgetthewordpen.model.SettingDetailModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The settings page and the setting detail screen. */
class SettingsTest : AppTest() {

    /**
     * The description line of one setting row, which spells out the row's current value.
     */
    private fun description(main: MainActivity, row: Int) =
        main.findViewById<View>(row).findViewById<TextView>(R.id.option_description).text.toString()

    /**
     * Starts the detail screen the way the settings page does, through BundleMapper's bundle, with
     * the settings page as the page to return to.
     */
    private fun openDetail(settingId: Int): SettingDetailActivity {
        val model = SettingDetailModel().apply { this.settingId = settingId; selectPage = NumberConstants.settingPage }
        return start(SettingDetailActivity::class.java,
            Intent(app, SettingDetailActivity::class.java).putExtras(BundleMapper.instance.createSettingDetailBundle(model)))
    }

    private fun options(detail: SettingDetailActivity): List<RadioButton> =
        rows(detail, R.id.setting_recycler_view).map { it.findViewById(R.id.radio_button) }

    /**
     * Labels of the checked options; a list, so a second checked button would fail the comparison.
     */
    private fun checked(detail: SettingDetailActivity) = options(detail).filter { it.isChecked }.map { it.text.toString() }

    @Test
    fun rowsShowCurrentValuesAndOpenTheirDetail() {
        // Defaults with nothing saved: Chinese language, verification on, the new recognizer,
        // light theme and the 201801 Cantonese module.
        val main = startMain(NumberConstants.settingPage)
        assertEquals(main.getString(R.string.setting_language_description_zh), description(main, R.id.language_view))
        assertEquals(main.getString(R.string.setting_on), description(main, R.id.check_verify_view))
        assertEquals(main.getString(R.string.new_recognizer_mode), description(main, R.id.recognizer_mode_view))
        assertEquals(main.getString(R.string.light_mode), description(main, R.id.theme_mode_view))
        assertEquals(main.getString(R.string.cantonese_module_201801), description(main, R.id.cantonese_view))

        val rows = mapOf(R.id.check_verify_view to SettingIds.googlePlayId(), R.id.language_view to SettingIds.languageId(),
            R.id.recognizer_mode_view to SettingIds.recognizerId(), R.id.theme_mode_view to SettingIds.themeId(),
            R.id.cantonese_view to SettingIds.cantoneseId())
        // Each row opens the detail for its own setting id, with settingPage as the page to return
        // to.
        for ((row, id) in rows) {
            main.findViewById<View>(row).findViewById<View>(R.id.option_layout).performClick()
            val intent = shadowOf(main).nextStartedActivity
            val model = JsonHelper.gson.fromJson(intent.getStringExtra(BundleMapper.settingDetailKey), SettingDetailModel::class.java)
            assertEquals(SettingDetailActivity::class.java.name, intent.component!!.className)
            assertEquals(id, model.settingId)
            assertEquals(NumberConstants.settingPage, model.selectPage)
        }

        AppSettings.instance.recordingSpeechView = RecognizerMode.NATIVE
        AppSettings.instance.cantoneseMode = CantoneseModuleVersion.VERSION202008
        // The descriptions are refreshed in onResume, so the fragments are resumed by hand after
        // the settings change.
        main.supportFragmentManager.fragments.forEach { it.onResume() }
        assertEquals(main.getString(R.string.old_recognizer_mode), description(main, R.id.recognizer_mode_view))
        assertEquals(main.getString(R.string.cantonese_module_202008), description(main, R.id.cantonese_view))
    }

    @Test
    fun choicesAreSaved() {
        var detail = openDetail(SettingIds.googlePlayId())
        assertEquals(listOf(detail.getString(R.string.setting_on)), checked(detail))
        // Index 1 is the second option; idle() lets the save and the redraw finish before
        // AppSettings and the radio state are read.
        options(detail)[1].performClick()
        idle()
        assertEquals(false, AppSettings.instance.isCheckGoogleService)
        assertEquals(listOf(detail.getString(R.string.setting_off)), checked(detail))

        detail = openDetail(SettingIds.recognizerId())
        options(detail)[1].performClick()
        idle()
        assertEquals(RecognizerMode.NATIVE, AppSettings.instance.recordingSpeechView)
        assertEquals(listOf(detail.getString(R.string.old_recognizer_mode)), checked(detail))

        detail = openDetail(SettingIds.cantoneseId())
        assertEquals(listOf(detail.getString(R.string.cantonese_module_201801)), checked(detail))
        // The second Cantonese option is VERSION202007, so the list runs 201801 first and 202007
        // next.
        options(detail)[1].performClick()
        idle()
        assertEquals(CantoneseModuleVersion.VERSION202007, AppSettings.instance.cantoneseMode)
        assertEquals(listOf(detail.getString(R.string.cantonese_module_202007)), checked(detail))
    }

    @Test
    fun themeChoiceRestartsDark() {
        val detail = openDetail(SettingIds.themeId())
        assertEquals(listOf(detail.getString(R.string.light_mode)), checked(detail))
        // Choosing dark saves it and finishes the detail, and the restarted screen turns AppCompat
        // night mode on.
        options(detail)[1].performClick()
        assertEquals(ThemeMode.DARK, AppSettings.instance.themeMode)
        assertTrue(detail.isFinishing)
        follow(detail)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun languageChoiceRestartsInThatLanguage() {
        val detail = openDetail(SettingIds.languageId())
        // Each language name is shown in its own script, and Traditional Chinese is checked by
        // default.
        assertEquals(listOf("繁體中文", "简体中文", "English"), options(detail).map { it.text.toString() })
        assertEquals(listOf("繁體中文"), checked(detail))
        // Picking English saves en and restarts the screen, which comes back with English
        // resources and English checked.
        options(detail)[2].performClick()
        assertEquals("en", AppSettings.instance.selectedLanguage)
        assertTrue(detail.isFinishing)
        val english = follow(detail) as SettingDetailActivity
        assertEquals("Language", english.findViewById<TextView>(R.id.title_text).text)
        assertEquals(listOf("English"), checked(english))

        // From the English screen the second option switches to Simplified Chinese resources on
        // the next restart.
        options(english)[1].performClick()
        val simplified = follow(english) as SettingDetailActivity
        assertEquals("语言", simplified.findViewById<TextView>(R.id.title_text).text)
    }

    @Test
    fun backReturnsToTheSettingsPage() {
        val detail = openDetail(SettingIds.themeId())
        // Back leaves the detail and opens MainActivity on the SettingsFragment, the page the
        // model named.
        detail.findViewById<View>(R.id.back_button).performClick()
        assertTrue(detail.isFinishing)
        val main = follow(detail) as MainActivity
        assertTrue(fragmentOf(main) is evmetra.forgetthewordpen.settings.fragment.SettingsFragment)
    }
}
