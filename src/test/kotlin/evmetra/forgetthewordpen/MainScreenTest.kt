/*
 * Tests the app's start and the drawer navigation. The first test runs the splash under day and
 * then night qualifiers to see how DEFAULT theme is settled, then follows the splash to the main
 * screen. The second visits every drawer row and checks the fragment, the title, the drawer state,
 * the row highlight and the navigation bar colour. The third opens the main screen straight to
 * settings by fragment id.
 */
package evmetra.forgetthewordpen

import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import evmetra.forgetthewordpen.activity.main.MainActivity
import evmetra.forgetthewordpen.activity.splashScreen.SplashScreenActivity
import evmetra.forgetthewordpen.cheque.ui.ChequeFragment
import evmetra.forgetthewordpen.favorite.FavoriteFragment
import evmetra.forgetthewordpen.settings.fragment.SettingsFragment
import evmetra.forgetthewordpen.speech.RecordingAudioFragment
import evmetra.forgetthewordpen.util.AnalyticsLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Start and main navigation. */
class MainScreenTest : AppTest() {

    @Test
    fun startSettlesThemeAndOpensSpeechPage() {
        // resetApp leaves the theme at LIGHT, so DEFAULT is set here for the splash to settle.
        AppSettings.instance.themeMode = ThemeMode.DEFAULT
        start(SplashScreenActivity::class.java)
        assertEquals(ThemeMode.LIGHT, AppSettings.instance.themeMode)

        AppSettings.instance.themeMode = ThemeMode.DEFAULT
        // +night adds the night qualifier to the current ones for the rest of this test.
        RuntimeEnvironment.setQualifiers("+night")
        val splash = start(SplashScreenActivity::class.java)
        assertEquals(ThemeMode.DARK, AppSettings.instance.themeMode)

        // Follows the second splash, the one started under night mode.
        val main = follow(splash) as MainActivity
        assertTrue(fragmentOf(main) is RecordingAudioFragment)
        // Starting the app sets up the request queue and analytics.
        assertNotNull(ApplicationData.instance.requestQueue)
        assertNotNull(AnalyticsLogger.instance.firebaseAnalytics)
    }

    @Test
    fun drawerRowsOpenTheirScreens() {
        val main = startMain()
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        val rows = listOf(
            Triple(R.id.favorite_layout, FavoriteFragment::class.java, R.string.main_menu_favorite),
            Triple(R.id.cheque_layout, ChequeFragment::class.java, R.string.main_menu_cheque),
            Triple(R.id.setting_layout, SettingsFragment::class.java, R.string.main_menu_setting),
            Triple(R.id.recording_layout, RecordingAudioFragment::class.java, R.string.main_menu_recording))
        for ((row, fragment, title) in rows) {
            // The drawer is opened again each round because the previous click closed it.
            drawer.openDrawer(GravityCompat.START, false)
            main.findViewById<View>(row).performClick()
            // The drawer slides shut as frames are drawn.
            repeat(20) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                // computeScroll moves the drawer one step after each 50 ms of looper time; 20
                // rounds cover one second.
                drawer.computeScroll()
            }
            assertTrue(fragment.isInstance(fragmentOf(main)))
            assertEquals(main.getString(title), main.findViewById<TextView>(R.id.toolbar_title).text)
            assertFalse(drawer.isDrawerOpen(GravityCompat.START))
            for (other in rows) {
                // Only the clicked row has the selected background, and every other row keeps the
                // unselected one.
                val color = if (other.first == row) R.color.slide_selected_background else R.color.slide_unselected_background
                assertEquals(ContextCompat.getColor(main, color), (main.findViewById<View>(other.first).background as ColorDrawable).color)
            }
            // The cheque page has its own navigation bar colour, and every other page uses the
            // common one.
            val bar = if (row == R.id.cheque_layout) R.color.calculator_navigation_color else R.color.navigation_bar_color
            assertEquals(ContextCompat.getColor(main, bar), main.window.navigationBarColor)
        }
    }

    @Test
    fun fragmentIdFourOpensSettings() {
        // The settings page id opens settings directly, with its title shown in the toolbar.
        val main = startMain(NumberConstants.settingPage)
        assertTrue(fragmentOf(main) is SettingsFragment)
        assertEquals(main.getString(R.string.main_menu_setting), main.findViewById<TextView>(R.id.toolbar_title).text)
    }
}
