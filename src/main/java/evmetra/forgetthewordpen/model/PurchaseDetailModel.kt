/*
 * Pairs an item name with a purchased flag and the billing library's SkuDetails, both unset until
 * filled in; toString includes all three.
 */
package evmetra.forgetthewordpen.model

import com.android.billingclient.api.SkuDetails

class PurchaseDetailModel(var itemName: String?) {

    var isPurchase: Boolean = false
    var skuDetails: SkuDetails? = null

    override fun toString(): String = "PurchaseDetailModel{" +
            "itemName='" + itemName + '\'' +
            ", isPurchase=" + isPurchase +
            ", skuDetails=" + skuDetails +
            '}'
}
