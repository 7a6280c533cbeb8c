/*
 * Main screen with a slide-out menu and a banner container. Setup binds the menu views to
 * inherited fields, picks the first fragment from the launch intent, and calls checkPlayServices
 * and purchaseRemoveAds. The screen opens on the recording fragment and switches to settings only
 * when the intent carries settingPage under BundleMapper.fragmentIdKey. On destroy it releases the
 * banner, disconnects billing and destroys the shared interstitial ad.
 */
package evmetra.forgetthewordpen.activity.main

import android.view.KeyEvent
import android.view.View

import androidx.fragment.app.Fragment

import evmetra.forgetthewordpen.ApplicationData
import evmetra.forgetthewordpen.NumberConstants
import evmetra.forgetthewordpen.R
import evmetra.forgetthewordpen.data.bundle.BundleMapper
import evmetra.forgetthewordpen.settings.fragment.SettingsFragment
import evmetra.forgetthewordpen.speech.RecordingAudioFragment

class MainActivity : MainNetworkActivity() {

    override fun setUpViews() {
        setContentView(R.layout.main_layout)
        setStatusBarColor(R.color.status_bar)
        // initViews needs main_layout set first, because findViewById only finds views in the
        // current content view. It runs before the remaining steps, so the inherited fields are
        // assigned by then.
        initViews()
        setupListeners()
        replaceFragment()
        checkPlayServices()
        purchaseRemoveAds()
    }

    private fun initViews() {
        toolbar = findViewById(R.id.toolbar)
        toolbarTitle = findViewById(R.id.toolbar_title)
        drawerLayout = findViewById(R.id.drawer_layout)
        // The menu entries are looked up inside slide_menu_view, not across the whole window.
        val slideMenuView = findViewById<View>(R.id.slide_menu_view)
        recordingButton = slideMenuView.findViewById(R.id.recording_layout)
        favoriteButton = slideMenuView.findViewById(R.id.favorite_layout)
        chequeButton = slideMenuView.findViewById(R.id.cheque_layout)
        settingButton = slideMenuView.findViewById(R.id.setting_layout)
        recordingImageView = slideMenuView.findViewById(R.id.recording_icon)
        favoriteImageView = slideMenuView.findViewById(R.id.favorite_icon)
        chequeImageView = slideMenuView.findViewById(R.id.cheque_icon)
        settingImageView = slideMenuView.findViewById(R.id.setting_icon)
        menuRecordingText = slideMenuView.findViewById(R.id.menu_recording_title)
        menuChequeText = slideMenuView.findViewById(R.id.menu_cheque_title)
        menuFavoriteText = slideMenuView.findViewById(R.id.menu_favorite_title)
        menuSettingText = slideMenuView.findViewById(R.id.menu_setting_title)

        bannerContainer = findViewById(R.id.banner_container)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (adView != null) {
            adView?.removeAllViews()
            adView?.destroy()
            adView = null
        }
        if (billingHelper != null) {
            billingHelper!!.disconnect()
        }
        if (ApplicationData.instance.interstitialAd != null) {
            ApplicationData.instance.interstitialAd?.destroy()
            // ApplicationData outlives this activity, so the reference is cleared. Otherwise a
            // later screen would still see the destroyed ad object.
            ApplicationData.instance.interstitialAd = null
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes the activity and returns false without calling super, so the event is
            // reported as not handled.
            finish()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun createFragment(): Fragment {
        // getInt returns 0 for a missing key, so 0 means no tab was asked for. For example, a
        // value of 4 (settingPage) sets currentTab to 4, calls updateMenuSelection with only the
        // last flag true and returns SettingsFragment. A value of 2 or 3 still sets currentTab but
        // falls through to RecordingAudioFragment.
        if (intent.extras != null && intent.extras!!.getInt(BundleMapper.fragmentIdKey) != 0) {
            currentTab = intent.extras!!.getInt(BundleMapper.fragmentIdKey)
            if (currentTab == NumberConstants.settingPage) {
                updateMenuSelection(false, false, false, true)
                return SettingsFragment()
            }
        }
        return RecordingAudioFragment()
    }
}
