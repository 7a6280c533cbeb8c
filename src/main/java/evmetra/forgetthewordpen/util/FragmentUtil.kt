package evmetra.forgetthewordpen.util

import androidx.appcompat.app.e_2
import androidx.fragment.app.Fragment

/**
 * Each method obtains one object from activity.e().a() and makes every further call on that same
 * object, in the order shown.
 */
class FragmentUtil {

    fun replaceFragment(activity: e_2, replaceViewId: Int, fragment: Fragment, tag: String) {
        val transaction = activity.e().a()
        transaction.a(replaceViewId, fragment, tag)
        transaction.d()
        transaction.a()
    }

    fun addFragmentToBackStack(
        activity: e_2,
        replaceViewId: Int,
        fragment: Fragment,
        tag: String,
        backStackName: String
    ) {
        val transaction = activity.e().a()
        transaction.b(replaceViewId, fragment, tag)
        // backStackName is passed on as given. Empty or repeated names are not checked here.
        transaction.a(backStackName)
        transaction.a()
    }

    companion object {

        val instance: FragmentUtil
            get() = FragmentUtilHolder.instance
    }

    private object FragmentUtilHolder {

        val instance = FragmentUtil()
    }
}
