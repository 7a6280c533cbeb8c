/*
 * Checks what MainActivity shows once start-up has run: the Play-services prompt and what follows
 * cancelling it, the update prompt from the backend's version answer, the rate prompt, and whether
 * the banner container gets a promotion or an ad. Each test sets AppSettings or the backend
 * answer, starts the activity, presses a dialog button and calls idle, then reads the newest
 * dialog message, the banner's children, ApplicationData or the next started intent.
 * startAndSettle is the shared wait: it returns once the banner has a child or a dialog other than
 * the Play-services prompt is up.
 */
package evmetra.forgetthewordpen

import android.app.AlertDialog
import android.content.Intent
import android.widget.RelativeLayout
import com.android.volley.toolbox.NetworkImageView
import com.facebook.ads.AdView
import evmetra.forgetthewordpen.activity.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The start-up checks after billing and the version check have answered. */
class StartupChecksTest : AppTest() {

    private fun banner(main: MainActivity) = main.findViewById<RelativeLayout>(R.id.banner_container)

    private fun startAndSettle(): MainActivity {
        val main = startMain()
        // The Play-services prompt is left out because it is up straight after startMain (see the
        // first test), so it would end the wait before the version check or the ads had answered.
        waitFor { banner(main).childCount > 0 || (latestMessage() != null && latestMessage() != main.getString(R.string.install_google_play_service)) }
        return main
    }

    @Test
    fun playServicesDialogCancelLeadsToInstallerCheck() {
        val main = startMain()
        assertEquals(main.getString(R.string.install_google_play_service), latestMessage())
        latestDialog()!!.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(main.getString(R.string.dialog_error_verify_installer_description), latestMessage())
    }

    @Test
    fun installerCheckOffShowsNoDialog() {
        AppSettings.instance.isCheckGoogleService = false
        startMain()
        // A dialog is still up with the check off; after its negative button nothing further is
        // asked.
        latestDialog()!!.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertNull(latestMessage())
    }

    @Test
    fun forcedUpdateClosesTheApp() {
        backend(latest = 95, minimum = 92)
        val main = startAndSettle()
        assertEquals(main.getString(R.string.android_app_update_description), latestMessage())
        // A forced update leaves the banner empty, while the optional update below still gets an
        // ad.
        assertEquals(0, banner(main).childCount)
        latestDialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(main.isFinishing)
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).nextStartedActivity.action)
    }

    @Test
    fun optionalUpdateKeepsAds() {
        backend(latest = 92)
        val main = startAndSettle()
        // startAndSettle may return on the update dialog alone, so the ad needs its own wait.
        waitFor { banner(main).childCount > 0 }
        assertEquals(main.getString(R.string.android_app_update_description), latestMessage())
        assertTrue(latestDialog()!!.isShowing)
    }

    @Test
    fun ratePromptAfterFiveUsesUntilAnswered() {
        backend()
        AppSettings.instance.useTime = 5
        val main = startAndSettle()
        assertEquals(main.getString(R.string.main_rate_description), latestMessage())
        latestDialog()!!.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(AppSettings.instance.isRate)

        // A second start after the answer does not ask again: once ads are in, the newest message
        // is the Play-services prompt.
        val again = startMain()
        waitFor { banner(again).childCount > 0 }
        assertEquals(main.getString(R.string.install_google_play_service), latestMessage())
    }

    @Test
    fun promotionReplacesAds() {
        backend(image = "http://localhost:8765/promotion.png", url = "https://example.org/promotion")
        val main = startAndSettle()
        val promotion = banner(main).getChildAt(0) as NetworkImageView
        assertEquals(1, banner(main).childCount)
        // The promotion takes the banner's only slot, and no interstitial ad is made.
        assertNull(ApplicationData.instance.interstitialAd)
        promotion.performClick()
        assertEquals("https://example.org/promotion", shadowOf(main).nextStartedActivity.dataString)
    }

    @Test
    fun adsShowWithoutBackend() {
        val main = startAndSettle()
        val ad = banner(main).getChildAt(0) as AdView
        // AdView.loadAd adds one label child, so one child shows the banner was loaded, not only
        // added.
        assertEquals(1, ad.childCount)
        assertTrue(ApplicationData.instance.interstitialAd!!.isAdLoaded)
        assertFalse(ApplicationData.instance.purchaseModel!!.detailItemList!![0].isPurchase)
    }
}
