package evmetra.forgetthewordpen.util

import android.content.res.Resources

/**
 * Width is read on every access from system resources, so no Context is needed.
 */
class DisplayUtil {

    /**
     * should get width in px
     *
     * @return screen width in px
     */
    val displayWidth: Int
        get() =
            Resources.getSystem().displayMetrics.widthPixels

    companion object {

        val instance: DisplayUtil
            get() = DisplayUtilHolder.instance
    }

    object DisplayUtilHolder {
        val instance = DisplayUtil()
    }
}
