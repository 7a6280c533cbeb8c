/*
 * Sends users to the Play Store page of a package and checks Play services and installer status.
 * rateApp looks for the Play Store app among activities that resolve a web details link and
 * targets it directly, and otherwise falls back to a generic view intent. Failures are reported to
 * AnalyticsLogger and printed.
 */
package evmetra.forgetthewordpen.util

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

class StoreHelper {
    fun rateApp(activity: AppCompatActivity, packageName: String) {
        var found = false
        try {
            val uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)
            val goMarket = Intent(Intent.ACTION_VIEW, uri)
            // Pinning the component opens the link in the Play Store app rather than a chooser or
            // browser; the flags start it in its own task.
            for (info in activity.packageManager.queryIntentActivities(goMarket, 0)) {
                if (info.activityInfo.applicationInfo.packageName == "com.android.vending") {
                    val activityInfo = info.activityInfo
                    val name = ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name)
                    goMarket.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    goMarket.component = name
                    activity.startActivity(goMarket)
                    found = true
                    break
                }
            }
        } catch (e: Exception) {
            AnalyticsLogger.instance.recordException(e)
            e.printStackTrace()
        }
        // No Play Store activity handled the link: open it with any viewer
        if (!found) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))
            activity.startActivity(intent)
        }
    }

    fun isPlayServicesAvailable(activity: AppCompatActivity): Boolean {
        // Any status other than SUCCESS, including ones an update could resolve, counts as
        // unavailable.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) ==
                ConnectionResult.SUCCESS
    }

    fun isInstalledFromPlayStore(activity: AppCompatActivity): Boolean {
        try {
            // The installer is looked up for a fixed package name, not the activity's own; a null
            // installer, as for sideloaded installs, yields false.
            val installerPackageName = activity.packageManager
                .getInstallerPackageName("evmetra.forgetthewordpen")
            return installerPackageName != null && installerPackageName.startsWith("com.android.vending")
        } catch (e: Exception) {
            AnalyticsLogger.instance.recordException(e)
            e.printStackTrace()
            return false
        }

    }

    object SingletonHolder {
        val instance = StoreHelper()

    }

    companion object {
        val instance: StoreHelper
            get() = SingletonHolder.instance
    }
}
