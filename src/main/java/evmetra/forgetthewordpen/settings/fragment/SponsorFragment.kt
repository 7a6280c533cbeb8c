/*
 * Runs the remove-ads purchase. startPurchase shows progress, disables the button and creates a
 * BillingManager for the single item "remove_ads_and_sponsor" with a new callback. When the
 * service connects, the callback queries "inapp" purchases. Loaded products and successful
 * purchases are stored in ApplicationData.purchaseModel, and refreshPurchaseState then reads it to
 * set active and ready and to rebuild the button and text. presenter, active, ready and that
 * shared model form the state this flow passes between calls.
 */
package evmetra.forgetthewordpen.settings.fragment

import android.view.View
import evmetra.forgetthewordpen.ApplicationData
import evmetra.forgetthewordpen.R
import evmetra.forgetthewordpen.activity.main.MainActivity
import evmetra.forgetthewordpen.billing.BillingManager
import evmetra.forgetthewordpen.model.BillingErrorModel
import evmetra.forgetthewordpen.model.PurchaseDetailModel
import evmetra.forgetthewordpen.model.PurchaseModel
import evmetra.forgetthewordpen.util.AnalyticsLogger
import evmetra.forgetthewordpen.util.DebugLog

/**
 * 贊助相關設定
 * - 贊助去除廣告
 */
abstract class SponsorFragment : SettingsFragmentBase() {

    /**
     * A fresh listener object is created each time startPurchase builds a BillingManager.
     */
    private fun createPurchaseCallback() = object: BillingManager.BillingListener {
        override fun onPurchaseSuccess(result: PurchaseModel) {
            DebugLog.instance.logDebug("PurchaseHelper callbackUserSuccessPurchase $result")

            AnalyticsLogger.instance.logEvent(AnalyticsLogger.billingFlow, AnalyticsLogger.billingFlowSuccess)

            // A successful purchase replaces the shared model, and the refresh re-derives the
            // button state from it.
            ApplicationData.instance.purchaseModel = result
            refreshPurchaseState()
        }

        override fun onPurchaseError(result: BillingErrorModel) {
            DebugLog.instance.logDebug("PurchaseHelper callbackUserErrorPurchase")

            // purchaseItem must be non-null here, or the !! throws before anything is logged or
            // shown.
            val itemName = result.purchaseItem!!.orderId
            AnalyticsLogger.instance.logEvent(AnalyticsLogger.billingFlow, AnalyticsLogger.billingFlowError)
            AnalyticsLogger.instance.logEvent(AnalyticsLogger.billingFlowConfirm, itemName)

            (hostActivity as MainActivity).showUpdateDialog(
                    resources.getString(R.string.purchase_error_title),
                    resources.getString(R.string.purchase_error_description, itemName),
                    0,
                    null,
                    resources.getString(R.string.confirm_text),
                    null,
                    null,
                    true,
                    false)
        }

        override fun onPurchaseCancelled() {
            DebugLog.instance.logDebug("PurchaseHelper callbackUserCancelPurchase")

            AnalyticsLogger.instance.logEvent(AnalyticsLogger.billingFlow, AnalyticsLogger.billingFlowPaymentCancel)
        }

        override fun onProductsLoaded(result: PurchaseModel) {
            DebugLog.instance.logDebug("PurchaseHelper callbackPurchaseItem $result")

            ApplicationData.instance.purchaseModel = result
            refreshPurchaseState()
        }

        override fun onServiceConnected() {
            DebugLog.instance.logDebug("PurchaseHelper onServiceConnected")

            // presenter is the BillingManager assigned in startPurchase; the purchase query is
            // issued only after the service reports a connection.
            presenter!!.queryPurchases("inapp")
        }

        override fun onServiceDisconnected() {
            // A disconnect is only logged; presenter and the purchase flags keep their values.
            DebugLog.instance.logDebug("PurchaseHelper onServiceFailed")

        }
    }


    private fun showConnectFailDialog() {
        (hostActivity as MainActivity).showUpdateDialog(
                resources.getString(R.string.purchase_app_connect_fail_title),
                resources.getString(R.string.purchase_app_connect_fail_description),
                0,
                null,
                resources.getString(R.string.confirm_text),
                null,
                null,
                true,
                false)
    }


    /**
     * 發動購買去除廣告
     * 檢查是否陣列內是否有去除廣告的訂單
     */
    private fun launchRemoveAdsPurchase() {
        // Starts the billing flow for every entry named "remove_ads_and_sponsor" that has
        // skuDetails; entries without them are skipped silently.
        for (pr in ApplicationData.instance.purchaseModel?.detailItemList!!)
            if (pr.itemName == "remove_ads_and_sponsor" &&
                    pr.skuDetails != null) {
                AnalyticsLogger.instance.logEvent(AnalyticsLogger.billingFlow, AnalyticsLogger.billingFlowConfirm)

                presenter!!
                        .launchBillingFlow(hostActivity!!, pr.skuDetails!!)
            }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }



    // 準備購買去除廣告
    protected fun startPurchase() {
        // The click listener is removed while billing loads and is reinstalled by
        // refreshPurchaseState.
        sponsorDescription.visibility = View.GONE
        sponsorProgressBar.visibility = View.VISIBLE

        sponsorButton.setOnClickListener(null)

        //建立訂單
        val result = PurchaseModel()
        // The request model lists only the remove-ads item.
        val purchaseList = mutableListOf(PurchaseDetailModel("remove_ads_and_sponsor"))
        result.detailItemList = purchaseList

        //準備背景購買抓資料
        presenter = BillingManager(hostActivity!!, result, createPurchaseCallback())
    }

    /**
     * 刷新訂閱狀態
     * 重新檢查訂單狀態
     */
    protected fun refreshPurchaseState() {
        if (ApplicationData.instance.purchaseModel != null &&
                ApplicationData.instance.purchaseModel!!.detailItemList != null) {
            // active and ready are only ever set to true in this method, never cleared, so a later
            // refresh cannot turn them off.
            active = true

            for (i in ApplicationData.instance.purchaseModel!!.detailItemList!!)
                if (i.itemName == "remove_ads_and_sponsor" &&
                        i.isPurchase)
                    ready = true
        }


        sponsorDescription.visibility = View.VISIBLE
        sponsorProgressBar.visibility = View.GONE


        // Cases: when ready is true and active is true, a click does nothing. When ready is false,
        // whatever active is, it launches the purchase. When ready is true but active is false, it
        // shows the connection-failure dialog.
        sponsorButton.setOnClickListener {
            if(!active || !ready)
                if (!ready)
                    launchRemoveAdsPurchase()
                else showConnectFailDialog()
        }

        // The text shows the purchased message once ready is true, and the payment prompt
        // otherwise.
        sponsorDescription.text =
                if(ready) resources.getString(R.string.setting_sponsor_is_billing)
                    else resources.getString(R.string.setting_sponsor_payment)

    }
}
