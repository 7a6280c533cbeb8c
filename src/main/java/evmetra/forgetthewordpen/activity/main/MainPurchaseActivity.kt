/*
 * Sets up billing for the remove-ads product and turns billing results into the purchased and
 * adsRemoved flags that runStartupChecks reads. purchaseRemoveAds stores a one-item PurchaseModel
 * in ApplicationData and creates a BillingManager with purchaseListener. Once the service
 * connects, the listener queries in-app purchases, and after products load it starts the version
 * check.
 */
package evmetra.forgetthewordpen.activity.main

import evmetra.forgetthewordpen.ApplicationData
import evmetra.forgetthewordpen.model.BillingErrorModel
import evmetra.forgetthewordpen.model.PurchaseDetailModel
import evmetra.forgetthewordpen.model.PurchaseModel
import evmetra.forgetthewordpen.billing.BillingManager
import evmetra.forgetthewordpen.util.DebugLog

abstract class MainPurchaseActivity : MainAdActivity() {

    fun purchaseRemoveAds() {
        val purchaseModel = PurchaseModel()

        val itemList = ArrayList<PurchaseDetailModel>()

        val purchaseDetailModel = PurchaseDetailModel("remove_ads_and_sponsor")

        itemList.add(purchaseDetailModel)

        purchaseModel.detailItemList = itemList

        ApplicationData.instance.purchaseModel = purchaseModel

        // billingHelper must be assigned here before onServiceConnected fires, since that callback
        // dereferences it with !!.
        billingHelper = BillingManager(this,
                                       purchaseModel,
                                       purchaseListener)
    }

    private val purchaseListener = object : BillingManager.BillingListener {
        override fun onServiceConnected() {
            DebugLog.instance.logDebug("MainPurchaseActivity onServiceConnected")

            billingHelper!!.queryPurchases("inapp")
        }

        override fun onServiceDisconnected() {
            DebugLog.instance.logDebug("MainPurchaseActivity onServiceFailed")

            // The version check still runs after a disconnect, with purchased and adsRemoved
            // unchanged, so no ads or promotion show if they are still false.
            fetchCheckVersion()
        }

        override fun onProductsLoaded(purchaseModel: PurchaseModel) {
            DebugLog.instance.logDebug("MainPurchaseActivity callbackPurchaseItem " + purchaseModel)
            ApplicationData.instance.purchaseModel = purchaseModel


            val itemList = purchaseModel.detailItemList

            if (itemList != null) {
                // purchased becomes true whenever a list comes back, even an empty one. adsRemoved
                // becomes true only when the remove_ads_and_sponsor entry reports isPurchase.
                purchased = true

                for (model in itemList) {

                    if (model.itemName == "remove_ads_and_sponsor") {
                        if (model.isPurchase)
                            adsRemoved = true
                    }

                }
            }

            if (adsRemoved) {
                // Removes the banner in case an earlier run of the startup checks already added
                // it.
                bannerContainer.removeView(adView)
            }

            // check version
            fetchCheckVersion()
        }

        override fun onPurchaseError(model: BillingErrorModel) {
            DebugLog.instance.logDebug("MainPurchaseActivity callbackUserErrorPurchase")
        }

        override fun onPurchaseSuccess(purchaseModel: PurchaseModel) {
            DebugLog.instance.logDebug("MainPurchaseActivity callbackUserSuccessPurchase " + purchaseModel)
        }

        override fun onPurchaseCancelled() {
            DebugLog.instance.logDebug("MainPurchaseActivity callbackUserCancelPurchase")
        }
    }

}
