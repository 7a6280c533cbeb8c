/*
 * Adds dialog handling on top of BaseActivity for showing a MessageDialogFragment, mainly one that
 * sends the user to the app's store page. Both public entry points pass straight through to the
 * private showDialog. It first removes any fragment registered under the MessageDialogFragment
 * class name, then configures and shows a new one under that same tag. The last dialog shown is
 * kept in updateDialog.
 */
package evmetra.forgetthewordpen.base

import evmetra.forgetthewordpen.R
import evmetra.forgetthewordpen.ui.dialog.MessageDialogFragment
import evmetra.forgetthewordpen.util.StoreHelper

abstract class AppUpdateActivity:BaseActivity(){

    private var updateDialog:MessageDialogFragment?=null
    private fun showDialog(
        title: String?, message: String?,
        layoutResId: Int, listener: MessageDialogFragment.DialogActionListener?,
        positiveText: String?, negativeText: String?, neutralText: String?,
        cancelable: Boolean, finishOnDismiss: Boolean){
        // Any exception thrown while removing or showing is printed and swallowed, so the caller
        // gets no signal that the dialog did not appear.
        try {
            var fragment = supportFragmentManager
                .findFragmentByTag(MessageDialogFragment::class.java.simpleName)
            fragment?.apply {
                supportFragmentManager.beginTransaction().remove(this).commit()
            }
            // The configured dialog is kept in updateDialog and shown under the class-name tag
            // that the lookup above searches for, so the next call finds and removes it.
            updateDialog = MessageDialogFragment.instance
                    .configure(
                        title, message, layoutResId, listener
                        , positiveText, negativeText, neutralText, cancelable, finishOnDismiss
                    )
            updateDialog!!.show(supportFragmentManager,MessageDialogFragment::class.java.simpleName)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }
    fun showUpdateDialog(
        title: String?, message: String?,
        layoutResId: Int, listener: MessageDialogFragment.DialogActionListener?,
        positiveText: String?, negativeText: String?, neutralText: String?,
        cancelable: Boolean, finishOnDismiss: Boolean){
        showDialog(title,message,layoutResId,listener,positiveText,negativeText,
                    neutralText,cancelable,finishOnDismiss)
    }
    fun showUpdateAvailableDialog(cancelable: Boolean) {
        // Update prompt: no title, layout id 0, only a positive button, and finishOnDismiss set to
        // true; only the positive action does anything, asking StoreHelper to open the store entry
        // for this package name.
        showDialog(null,
                resources.getString(R.string.android_app_update_description),
                0,
                object : MessageDialogFragment.DialogActionListener {
                    override fun onNeutral() {

                    }

                    override fun onNegative() {
                    }

                    override fun onPositive() {
                        StoreHelper.instance.rateApp(
                            this@AppUpdateActivity,
                            "evmetra.forgetthewordpen"
                        )
                    }
                },
                resources.getString(R.string.android_app_update_button_text), null, null,
                cancelable,
                true)
    }
}
