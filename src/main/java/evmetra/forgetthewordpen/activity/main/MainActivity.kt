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

    /**
     * Views are handed to the base class in initViews before listeners, the fragment and the
     * version and purchase checks run.
     */
    override fun setUpViews() {
        setContentView(R.layout.main_layout)
        setStatusBarColor(R.color.status_bar)
        initViews()
        setupListeners()
        replaceFragment()
        checkVersion()
        purchaseRemoveAds()
    }

    private fun initViews() {
        setPlaceholderLayout(findViewById(R.id.main_layout))
        setToolbar(findViewById(R.id.toolbar))
        setToolbarTitle(findViewById(R.id.toolbar_title))
        setDrawerLayout(findViewById(R.id.drawer_layout))
        val slideMenuView = findViewById<View>(R.id.slide_menu_view)
        setRecordingButton(slideMenuView.findViewById(R.id.recording_layout))
        setFavoriteButton(slideMenuView.findViewById(R.id.favorite_layout))
        setChequeButton(slideMenuView.findViewById(R.id.cheque_layout))
        setSettingButton(slideMenuView.findViewById(R.id.setting_layout))
        setRecordingImageView(slideMenuView.findViewById(R.id.recording_icon))
        setFavoriteImageView(slideMenuView.findViewById(R.id.favorite_icon))
        setChequeImageView(slideMenuView.findViewById(R.id.cheque_icon))
        setSettingImageView(slideMenuView.findViewById(R.id.setting_icon))
        setMenuRecordingText(slideMenuView.findViewById(R.id.menu_recording_title))
        setMenuChequeText(slideMenuView.findViewById(R.id.menu_cheque_title))
        setMenuFavoriteText(slideMenuView.findViewById(R.id.menu_favorite_title))
        setMenuSettingText(slideMenuView.findViewById(R.id.menu_setting_title))

        setBannerContainer(findViewById(R.id.banner_container))
    }

    /**
     * Releases the banner, the billing connection and the shared interstitial. The interstitial
     * lives in ApplicationData, so it is also set to null there and no later reader gets the
     * destroyed ad.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (getAdView() != null) {
            getAdView()?.removeAllViews()
            getAdView()?.destroy()
            setAdView(null)
        }
        if (getBillingHelper() != null) {
            getBillingHelper()!!.disconnect()
        }
        if (ApplicationData.instance.getInterstitialAd() != null) {
            ApplicationData.instance.getInterstitialAd()?.destroy()
            ApplicationData.instance.setInterstitialAd(null)
        }
    }

    /**
     * Back finishes the activity and returns false, so super.onKeyDown never sees the back key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun createFragment(): Fragment? {
        // getInt returns 0 for a missing key, so no extras, a missing id and 0 all show the
        // default fragment.
        if (intent.extras != null && intent.extras!!.getInt(BundleMapper.getFragmentIdKey()) != 0) {
            setCurrentTab(intent.extras!!.getInt(BundleMapper.getFragmentIdKey()))
            // Any other non-zero id still becomes the current tab but falls through to
            // RecordingAudioFragment.
            if (getCurrentTab() == NumberConstants.fourth) {
                // Only the fourth menu entry is marked as selected.
                updateMenuSelection(false, false, false, true)
                return SettingsFragment()
            }
        }
        return RecordingAudioFragment()
    }
}
