/*
 * Drives the result screen and the per-character codes screen under Robolectric, seeding
 * AppSettings and HistoryStore and then reading the rendered rows back. The match list or
 * inputMethodText has to be set before the activity starts, because a start with no matches
 * finishes at once. Taps then feed shared singletons and the next screen: the clipboard and toast,
 * favourites in HistoryStore, inputMethodText for InputMethodActivity, the next started activity
 * and the backend reports file. The interstitial test also shares ApplicationData's ad across both
 * screens.
 */
package evmetra.forgetthewordpen

import android.view.View
import android.widget.TextView
import com.facebook.ads.InterstitialAd
import evmetra.forgetthewordpen.activity.inputMethod.InputMethodActivity
import evmetra.forgetthewordpen.activity.main.MainActivity
import evmetra.forgetthewordpen.activity.result.TextResultActivity
import evmetra.forgetthewordpen.activity.settingDetail.SettingDetailActivity
import evmetra.forgetthewordpen.data.bundle.BundleMapper
import evmetra.forgetthewordpen.data.database.HistoryStore
import evmetra.forgetthewordpen.model.ReportModel
import evmetra.forgetthewordpen.model.SettingDetailModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The result screen and the input-method codes screen. */
class ResultScreenTest : AppTest() {

    /**
     * Reads the string of one TextView inside a list row, so whole columns of rows can be compared
     * with one expected list.
     */
    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    /**
     * Runs before each test with a very tall screen, so every recycler row and the report rows
     * below the list are laid out and can be found and tapped.
     */
    @Before
    fun tallScreen() = RuntimeEnvironment.setQualifiers("h2000dp")

    /** A report row, tapped only once the screen shows it. */
    private fun shown(result: TextResultActivity, id: Int) =
        result.findViewById<View>(id).apply { assertEquals(View.VISIBLE, visibility) }

    /**
     * Stores the matches in AppSettings, where TextResultActivity picks them up on start, then
     * launches it; the order of the matches is the order of the rows.
     */
    private fun startResults(vararg matches: String): TextResultActivity {
        AppSettings.instance.matchResultList = matches.toList()
        return start(TextResultActivity::class.java)
    }

    @Test
    fun matchesShowInTraditionalFormWithStars() {
        // Seeds a favourite in traditional form, so the converted first match finds it and shows
        // its star.
        HistoryStore.instance.insertIfAbsent("廣東話")
        // Picker language 1 is the one the report test below names as Cantonese.
        AppSettings.instance.lastPickerLanguage = 1
        val result = startResults("广东话", "呢咁hea")
        val rows = rows(result, R.id.text_result_recycler_view)
        // Two matches give three rows: the first is converted character by character, and the
        // mixed match gets an extra row before its own text, which keeps its Latin tail as typed.
        assertEquals(listOf("廣東話", "\u6369\u5481\u68c4", "呢咁hea"), rows.map { text(it, R.id.title_text) })
        // The star is looked up on the shown, converted text, so only the 廣東話 row is lit although
        // the match was passed in simplified form.
        assertEquals(listOf(true, false, false), rows.map { starOn(it) })
        assertEquals(View.VISIBLE, rows[0].findViewById<View>(R.id.keyboard_button).visibility)
    }

    @Test
    fun keyboardOnlyForChineseLanguages() {
        // With picker language 4 the keyboard button is GONE, against VISIBLE for language 1 in
        // the test above.
        AppSettings.instance.lastPickerLanguage = 4
        val result = startResults("日本")
        assertEquals(View.GONE, rows(result, R.id.text_result_recycler_view)[0].findViewById<View>(R.id.keyboard_button).visibility)
    }

    @Test
    fun rowCopiesStarsAndOpensCodes() {
        AppSettings.instance.lastPickerLanguage = 3
        val result = startResults("你好")
        // Tapping the text copies it and toasts the copy message followed by the text in brackets.
        rows(result, R.id.text_result_recycler_view)[0].findViewById<View>(R.id.title_text).performClick()
        assertEquals("你好", copiedText())
        assertEquals(result.getString(R.string.main_copy_text) + "[你好]", ShadowToast.getTextOfLatestToast())

        // The star toggles. idle() lets the favourite write finish before HistoryStore is read,
        // and a second tap removes the favourite and clears the star.
        rows(result, R.id.text_result_recycler_view)[0].findViewById<View>(R.id.favorite_button).performClick()
        idle()
        assertEquals(listOf("你好"), HistoryStore.instance.getFavorites().map { it.message })
        assertTrue(starOn(rows(result, R.id.text_result_recycler_view)[0]))
        rows(result, R.id.text_result_recycler_view)[0].findViewById<View>(R.id.favorite_button).performClick()
        idle()
        assertTrue(HistoryStore.instance.getFavorites().isEmpty())
        assertFalse(starOn(rows(result, R.id.text_result_recycler_view)[0]))

        // The keyboard button hands the row text over through AppSettings.inputMethodText and then
        // starts InputMethodActivity, which reads it.
        rows(result, R.id.text_result_recycler_view)[0].findViewById<View>(R.id.keyboard_button).performClick()
        assertEquals("你好", AppSettings.instance.inputMethodText)
        assertEquals(InputMethodActivity::class.java.name, shadowOf(result).nextStartedActivity.component!!.className)
    }

