/*
 * Describes a bar centered at x,y whose RectF reaches radius to each side and half the height
 * above and below, e.g. x=10, y=50, height=20, radius=4 gives left 6, top 40, right 14, bottom 60.
 */
package evmetra.forgetthewordpen.model

import android.graphics.RectF

class RecognitionBarModel(var x: Float, var y: Float,
                          var height: Float, var maxHeight: Float, var radius: Float) {

    val startX: Float = x
    val startY: Float = y
    val rect: RectF = RectF(x - radius, y - height / 2, x + radius, y + height / 2)

    /**
     * Call after changing x, y, height or radius; rect is not recomputed on its own, and startX
     * and startY keep the construction values.
     */
    fun update() {
        rect.set(
                x - radius, y - height / 2,
                x + radius, y + height / 2
        )
    }

    override fun toString(): String {
        return "RecognitionBarModel(x=$x, y=$y, height=$height, maxHeight=$maxHeight, radius=$radius, startX=$startX, startY=$startY, rect=$rect)"
    }
}
