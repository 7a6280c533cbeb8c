/*
 * Runs the whole app once without a screen. It starts a local backend server from the stub
 * settings, builds the splash activity, and then builds the activity the splash launched from the
 * recorded intent. It runs the main looper while real time passes so that answers from background
 * threads arrive. It then takes screenshots and prints the visible text of the screen, the opened
 * drawer and any dialogs still showing. The server is stopped at the end whatever happens.
 */
package evmetra.forgetthewordpen.start

import android.app.Activity
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.wefika.horizontalpicker.HorizontalPicker
import evmetra.forgetthewordpen.R
import evmetra.forgetthewordpen.activity.splashScreen.SplashScreenActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream
import java.nio.file.Paths

/**
 * The start command (see README): starts the backend stand-in, launches SplashScreenActivity in
 * Robolectric, follows it to the main screen, saves a screenshot to target/main-screen.png and
 * prints the screen's visible text. Not a test: surefire runs it only when named with -Dtest.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        // The paths below take user.dir to be the app module, so its parent is the project root
        // that holds stubs/ and app/.
        val root = File(System.getProperty("user.dir")).parentFile
        // Port 8765 must match the port in backend_url, or the app's requests miss this server.
        val server = BackendServer.start(
            Paths.get(root.path, "stubs/backend/backend.properties"), 8765,
            Paths.get(root.path, "app/target/backend-reports.log"))
        try {
            // setup() takes the splash through create, start and resume; the activity it launches
            // is only recorded, not run.
            val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
            // Robolectric keeps the intents of started activities instead of running them; this
            // takes the one the splash sent.
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            // Building from the recorded intent gives the main activity the same class and extras
            // that a real launch would.
            val main = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next)
                .setup().get()
            // Let billing, the version check and the dialogs settle.
            repeat(30) {
                // Thirty rounds of idling, each followed by a 100 ms sleep, give about three
                // seconds for work on other threads to post back to the main looper.
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(100)
            }
            val screen = main.window.decorView
            println("Started ${splash.javaClass.simpleName} -> ${main.javaClass.simpleName}")
            screenshot(main, File(root, "app/target/main-screen.png"))
            println("Visible text:")
            printText(screen)
            // Passing false opens the drawer at once without animation, so one idle is enough to
            // lay it out before the next screenshot.
            main.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START, false)
            shadowOf(Looper.getMainLooper()).idle()
            screenshot(main, File(root, "app/target/main-screen-drawer.png"))
            println("Drawer:")
            printText(main.findViewById(R.id.slide_menu_view))
            // getShownDialogs also returns dialogs that were already dismissed, hence the
            // isShowing filter.
            ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach {
                println("Dialog:")
                printText(it.window!!.decorView)
            }
        } finally {
            // stop(0) closes the server without waiting, which frees the port for the next run.
            server.stop(0)
        }
    }

    private fun screenshot(activity: Activity, png: File) {
        val screen = activity.window.decorView
        // The bitmap takes the decor view's laid-out size, which must be greater than zero by this
        // point.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        // PixelCopy renders through the hardware renderer, as a device draws the window.
        PixelCopy.request(activity.window, bitmap, {}, Handler(Looper.getMainLooper()))
        // Idling runs the copy's completion on the main looper before the bitmap is written.
        shadowOf(Looper.getMainLooper()).idle()
        // PNG is lossless, so the quality of 100 has no effect; use closes the stream.
        FileOutputStream(png).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $png")
    }

    private fun printText(view: View) {
        // isShown is false when the view or any of its ancestors is hidden, so whole hidden
        // branches are skipped.
        if (!view.isShown) {
            return
        }
        if (view is HorizontalPicker) {
            // Prints all of a picker's values together with the one at selectedItem.
            println("  [" + view.values.joinToString(" | ") + "] picked: " + view.values[view.selectedItem])
        }
        // Text views with blank text are left out so that empty labels do not pad the output.
        if (view is TextView && view.text.isNotBlank()) {
            println("  " + view.text)
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                printText(view.getChildAt(i))
            }
        }
    }
}
