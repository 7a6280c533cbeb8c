/*
 * Turns a DEFAULT theme mode into DARK or LIGHT from the system night mode. It then opens
 * MainActivity once and finishes the next time it is started.
 */
package evmetra.forgetthewordpen.activity.splashScreen

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import evmetra.forgetthewordpen.AppSettings
import evmetra.forgetthewordpen.ThemeMode
import evmetra.forgetthewordpen.activity.main.MainActivity
import androidx.appcompat.app.AppCompatActivity

class SplashScreenActivity : AppCompatActivity() {

    private var isFirstLaunch = true

    override fun onCreate(savedInstanceState: Bundle?) {

        if (AppSettings.instance.themeMode == ThemeMode.DEFAULT) {
            // Only NIGHT_YES counts as dark; NIGHT_NO and an undefined night mode both resolve to
            // LIGHT.
            val systemDarkMode = when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_NO -> false
                Configuration.UI_MODE_NIGHT_YES -> true
                else -> false
            }

            if (systemDarkMode) {
                AppSettings.instance.themeMode = ThemeMode.DARK
            } else {
                AppSettings.instance.themeMode = ThemeMode.LIGHT
            }
        }

        // Runs after the theme mode is stored, so code reached from super.onCreate sees DARK or
        // LIGHT rather than DEFAULT.
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()

        // The first onStart launches MainActivity; any later onStart of this instance, such as on
        // return from it, finishes the splash.
        if (isFirstLaunch) {
            isFirstLaunch = false

            startActivity(Intent(this@SplashScreenActivity, MainActivity::class.java))
        } else {
            finish()
        }
    }
}
