/*
 * Adds on-demand connection: executeWhenReady runs a task at once while the connected flag is set,
 * and otherwise starts a connection and runs the task after setup answers OK. The state listener
 * clears the flag on disconnect, so the next task reconnects.
 */
package evmetra.forgetthewordpen.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

open class BillingConnector : BillingBase() {
    fun executeWhenReady(runnable: Runnable) {
        if (connected) {
            runnable.run()
        } else {
            startConnection(runnable)
        }
    }

    /**
     * If setup fails, the runnable is dropped and the flag stays false; a null client means the
     * runnable never runs.
     */
    fun startConnection(runnable: Runnable?) {
        billingClient?.startConnection(
            object : BillingClientStateListener {
                override fun onBillingServiceDisconnected() {
                    connected = false
                    listener?.onServiceDisconnected()
                }

                override fun onBillingSetupFinished(res: BillingResult) {
                    if (res.responseCode == BillingClient.BillingResponseCode.OK) {
                        connected = true
                        runnable?.run()
                    }
                }
            }
        )
    }

    /**
     * BillingManager passes this to its first connection, so listeners hear of the connection only
     * after a successful setup.
     */
    fun createConnectedRunnable(): Runnable {
        return Runnable { listener?.onServiceConnected() }
    }

}
