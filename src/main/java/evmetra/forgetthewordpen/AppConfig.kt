/*
 * Builds the backend's version and submit addresses by appending a path to the backend_url string,
 * which is read afresh on every call, and reports test mode as the debuggable flag.
 */
package evmetra.forgetthewordpen

import evmetra.forgetthewordpen.util.DeviceCheck

/**
 * Backend addresses, read from the backend_url setting (res/values/config.xml), and the test-mode
 * flag, which follows the build's debuggable flag.
 */
object AppConfig {

    /**
     * Needs ApplicationData's context to be set, and backend_url should not end with a slash, or
     * the paths below get a double slash.
     */
    private val backendUrl: String
        get() = ApplicationData.instance.context.getString(R.string.backend_url)

    fun getVersionUrl(): String = "$backendUrl/version"

    fun getSubmitUrl(): String = "$backendUrl/submit"

    fun isTestMode(): Boolean = DeviceCheck.isDebugBuild()
}
