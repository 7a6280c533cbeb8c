package evmetra.forgetthewordpen.util

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * Each method begins one transaction on the activity's fragment manager and makes every further call
 * on that same transaction, in the order shown.
 */
class FragmentUtil {

    fun replaceFragment(activity: AppCompatActivity, replaceViewId: Int, fragment: Fragment, tag: String?) {
        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.add(replaceViewId, fragment, tag)
        transaction.disallowAddToBackStack()
        transaction.commit()
    }

    fun addFragmentToBackStack(
        activity: AppCompatActivity,
        replaceViewId: Int,
        fragment: Fragment,
        tag: String?,
        backStackName: String?
    ) {
        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.replace(replaceViewId, fragment, tag)
        // backStackName is passed on as given. Empty or repeated names are not checked here.
        transaction.addToBackStack(backStackName)
        transaction.commit()
    }

    companion object {

        val instance: FragmentUtil
            get() = FragmentUtilHolder.instance
    }

    private object FragmentUtilHolder {

        val instance = FragmentUtil()
    }
}
