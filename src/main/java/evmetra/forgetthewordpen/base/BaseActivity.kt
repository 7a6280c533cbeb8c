/*
 * Common base for the app's activities. It wraps the base context with the locale from
 * LanguageHelper and applies the saved theme mode before the activity is created. It also gives
 * subclasses helpers for system bar colours, slide transitions, restarting and hosting one
 * fragment. onCreate calls the subclass's setUpViews right after super.onCreate, so subclasses
 * build their views there. replaceFragment asks createFragment for a new fragment and keeps it in
 * currentFragment, which PermissionActivity reads when a permission result arrives.
 */
package evmetra.forgetthewordpen.base

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import evmetra.forgetthewordpen.AppSettings
import evmetra.forgetthewordpen.R
import evmetra.forgetthewordpen.ThemeMode
import evmetra.forgetthewordpen.util.FragmentUtil
import evmetra.forgetthewordpen.util.LanguageHelper
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

abstract class BaseActivity :AppCompatActivity(){

    /**
     * Set only by replaceFragment; stays null until the first call.
     */
    protected var currentFragment: Fragment?=null
    private var fragmentTag: String?=null

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LanguageHelper.instance.applyLocale(newBase))

    }
    protected fun setNavigationBarColor(colorId:Int){
        // Both bar setters do nothing below API 21, where these window colour properties are not
        // available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor= ContextCompat.getColor(this, colorId)
        }
    }
    protected fun setStatusBarColor(colorId:Int){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            // Add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            // Finally change the color
            window.statusBarColor = ContextCompat.getColor(this,colorId)
        }
    }
    fun animateForward() {
        overridePendingTransition(
            R.anim.slide_from_right,
            R.anim.slide_to_left
        )
    }

    fun animateBackward() {
        overridePendingTransition(
            R.anim.slide_from_left,
            R.anim.slide_to_right
        )
    }

    fun restartActivity() {
        // Reuses the intent that launched this activity; transitions are suppressed both before
        // and after finish, so neither the exit nor the relaunch animates.
        val intent=intent
        overridePendingTransition(0, 0)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        finish()
        overridePendingTransition(0, 0)
        startActivity(intent)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // Only DARK and LIGHT force a night mode; any other value leaves AppCompat's default
        // unchanged. This runs before super.onCreate so the setting is in effect while the
        // activity is created, and setDefaultNightMode applies to the whole process, not just this
        // activity.
        val defaultNightMode=when(AppSettings.instance.themeMode){
            ThemeMode.DARK->AppCompatDelegate.MODE_NIGHT_YES
            ThemeMode.LIGHT->AppCompatDelegate.MODE_NIGHT_NO
            else->null

        }
        defaultNightMode?.apply{AppCompatDelegate.setDefaultNightMode(this)}
        super.onCreate(savedInstanceState)
        setUpViews()
    }
    protected abstract fun setUpViews()

    protected abstract fun createFragment():Fragment
    protected fun replaceFragment(){
        currentFragment=createFragment()
        // The fragment's simple class name becomes its tag, e.g. a RecordingAudioFragment is
        // tagged "RecordingAudioFragment".
        fragmentTag=currentFragment!!::class.java.simpleName

        FragmentUtil.instance.replaceFragment(this,R.id.fragment_container,currentFragment!!,fragmentTag)
    }


    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

}
