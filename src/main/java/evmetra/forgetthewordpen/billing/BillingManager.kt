/*
 * Entry point for billing. The constructor stores the model and listener, builds a client with
 * pending purchases enabled and the purchase update listener, then connects and calls
 * onServiceConnected on success. Launching a purchase and querying owned purchases both go through
 * executeWhenReady, so they wait for a connection. Purchase results arrive through the listener
 * from BillingBase, and query results pass to verifyPurchases. After disconnect nulls the client,
 * the safe calls do nothing.
 */
package evmetra.forgetthewordpen.billing

import android.app.Activity
import android.content.Context
import evmetra.forgetthewordpen.model.BillingErrorModel
import evmetra.forgetthewordpen.model.PurchaseModel
import evmetra.forgetthewordpen.util.DebugLog
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetails

class BillingManager(
    context: Context,
    purchaseModel: PurchaseModel,
    listener: BillingListener
) : PurchaseVerifier() {

    init {
        attachContext(context)
        // Model and listener are assigned before the client is built, since the update listener
        // and the connection callbacks read them.
        this.purchaseModel = purchaseModel
        this.listener = listener
        val builder: BillingClient.Builder =
            BillingClient.newBuilder(context)
        builder.enablePendingPurchases()
        builder.setListener(createPurchaseUpdateListener())
        billingClient = builder.build()
        startConnection(
            createConnectedRunnable()
        )
    }

    /**
     * launch billing flow callback listener will be notified
     *
     * @param activity
     * @param skuDetail
     */
    fun launchBillingFlow(activity: Activity, skuDetail: SkuDetails) {
        DebugLog.instance.logDebug("onBillingFlow $skuDetail")
        // The flow starts only once connected; its outcome comes back through the purchase update
        // listener, not here.
        executeWhenReady(Runnable {
            val billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetail)
                .build()
            billingClient?.launchBillingFlow(activity, billingFlowParams)
        })
    }

    /**
     * Query purchases of the given type and verify them against the purchase model
     */
    fun queryPurchases(@BillingClient.SkuType skuType: String) {
        executeWhenReady(Runnable {
            // This query returns its result directly, so verification runs inside the same task.
            val purchasesResult =
                billingClient?.queryPurchases(skuType)
            // Verification is skipped when no listener is set, because its final step only reports
            // to the listener.
            if (listener != null && purchasesResult != null &&
                purchasesResult.purchasesList != null
            ) {
                verifyPurchases(purchasesResult.purchasesList!!)
            }
        })
    }


    fun disconnect() {
        // The connection is ended and the client dropped only when the client reports ready;
        // otherwise the client is kept.
        if (billingClient != null && billingClient!!.isReady) {
            billingClient?.endConnection()
            billingClient = null
        }
    }

    /**
     * Implemented by the caller; every billing outcome reaches the app only through these
     * callbacks.
     */
    interface BillingListener {
        fun onServiceConnected()
        fun onServiceDisconnected()
        fun onProductsLoaded(purchaseModel: PurchaseModel)
        fun onPurchaseCancelled()
        fun onPurchaseError(errorModel: BillingErrorModel)
        fun onPurchaseSuccess(purchaseModel: PurchaseModel)
    }
}
