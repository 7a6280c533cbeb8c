/*
 * A base class for the app's Robolectric tests. resetApp puts the shared settings and app data
 * back to fixed values before each test. The helpers start activities through controllers that are
 * remembered, can stand up a local backend, and run the paused main looper; closeApp tears all of
 * this down, newest first, after each test. The remaining helpers are small lookups for fragments,
 * list rows, the clipboard and dialogs that subclasses assert on.
 */
package evmetra.forgetthewordpen

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.sun.net.httpserver.HttpServer
import evmetra.forgetthewordpen.activity.main.MainActivity
import evmetra.forgetthewordpen.data.bundle.BundleMapper
import evmetra.forgetthewordpen.ui.dialog.MessageDialogFragment
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.nio.file.Files

/**
 * Runs the app on Robolectric as the launcher does. App-wide singletons outlive a test, so each
 * test starts from the app's defaults, and its activities and backend stand-in are closed after.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * Every activity start is added here so that closeApp can take each one down, newest first.
     */
    private val controllers = mutableListOf<ActivityController<out Activity>>()
    /**
     * Stays null in tests that never call backend, so closeApp then has no server to stop.
     */
    private var server: HttpServer? = null
    /**
     * Set only by backend, so reading it in a test that never started the server throws.
     */
    protected lateinit var reports: File

    protected val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun resetApp() {
        // The theme is reset to LIGHT rather than DEFAULT, so a test that needs the splash to
        // settle the theme must set DEFAULT itself. useTime starts at 0, so one keyboard launch is
        // expected to leave it at exactly 1.
        AppSettings.instance.apply {
            isRate = false
            useTime = 0
            isCheckGoogleService = true
            recordingSpeechView = RecognizerMode.RECOGNIZER
            cantoneseMode = CantoneseModuleVersion.ORIGINAL
            themeMode = ThemeMode.LIGHT
            lastPickerLanguage = 0
            selectedLanguage = ""
            matchResultList = null
            inputMethodText = null
        }
        ApplicationData.instance.interstitialAd = null
        ApplicationData.instance.purchaseModel = null
        BillingClient.clearPurchases()
    }

    @After
    fun closeApp() {
        // The app shows every dialog through one shared fragment; it must leave with its activity.
        if (MessageDialogFragment.instance.isAdded) MessageDialogFragment.instance.dismissAllowingStateLoss()
        // Activities that the app already finished and destroyed are skipped; the rest go through
        // pause, stop and destroy, in that order.
        controllers.reversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        // Idling lets work posted during teardown run before the server goes away.
        idle()
        server?.stop(0)
    }

    /** Starts the backend stand-in on the app's backend_url port with these settings. */
    protected fun backend(latest: Int = 91, minimum: Int = 91, image: String = "", url: String = "") {
        // Each call writes a fresh properties file, and the promotion size is always 320 by 50.
        val settings = Files.createTempFile("backend", ".properties")
        Files.writeString(settings, "latestVersion=$latest\nminimumVersion=$minimum\npromotionImage=$image\n" +
                "promotionUrl=$url\npromotionWidth=320\npromotionHeight=50\n")
        reports = Files.createTempFile("reports", ".log").toFile()
        server = BackendServer.start(settings, 8765, reports.toPath())
    }

    protected fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T {
        // setup() runs the activity through creation to resume and makes it visible; the idle that
        // follows runs whatever those steps posted.
        val controller = Robolectric.buildActivity(type, intent).setup()
        controllers.add(controller)
        idle()
        return controller.get()
    }

    /**
     * The fragment id travels in the extras that BundleMapper builds, as it would on a real launch
     * of the main screen.
     */
    protected fun startMain(fragmentId: Int = 0): MainActivity =
        start(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtras(BundleMapper.instance.createFragmentIdBundle(fragmentId)))

    /** Starts the activity that the given one asked for last. */
    protected fun follow(from: Activity): Activity {
        // The recorded intent names the class in its component, and the same intent is passed on
        // so that its extras reach the new activity; a missing component makes the !! throw.
        val intent = shadowOf(from).nextStartedActivity
        return start(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the main looper run until the condition holds (network answers come from other threads). */
    protected fun waitFor(condition: () -> Boolean) {
        // The condition is checked before each round, so one that already holds returns at once.
        // Otherwise each round idles the looper and sleeps 20 ms until the 10-second deadline,
        // where check throws IllegalStateException.
        val end = System.currentTimeMillis() + 10000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            idle()
            Thread.sleep(20)
        }
    }

    /**
     * Null when nothing sits in fragment_container.
     */
    protected fun fragmentOf(activity: FragmentActivity) = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)

    /** The rows a list shows on screen. */
    protected fun rows(activity: Activity, list: Int): List<View> {
        val recycler = activity.findViewById<RecyclerView>(list)
        // Only the child views attached to the RecyclerView count, so rows scrolled off the screen
        // or not yet laid out are left out.
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    /**
     * Drawables loaded from the same resource share one constant state, so equal states mean that
     * the button shows favorite_on.
     */
    protected fun starOn(row: View) = row.findViewById<ImageView>(R.id.favorite_button).drawable.constantState ==
            row.context.getDrawable(R.drawable.favorite_on)!!.constantState

    /**
     * Throws if nothing was copied, and reads only the text of the first clip item.
     */
    protected fun copiedText() = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text

    /**
     * The result may be a dialog that has since been dismissed.
     */
    protected fun latestDialog(): AlertDialog? = ShadowAlertDialog.getLatestAlertDialog()

    /**
     * Null unless that dialog is still showing.
     */
    protected fun latestMessage(): String? = latestDialog()?.takeIf { it.isShowing }?.let { shadowOf(it).message?.toString() }
}
