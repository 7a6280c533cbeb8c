/*
 * Plain mutable holder of two flags and promotion details, all starting at false, null or zero
 * until a caller sets them; toString labels the flags as update and forceUpdate, without the is
 * prefix.
 */
package evmetra.forgetthewordpen.model

class CheckVersionModel {
    var isUpdate: Boolean = false
    var isForceUpdate: Boolean = false
    var promotionUrl: String? = null
    var promotionImage: String? = null
    var promotionWidth: Int = 0
    var promotionHeight: Int = 0

    override fun toString(): String {
        return "CheckVersionModel{" +
                "update=" + isUpdate +
                ", forceUpdate=" + isForceUpdate +
                ", promotionUrl='" + promotionUrl + '\'' +
                ", promotionImage='" + promotionImage + '\'' +
                ", promotionWidth=" + promotionWidth +
                ", promotionHeight=" + promotionHeight +
                '}'
    }
}
