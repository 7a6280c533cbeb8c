/*
 * Concrete settings screen: it inflates the settings layout and looks up the button, title and
 * description views of six option rows. Once the activity is ready, it wires clicks, sets titles
 * and calls startPurchase. Descriptions are recomputed on every resume, and the billing presenter,
 * when set, is disconnected when the fragment is destroyed.
 */
package evmetra.forgetthewordpen.settings.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import evmetra.forgetthewordpen.R

class SettingsFragment : SponsorFragment() {
    /**
     * Both bind calls read lateinit fields assigned in bindViews, so bindViews must already have
     * run or they throw UninitializedPropertyAccessException.
     */
    override fun onActivityReady() {
        bindClickListeners()
        bindLabels()
        startPurchase()
    }

    override fun createLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        // Passing false returns the inflated view without adding it to container.
        return inflater.inflate(R.layout.setting_fragment_layout, container, false)
    }

    override fun bindViews() {
        // Every row reuses the same child ids, so each lookup is scoped to that row's container
        // first; searching baseLayout directly would return the first row's children. Only the
        // sponsor row has a progress bar.
        val sponsorView = baseLayout.findViewById<View>(R.id.sponsor_view)
        sponsorButton = sponsorView.findViewById(R.id.option_layout)
        sponsorTitle = sponsorView.findViewById(R.id.option_title)
        sponsorDescription = sponsorView.findViewById(R.id.option_description)
        sponsorProgressBar = sponsorView.findViewById(R.id.option_progress_bar)
        val recognizerModeView = baseLayout.findViewById<View>(R.id.recognizer_mode_view)
        recognizerModeButton = recognizerModeView.findViewById(R.id.option_layout)
        recognizerModeTitle = recognizerModeView.findViewById(R.id.option_title)
        recognizerModeDescription = recognizerModeView.findViewById(R.id.option_description)
        val checkVerifyView = baseLayout.findViewById<View>(R.id.check_verify_view)
        checkVerifyButton = checkVerifyView.findViewById(R.id.option_layout)
        checkVerifyTitle = checkVerifyView.findViewById(R.id.option_title)
        checkVerifyDescription = checkVerifyView.findViewById(R.id.option_description)
        val themeModeView = baseLayout.findViewById<View>(R.id.theme_mode_view)
        themeModeButton = themeModeView.findViewById(R.id.option_layout)
        themeModeTitle = themeModeView.findViewById(R.id.option_title)
        themeModeDescription = themeModeView.findViewById(R.id.option_description)
        val languageView = baseLayout.findViewById<View>(R.id.language_view)
        languageButton = languageView.findViewById(R.id.option_layout)
        languageTitle = languageView.findViewById(R.id.option_title)
        languageDescription = languageView.findViewById(R.id.option_description)
        val cantoneseView = baseLayout.findViewById<View>(R.id.cantonese_view)
        cantoneseButton = cantoneseView.findViewById(R.id.option_layout)
        cantoneseTitle = cantoneseView.findViewById(R.id.option_title)
        cantoneseDescription = cantoneseView.findViewById(R.id.option_description)
    }

    override fun onDestroy() {
        super.onDestroy()
        // presenter is declared nullable with a null default in the base class, so disconnect is
        // called only when one was assigned.
        if (presenter != null) {
            presenter!!.disconnect()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, including the return from a detail screen opened by a row click, so
        // changed settings show without rebuilding the view.
        refreshDescriptions()
    }
}
