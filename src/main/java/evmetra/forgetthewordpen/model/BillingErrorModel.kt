/*
 * Mutable holder that bundles a billing response code and debug message with the item and purchase
 * involved; toString prints every field for logging.
 */
package evmetra.forgetthewordpen.model

import com.android.billingclient.api.Purchase

class BillingErrorModel {
    var responseCode: Int = 0
    var debugMessage: String? = null
    var purchaseDetailModel: PurchaseDetailModel? = null
    var purchaseItem: Purchase? = null

    override fun toString(): String = "BillingErrorModel{" +
            "responseCode=" + responseCode +
            ", debugMessage='" + debugMessage + '\'' +
            ", purchaseDetailModel=" + purchaseDetailModel +
            ", purchaseItem=" + purchaseItem +
            '}'
}
