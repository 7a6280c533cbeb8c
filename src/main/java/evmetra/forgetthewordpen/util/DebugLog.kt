/*
 * Writes verbose messages under one fixed tag through a shared lazily created instance, only while
 * LogConfig enables logging.
 */
package evmetra.forgetthewordpen.util

import android.util.Log

class DebugLog {


    companion object {
        val instance: DebugLog
            get() = SingletonHolder.instance
    }

    object SingletonHolder {

        val instance = DebugLog()

    }

    fun logDebug(message: String) {
        if (LogConfig.isLogEnabled) {
            Log.v("WORD_PEN", message)
        }
    }
}
