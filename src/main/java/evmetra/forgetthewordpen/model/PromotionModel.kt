/*
 * Mutable holder; without a toString override it prints only class name and hash.
 */
package evmetra.forgetthewordpen.model

class PromotionModel {
    var content: String? = null
    var url_path: String? = null
    var timestamp: String? = null
    var version: Int = 0
}
