/*
 * Holds the main screen's shared state and the fragment switching behind the drawer menu.
 * Subclasses bind the views and supply fetchCheckVersion and updateMenuSelection. showFragment
 * pushes a fragment onto the back stack, resets the titles and marks the matching menu entry. The
 * billing, ad and version fields are written by the purchase and network layers and read by
 * runStartupChecks.
 */
package evmetra.forgetthewordpen.activity.main

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import evmetra.forgetthewordpen.NumberConstants
import evmetra.forgetthewordpen.R
import evmetra.forgetthewordpen.base.PermissionActivity
import evmetra.forgetthewordpen.model.CheckVersionModel
import evmetra.forgetthewordpen.billing.BillingManager
import evmetra.forgetthewordpen.cheque.ui.ChequeFragment
import evmetra.forgetthewordpen.favorite.FavoriteFragment
import evmetra.forgetthewordpen.settings.fragment.SettingsFragment
import evmetra.forgetthewordpen.speech.RecordingAudioFragment
import evmetra.forgetthewordpen.util.FragmentUtil
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.facebook.ads.AdView

abstract class MainScaffoldActivity : PermissionActivity() {

    /**
     * Stays null until purchaseRemoveAds creates a BillingManager.
     */
    protected var billingHelper: BillingManager? = null

    protected lateinit var toolbarTitle: TextView

    protected lateinit var recordingButton: LinearLayout

    protected lateinit var favoriteButton: LinearLayout

    protected lateinit var chequeButton: LinearLayout

    protected lateinit var settingButton: LinearLayout

    protected lateinit var recordingImageView: ImageView

    protected lateinit var favoriteImageView: ImageView

    protected lateinit var chequeImageView: ImageView

    protected lateinit var settingImageView: ImageView

    protected lateinit var menuRecordingText: TextView

    protected lateinit var menuFavoriteText: TextView

    protected lateinit var menuChequeText: TextView

    protected lateinit var menuSettingText: TextView

    /**
     * Parent view for the ad banner or promotion image added during the startup checks.
     */
    protected lateinit var bannerContainer: RelativeLayout

    /**
     * Stays null until addBannerAd runs.
     */
    protected var adView: AdView? = null
    /**
     * Stays null until a version reply is parsed, and while null runStartupChecks shows no update
     * dialog and no promotion.
     */
    protected var checkVersion: CheckVersionModel? = null
    /**
     * Starts at 0 and becomes one of the NumberConstants page values once showFragment handles one
     * of the four known fragment types.
     */
    protected var currentTab = 0

    /**
     * Both flags start false and are set from billing results; ads show only when purchased is
     * true and adsRemoved is false.
     */
    protected var adsRemoved = false
    protected var purchased = false

    protected var toolbar: Toolbar? = null

    protected var drawerLayout: DrawerLayout? = null

    protected var drawerToggle: ActionBarDrawerToggle? = null

    fun showFragment(fragment: Fragment) {

        currentFragment = fragment

        // The fragment's simple class name serves as its back-stack tag.
        FragmentUtil.instance.addFragmentToBackStack(this,
                                                     R.id.fragment_container,
                                                     fragment,
                                                     fragment.javaClass.simpleName,
                                                     null)

        // The title and all four menu labels are reset on every call, so no text left by a
        // previous screen remains.
        toolbarTitle.text = resources.getString(R.string.app_name)

        menuRecordingText.text = resources.getString(R.string.main_menu_recording)
        menuFavoriteText.text = resources.getString(R.string.main_menu_favorite)
        menuChequeText.text = resources.getString(R.string.main_menu_cheque)
        menuSettingText.text = resources.getString(R.string.main_menu_setting)

        // A fragment of none of the four types is still added, but currentTab and the menu
        // selection stay as they were.
        if (fragment is RecordingAudioFragment) {
            currentTab = NumberConstants.recordingPage
            updateMenuSelection(true,
                                false,
                                false,
                                false)

        } else if (fragment is FavoriteFragment) {
            currentTab = NumberConstants.favoritePage
            updateMenuSelection(false,
                                true,
                                false,
                                false)

        } else if (fragment is ChequeFragment) {
            currentTab = NumberConstants.chequePage
            updateMenuSelection(false,
                                false,
                                true,
                                false)

        } else if (fragment is SettingsFragment) {
            currentTab = NumberConstants.settingPage
            updateMenuSelection(false,
                                false,
                                false,
                                true)
        }

        // drawerLayout must be assigned before any call to showFragment, or the !! throws.
        drawerLayout!!.closeDrawers()
    }

    protected abstract fun fetchCheckVersion()
    /**
     * Each call from showFragment passes exactly one true flag, for the tab being shown.
     */
    protected abstract fun updateMenuSelection(recordingSelected: Boolean,
                                               favoriteSelected: Boolean,
                                               chequeSelected: Boolean,
                                               settingSelected: Boolean)

}
