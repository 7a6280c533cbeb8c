/*
 * Drives the main screen's slide-out menu, where four entries (recording, favorite, cheque,
 * setting) each open their own fragment. One method restyles all four entries from a set of
 * selection flags, and also sets the toolbar title and navigation bar color. setupListeners marks
 * recording as selected and wires the four click handlers. It then builds the drawer toggle, syncs
 * it, tints its arrow and registers it on the drawer layout.
 */
package evmetra.forgetthewordpen.activity.main

import android.graphics.drawable.Drawable
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import evmetra.forgetthewordpen.R
import evmetra.forgetthewordpen.cheque.ui.ChequeFragment
import evmetra.forgetthewordpen.favorite.FavoriteFragment
import evmetra.forgetthewordpen.speech.RecordingAudioFragment
import evmetra.forgetthewordpen.settings.fragment.SettingsFragment
import evmetra.forgetthewordpen.util.AnalyticsLogger
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.content.ContextCompat.getColor
import androidx.core.content.ContextCompat.getDrawable

abstract class MainSlideMenuActivity : MainPurchaseActivity() {

    /**
     * Applies the on or off look to one menu entry: selected gets the on drawable and selected
     * colors, unselected gets the off drawable and unselected colors. Each view is reached through
     * a safe call, so a null view is skipped while the others still change.
     */
    private fun setSlideItemState(
        isSelect: Boolean,
        menu: LinearLayout?,
        menuText: TextView?,
        menuImageView: ImageView?,
        offDrawable: Drawable?,
        onDrawable: Drawable?
    ) {
        if (isSelect) {
            menuImageView?.setImageDrawable(onDrawable)
            menu?.setBackgroundColor(getColor(this, R.color.slide_selected_background))
            menuText?.setTextColor(getColor(this, R.color.slide_selected_text))
        } else {
            menuImageView?.setImageDrawable(offDrawable)
            menu?.setBackgroundColor(getColor(this, R.color.slide_unselected_background))
            menuText?.setTextColor(getColor(this, R.color.slide_unselected_text))
        }
    }

    protected fun setupListeners() {

        // Shows recording as the selected entry before any click, which also sets the recording
        // title and navigation bar color.
        updateMenuSelection(true, false, false, false)

        // Each click logs under the shared clickMenu event, then hands a new fragment instance to
        // showFragment, so no fragment is reused between clicks.
        recordingButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AnalyticsLogger.instance.logEvent(AnalyticsLogger.clickMenu, AnalyticsLogger.clickRecordingMenu)

                val recordingAudioFragment = RecordingAudioFragment()
                showFragment(recordingAudioFragment)
            }
        })

        favoriteButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AnalyticsLogger.instance.logEvent(AnalyticsLogger.clickMenu, AnalyticsLogger.clickFavoriteMenu)

                val favoriteFragment = FavoriteFragment()
                showFragment(favoriteFragment)
            }
        })

        chequeButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AnalyticsLogger.instance.logEvent(AnalyticsLogger.clickMenu, AnalyticsLogger.clickChequeMenu)

                val chequeFragment = ChequeFragment()
                showFragment(chequeFragment)
            }
        })

        settingButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AnalyticsLogger.instance.logEvent(AnalyticsLogger.clickMenu, AnalyticsLogger.clickSettingMenu)

                val settingsFragment = SettingsFragment()
                showFragment(settingsFragment)
            }
        })

        drawerToggle = object : ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.main_menu, R.string.main_menu) {
            override fun onDrawerStateChanged(newState: Int) {
                // Hide the soft keyboard while the drawer is in use
                try {
                    val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    // When nothing has focus, currentFocus!! throws and the empty catch lets the
                    // drawer state change go on without hiding anything.
                    imm.hideSoftInputFromWindow(this@MainSlideMenuActivity.currentFocus!!.windowToken, 0)
                } catch (e: Exception) {
                }
            }
        }

        // syncState matches the toggle's icon to the drawer's current open or closed state; the
        // listener added below keeps it in step after that.
        drawerToggle?.syncState()
        drawerToggle?.drawerArrowDrawable?.color = getColor(this, R.color.hamburger_color)
        // drawerToggle was assigned just above, so the !! holds here; if drawerLayout is null, the
        // toggle is never registered and onDrawerStateChanged never fires.
        drawerLayout?.addDrawerListener(drawerToggle!!)

    }

    /**
     * Restyles all four entries on every call, so any entry not flagged is turned off. Title and
     * navigation bar change only for flagged entries; with several flags true, the last one
     * checked wins (setting, then cheque, then favorite, then recording), and with none true both
     * stay as they were. Example: (false, false, true, false) gives the calculator navigation
     * color and the cheque title, with the other three entries off.
     */
    protected override fun updateMenuSelection(
        recordingSelected: Boolean,
        favoriteSelected: Boolean,
        chequeSelected: Boolean,
        settingSelected: Boolean
    ) {
        if (recordingSelected) {
            setNavigationBarColor(R.color.navigation_bar_color)
            toolbarTitle.text = resources.getString(R.string.main_menu_recording)
        }
        setSlideItemState(
            recordingSelected,
            recordingButton,
            menuRecordingText,
            recordingImageView,
            getDrawable(this, R.drawable.main_menu_recording_off),
            getDrawable(this, R.drawable.main_menu_recording_on)
        )

        if (favoriteSelected) {
            setNavigationBarColor(R.color.navigation_bar_color)
            toolbarTitle.text = resources.getString(R.string.main_menu_favorite)
        }
        setSlideItemState(
            favoriteSelected,
            favoriteButton,
            menuFavoriteText,
            favoriteImageView,
            getDrawable(this, R.drawable.main_menu_favorite_off),
            getDrawable(this, R.drawable.main_menu_favorite_on)
        )

        if (chequeSelected) {
            // Cheque is the only entry with its own navigation bar color; the other three share
            // navigation_bar_color.
            setNavigationBarColor(R.color.calculator_navigation_color)
            toolbarTitle.text = resources.getString(R.string.main_menu_cheque)
        }
        setSlideItemState(
            chequeSelected,
            chequeButton,
            menuChequeText,
            chequeImageView,
            getDrawable(this, R.drawable.main_menu_cheque_off),
            getDrawable(this, R.drawable.main_menu_cheque_on)
        )

        if (settingSelected) {
            setNavigationBarColor(R.color.navigation_bar_color)
            toolbarTitle.text = resources.getString(R.string.main_menu_setting)
        }
        setSlideItemState(
            settingSelected,
            settingButton,
            menuSettingText,
            settingImageView,
            getDrawable(this, R.drawable.main_menu_setting_off),
            getDrawable(this, R.drawable.main_menu_setting_on)
        )

    }
}
