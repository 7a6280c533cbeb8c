/*
 * Shows text results through a TextResultFragment in the general layout, and clears the shared
 * match result list in AppSettings when the activity is destroyed.
 */
package evmetra.forgetthewordpen.activity.result

import evmetra.forgetthewordpen.AppSettings
import evmetra.forgetthewordpen.R
import evmetra.forgetthewordpen.base.BaseActivity
import evmetra.forgetthewordpen.favorite2.TextResultFragment
import androidx.fragment.app.Fragment

class TextResultActivity : BaseActivity() {

    /**
     * Back finishes without calling super, then plays the backward transition.
     */
    override fun onBackPressed() {
        finish()

        animateBackward()
    }

    override fun onDestroy() {
        super.onDestroy()
        AppSettings.instance.matchResultList = null
    }

    override fun setUpViews() {
        setContentView(R.layout.general_layout)
        setStatusBarColor(R.color.status_bar)
        setNavigationBarColor(R.color.navigation_bar_color)

        replaceFragment()
    }

    /**
     * Returns a new TextResultFragment on each call.
     */
    override fun createFragment(): Fragment {
        return TextResultFragment()
    }
}
