/*
 * Logging follows DeviceCheck, which the getter reads again on every access.
 */
package evmetra.forgetthewordpen.util

/**
 * Debug logging is on in debuggable builds only.
 */
object LogConfig {
    val isLogEnabled: Boolean
        get() = DeviceCheck.isDebugBuild()
}
