/*
 * Tells whether the app is debuggable by testing the FLAG_DEBUGGABLE bit of the application's
 * flags, read through ApplicationData's context on each call.
 */
package evmetra.forgetthewordpen.util

import android.content.pm.ApplicationInfo
import evmetra.forgetthewordpen.ApplicationData

/**
 * The build flags' one source: the app's debuggable flag from its manifest.
 */
object DeviceCheck {
    /**
     * Kotlin binds the infix and more tightly than !=, so the masked bits are what is compared
     * with zero.
     */
    fun isDebugBuild(): Boolean =
        ApplicationData.instance.context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
