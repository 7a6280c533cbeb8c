/*
 * Groups purchase detail entries with a connection flag; the list is null, not empty, until
 * assigned.
 */
package evmetra.forgetthewordpen.model

class PurchaseModel {
    var detailItemList: List<PurchaseDetailModel>? = null
    var isConnected: Boolean = false

    override fun toString(): String {
        return "PurchaseModel(detailItemList=$detailItemList, isConnected=$isConnected)"
    }
}
