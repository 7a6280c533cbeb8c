/*
 * Holds one Gson instance, created when the object is first used.
 */
package evmetra.forgetthewordpen

import com.google.gson.Gson

/**
 * The one Gson the app shares for settings, bundles, reports and backend answers.
 */
object JsonHelper {
    val gson = Gson()
}
