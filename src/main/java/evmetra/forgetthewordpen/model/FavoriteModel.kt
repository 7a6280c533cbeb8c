/*
 * Mutable record of an integer id, an optional message and a favorite flag, defaulting to zero,
 * null and false.
 */
package evmetra.forgetthewordpen.model

class FavoriteModel {

    var id: Int = 0
    var message: String? = null
    var isFavorite: Boolean = false

    override fun toString(): String {
        return "FavoriteModel{" +
                "id=" + id +
                ", message='" + message + '\'' +
                ", isFavorite=" + isFavorite +
                '}'
    }
}
