/*
 * Holds the billing state shared by the subclasses (client, listener, purchase model and
 * connection flag) and builds the listener that reacts to purchase updates. On a successful
 * update, each detail item whose name matches a purchased SKU is marked as bought and then
 * acknowledged. The acknowledgement result goes to the listener, either as success with the whole
 * model or as an error model. Cancellations and other failures are passed to the listener without
 * changing the model.
 */
package evmetra.forgetthewordpen.billing

import android.content.Context
import evmetra.forgetthewordpen.model.BillingErrorModel
import evmetra.forgetthewordpen.model.PurchaseDetailModel
import evmetra.forgetthewordpen.model.PurchaseModel
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

abstract class BillingBase {
    /**
     * Built and assigned by BillingManager's constructor; every call here uses a safe call, so a
     * null client silently skips the request.
     */
    var billingClient: BillingClient? = null
    var listener: BillingManager.BillingListener? = null
    var purchaseModel: PurchaseModel? = null
    /**
     * Set by BillingConnector's state listener; it is true only after a setup that answered OK and
     * before a disconnect.
     */
    var connected = false

    internal fun attachContext(context: Context) {
        // do nothing now
    }

    /**
     * Acknowledge a purchase and report the result to the listener
     *
     * @param purchase
     * @param purchaseDetailModel
     */
    private fun acknowledgePurchase(purchase: Purchase, purchaseDetailModel: PurchaseDetailModel) {
        // Acknowledgement reuses the purchase's own token and developer payload.
        val acknowledgePurchaseParams =
            AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .setDeveloperPayload(purchase.developerPayload)
                .build()
        billingClient?.acknowledgePurchase(
            acknowledgePurchaseParams
        ) { billingResult ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // Success reports the whole purchase model, not the single item, so the receiver
                // sees every item's isPurchase flag; purchaseModel must be set or this throws.
                listener?.onPurchaseSuccess(purchaseModel!!)
            } else {
                val billingErrorModel =
                    BillingErrorModel()
                billingErrorModel.responseCode = billingResult.responseCode
                billingErrorModel.debugMessage = billingResult.debugMessage
                billingErrorModel.purchaseDetailModel = purchaseDetailModel
                billingErrorModel.purchaseItem = purchase
                listener?.onPurchaseError(billingErrorModel)
            }
        }
    }

    /**
     * Must be installed on the client before the first purchase update, because purchaseModel and
     * its detailItemList are dereferenced with !! inside.
     */
    fun createPurchaseUpdateListener(): PurchasesUpdatedListener {
        return object : PurchasesUpdatedListener {
            override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                    // Nested match of each detail item against each purchase: with 2 items and 3
                    // purchases, 6 pairs are checked, and each pair in the PURCHASED state is
                    // marked and acknowledged, while pending purchases are skipped.
                    for (detailModel in purchaseModel!!.detailItemList!!) {
                        for (purchaseItem in purchases) {
                            if (detailModel.itemName == purchaseItem.sku &&
                                purchaseItem.purchaseState == Purchase.PurchaseState.PURCHASED
                            ) {
                                detailModel.isPurchase = true
                                acknowledgePurchase(purchaseItem, detailModel)
                            }
                        }
                    }
                } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                    // Cancellation leaves the model untouched.
                    listener?.onPurchaseCancelled()
                } else if (purchases != null) {
                    // Handle any other error codes.
                    for (detailModel in purchaseModel!!.detailItemList!!) {
                        for (purchaseItem in purchases) {
                            if (detailModel.itemName == purchaseItem.sku) {
                                val billingErrorModel =
                                    BillingErrorModel()
                                billingErrorModel.responseCode = billingResult.responseCode
                                billingErrorModel.debugMessage = billingResult.debugMessage
                                billingErrorModel.purchaseDetailModel = detailModel
                                billingErrorModel.purchaseItem = purchaseItem
                                listener?.onPurchaseError(billingErrorModel)
                            }
                        }
                    }
                }
            }
        }
    }
}
