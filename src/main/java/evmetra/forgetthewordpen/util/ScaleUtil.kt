/*
 * Scales a length designed for a reference width to the current screen width: a value of 100 at
 * width 1080 becomes 50 on a 540-pixel screen.
 */
package evmetra.forgetthewordpen.util

import android.content.Context

class ScaleUtil {

    fun scaleToDisplayWidth(
        context: Context,
        originalDisplayWidth: Float,
        originalValue: Float
    ): Float {
        val scale = originalValue / originalDisplayWidth
        return scale * DisplayUtil.instance.displayWidth
    }

    companion object {

        val instance: ScaleUtil
            get() = ScaleUtilHolder.instance
    }

    private object ScaleUtilHolder {
        val instance = ScaleUtil()
    }
}
