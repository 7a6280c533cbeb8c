/*
 * Shows InputMethodFragment inside the general layout with the app's status and navigation bar
 * colours. Back finishes the activity and then calls animateBackward, instead of the default back
 * handling.
 */
package evmetra.forgetthewordpen.activity.inputMethod

import evmetra.forgetthewordpen.R
import evmetra.forgetthewordpen.base.BaseActivity
import evmetra.forgetthewordpen.ui.inputmethod.InputMethodFragment

import androidx.fragment.app.Fragment

class InputMethodActivity : BaseActivity() {

    override fun setUpViews() {
        setContentView(R.layout.general_layout)
        setStatusBarColor(R.color.status_bar)
        setNavigationBarColor(R.color.navigation_bar_color)
        replaceFragment()
    }

    override fun createFragment(): Fragment {
        return InputMethodFragment()
    }

    override fun onBackPressed() {
        finish()
        animateBackward()
    }
}
