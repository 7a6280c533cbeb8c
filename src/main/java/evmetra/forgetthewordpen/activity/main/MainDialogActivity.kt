/*
 * Builds the main screen's message dialogs through showUpdateDialog, each with a listener for its
 * buttons, and stores lasting choices in AppSettings. checkPlayServices and verifyInstaller form a
 * chain: when Play Services are missing, the installer check waits until the user presses cancel;
 * otherwise it runs at once. showRatePrompt is called from runStartupChecks and ties the user's
 * rating answer to the shared interstitial ad.
 */
package evmetra.forgetthewordpen.activity.main

import evmetra.forgetthewordpen.AppSettings
import evmetra.forgetthewordpen.ApplicationData
import evmetra.forgetthewordpen.R
import evmetra.forgetthewordpen.ui.dialog.MessageDialogFragment
import evmetra.forgetthewordpen.util.AnalyticsLogger
import evmetra.forgetthewordpen.util.DeviceCheck
import evmetra.forgetthewordpen.util.StoreHelper

abstract class MainDialogActivity : MainScaffoldActivity() {

    // Check Google Services
    protected fun checkPlayServices() {
        // When Play Services are reported missing, the install button passes the search app's
        // package name to StoreHelper.rateApp. Only the cancel button continues to
        // verifyInstaller.
        if (!StoreHelper.instance.isPlayServicesAvailable(this)) {
            val dialogTitle = resources.getString(R.string.dialog_fail_title)
            showUpdateDialog(dialogTitle,
                             resources.getString(R.string.install_google_play_service),
                             0,
                             object : MessageDialogFragment.DialogActionListener {
                                 override fun onPositive() {
                                     StoreHelper.instance.rateApp(this@MainDialogActivity,
                                                                  "com.google.android.googlequicksearchbox")
                                 }

                                 override fun onNegative() {
                                     verifyInstaller()
                                 }

                                 override fun onNeutral() {
                                 }
                             },
                             resources.getString(R.string.install_text),
                             resources.getString(R.string.cancel_text),
                             null,
                             false,
                             false)
        } else {
            verifyInstaller()
        }
    }

    // Check that the app was installed from the Play Store
    protected fun verifyInstaller() {
        // All three conditions must hold for the dialog to appear: a non-debug build,
        // isCheckGoogleService turned on, and StoreHelper reporting the app was not installed from
        // the Play Store.
        if (!DeviceCheck.isDebugBuild()
                && AppSettings.instance.isCheckGoogleService
                && !StoreHelper.instance.isInstalledFromPlayStore(this)) {
            val dialogTitle = resources.getString(R.string.dialog_error_verify_installer_title)
            showUpdateDialog(dialogTitle,
                             resources.getString(R.string.dialog_error_verify_installer_description),
                             0,
                             object : MessageDialogFragment.DialogActionListener {
                                 // The install button passes the app's own package name to
                                 // rateApp, and the cancel button runs no code.
                                 override fun onPositive() {
                                     StoreHelper.instance.rateApp(this@MainDialogActivity,
                                                                  "evmetra.forgetthewordpen")
                                 }

                                 override fun onNegative() {

                                 }

                                 override fun onNeutral() {
                                 }
                             },
                             resources.getString(R.string.install_text),
                             resources.getString(R.string.cancel_text),
                             null,
                             false,
                             false)
        }
    }

    protected fun showRatePrompt() {
        // Building and showing the dialog sits inside a try block, so any exception is recorded by
        // AnalyticsLogger and printed instead of reaching the caller, runStartupChecks.
        try {
            val dialogTitle = resources.getString(R.string.main_rate_title)
            showUpdateDialog(dialogTitle,
                             resources.getString(R.string.main_rate_description),
                             0,
                             object : MessageDialogFragment.DialogActionListener {
                                 override fun onPositive() {
                                     // Both buttons set isRate to true, and runStartupChecks only
                                     // prompts while isRate is false, so the prompt never returns
                                     // after either answer.
                                     AppSettings.instance.isRate = true

                                     StoreHelper.instance.rateApp(this@MainDialogActivity,
                                                                  "evmetra.forgetthewordpen")
                                 }

                                 override fun onNegative() {

                                     AppSettings.instance.isRate = true

                                     // show interstitial ads if available
                                     val ad = ApplicationData.instance.interstitialAd

                                     // The interstitial shows only when ApplicationData holds one
                                     // that has finished loading; otherwise declining shows
                                     // nothing.
                                     if (ad != null && ad.isAdLoaded) {
                                         ad.show()
                                     }
                                 }

                                 override fun onNeutral() {
                                 }
                             },
                             resources.getString(R.string.main_rate_confirm),
                             resources.getString(R.string.main_cancel),
                             null,
                             false,
                             false)
        } catch (e: Exception) {

            AnalyticsLogger.instance.recordException(e)
            e.printStackTrace()
        }
    }
}