    @Test
    fun wrongRecognitionOpensRecognizerSettingAndBackReturnsToSpeech() {
        val result = startResults("你好")
        // The wrong-recognition row finishes the result screen and opens the recognizer setting
        // detail.
        shown(result, R.id.error_result_speech_view).performClick()
        assertTrue(result.isFinishing)
        val setting = follow(result) as SettingDetailActivity
        assertEquals(SettingIds.recognizerId(), setting.settingDetailModel!!.settingId)
        assertEquals(setting.getString(R.string.setting_recognizer_title), setting.findViewById<TextView>(R.id.title_text).text)
        // Back from a detail opened here goes to MainActivity with the recording page as the
        // fragment extra, not back to the result screen.
        setting.onBackPressed()
        val main = shadowOf(setting).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(NumberConstants.recordingPage, main.getIntExtra(BundleMapper.fragmentIdKey, 0))
    }

    @Test
    fun wrongCharactersReportsToTheBackend() {
        // The report arrives after the toast, so the test polls the reports file with waitFor
        // instead of reading it at once.
        backend()
        AppSettings.instance.lastPickerLanguage = 1
        val result = startResults("你好")
        shown(result, R.id.error_result_font_view).performClick()
        assertEquals(result.getString(R.string.send_successfully_message), ShadowToast.getTextOfLatestToast())
        // A sent report hides its row, so the same result cannot be reported twice from this
        // screen.
        assertEquals(View.GONE, result.findViewById<View>(R.id.error_result_font_view).visibility)
        waitFor { reports.length() > 0 }
        val report = JsonHelper.gson.fromJson(reports.readText(), ReportModel::class.java)
        // The report carries the matches in brackets, the picked language's display name and the
        // names of the current speech and Cantonese modes, here RECOGNIZER and ORIGINAL with
        // nothing else set.
        assertEquals("[你好]", report.description)
        assertEquals(result.getString(R.string.language_cantonese), report.lastPickerLanguage)
        assertEquals("RECOGNIZER", report.speechMode)
        assertEquals("ORIGINAL", report.cantoneseMode)
    }

    @Test
    fun backClosesAndEmptyMatchesLeave() {
        val result = startResults("你好")
        result.findViewById<View>(R.id.back_button).performClick()
        assertTrue(result.isFinishing)
        // With the match list cleared, a fresh start of the result screen finishes straight away.
        AppSettings.instance.matchResultList = null
        assertTrue(start(TextResultActivity::class.java).isFinishing)
    }

    @Test
    fun codesOfEachCharacter() {
        // Three characters give four rows, because 好 has two readings and each reading is its own
        // row.
        AppSettings.instance.inputMethodText = "你好嗎"
        val codes = start(InputMethodActivity::class.java)
        // The %@ placeholder in the title takes the whole text when it is short.
        assertEquals(codes.getString(R.string.input_method_result_title).replace("%@", "你好嗎"),
            codes.findViewById<TextView>(R.id.title_text).text)
        val rows = rows(codes, R.id.input_method_recycler_view)
        assertEquals(listOf("你", "好", "好", "嗎"), rows.map { text(it, R.id.native_text) })
        assertEquals(listOf("nǐ", "hǎo", "hào", "ma"), rows.map { text(it, R.id.pinyin_code) })
        val first = rows[0]
        // Codes of 你 in its first row; the T9 code 64 is the keypad digits of ni, with n on 6 and
        // i on 4.
        assertEquals(listOf("人弓火", "ONF", "64", "ㄋㄧˇ"),
            listOf(R.id.packing_text, R.id.packing_code, R.id.t9_code, R.id.zhuyin_code).map { text(first, it) })
        codes.findViewById<View>(R.id.back_button).performClick()
        assertTrue(codes.isFinishing)
    }

    @Test
    fun longTextTitleIsCut() {
        // Five characters are too long for the title: it keeps the first four and appends ..., so
        // 廣東話你好 becomes 廣東話你..., while the rows still cover every character.
        AppSettings.instance.inputMethodText = "廣東話你好"
        val codes = start(InputMethodActivity::class.java)
        assertEquals(codes.getString(R.string.input_method_result_title).replace("%@", "廣東話你..."),
            codes.findViewById<TextView>(R.id.title_text).text)
        assertEquals(listOf("廣", "東", "話", "你", "好", "好"), rows(codes, R.id.input_method_recycler_view).map { text(it, R.id.native_text) })
    }

    @Test
    fun interstitialOnEveryThirdUse() {
        AppSettings.instance.inputMethodText = "你"
        // A freshly loaded ad is put in ApplicationData, so each screen's start can be judged by
        // whether the ad is still loaded afterwards.
        ApplicationData.instance.interstitialAd = InterstitialAd(app, "").apply { loadAd() }
        // At useTime 4 neither screen uses up the loaded ad.
        AppSettings.instance.useTime = 4
        startResults("你")
        start(InputMethodActivity::class.java)
        assertTrue(ApplicationData.instance.interstitialAd!!.isAdLoaded)

        // At useTime 3 the result screen uses the ad; after a reload the codes screen uses it too,
        // so both screens go by the same count.
        AppSettings.instance.useTime = 3
        startResults("你")
        assertFalse(ApplicationData.instance.interstitialAd!!.isAdLoaded)
        ApplicationData.instance.interstitialAd!!.loadAd()
        start(InputMethodActivity::class.java)
        assertFalse(ApplicationData.instance.interstitialAd!!.isAdLoaded)
    }

    @Test
    fun leavingTheResultScreenClearsTheMatches() {
        startResults("你")
        // Closing the app after the result screen leaves the match list null, so the list does not
        // outlive the screen.
        closeApp()
        assertNull(AppSettings.instance.matchResultList)
    }
}
