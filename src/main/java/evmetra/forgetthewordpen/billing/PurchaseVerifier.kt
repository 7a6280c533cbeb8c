/*
 * Turns a list of owned purchases into a loaded product list. The first pass marks matching detail
 * items as purchased, without acknowledging them. The second requests in-app SKU details for every
 * item name in the model and attaches each returned detail to the item of the same name. It then
 * flags the model as connected and calls onProductsLoaded.
 */
package evmetra.forgetthewordpen.billing

import evmetra.forgetthewordpen.util.DebugLog
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams

abstract class PurchaseVerifier : BillingConnector() {
    internal fun verifyPurchases(purchases: List<Purchase>) {
        DebugLog.instance.logDebug(
            "PurchaseHelper verifyPurchasesList $purchases"
        )
        // This pass only sets isPurchase to true and never clears it, so an item marked earlier
        // stays marked.
        for (detailModel in purchaseModel!!.detailItemList!!) {
            for (purchaseItem in purchases) {
                if (detailModel.itemName == purchaseItem.sku &&
                    purchaseItem.purchaseState == Purchase.PurchaseState.PURCHASED
                ) {
                    detailModel.isPurchase = true
                }
            }
        }
        val skuListInApp: MutableList<String> =
            ArrayList()
        // Every item in the model is queried, not just the purchased ones, so the loaded list
        // includes prices for unowned items too.
        for (purchaseDetailModel in purchaseModel!!.detailItemList!!) {
            skuListInApp.add(purchaseDetailModel.itemName.toString())
        }
        querySkuDetails(
            skuListInApp, BillingClient.SkuType.INAPP
        )
    }

    fun querySkuDetails(itemIdList: List<String>, purchaseType: String) {
        executeWhenReady(Runnable {
            val params = SkuDetailsParams.newBuilder()
                .setType(purchaseType)
                .setSkusList(itemIdList).build()
            billingClient?.querySkuDetailsAsync(
                params
            ) { billingResult: BillingResult, skuDetailsList: List<SkuDetails>? ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    if (skuDetailsList != null && listener != null) {
                        for (detailItem in purchaseModel!!.detailItemList!!) {
                            for (skuDetail in skuDetailsList) {
                                // An item with no matching SKU keeps whatever skuDetails it had
                                // before.
                                if (detailItem.itemName == skuDetail.sku) {
                                    detailItem.skuDetails = skuDetail
                                }
                            }
                        }
                        purchaseModel?.isConnected = true // force connect when loaded
                        listener?.onProductsLoaded(purchaseModel!!)
                    }
                }
            }
        })
    }
}
