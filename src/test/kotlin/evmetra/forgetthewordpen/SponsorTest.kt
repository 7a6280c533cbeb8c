/*
 * Covers the remove-ads sponsor row of the settings page, and BillingManager on its own. Purchases
 * are seeded with BillingClient.recordPurchase before a manager connects; the tests then read what
 * BillingManager writes into the shared PurchaseModel and what it reports to its BillingListener.
 * Events records the callbacks in arrival order, so the asserted lists fix the sequence as well as
 * the kinds. The work runs through the main looper, so idle() comes after construction and after
 * each query or update before the model or events are read.
 */
package evmetra.forgetthewordpen

import android.view.View
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import evmetra.forgetthewordpen.activity.main.MainActivity
import evmetra.forgetthewordpen.billing.BillingManager
import evmetra.forgetthewordpen.model.BillingErrorModel
import evmetra.forgetthewordpen.model.PurchaseDetailModel
import evmetra.forgetthewordpen.model.PurchaseModel
import evmetra.forgetthewordpen.settings.fragment.SettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The remove-ads purchase on the sponsor row, and the billing rules it rests on. */
class SponsorTest : AppTest() {

    /**
     * The sponsor row's description, whose text tells whether the purchase is owned; the tests
     * wait until it is VISIBLE before reading it.
     */
    private fun sponsorText(main: MainActivity) =
        main.findViewById<View>(R.id.sponsor_view).findViewById<TextView>(R.id.option_description)

    /** Records what billing tells its listener. */
    private class Events : BillingManager.BillingListener {
        // Callback names in arrival order.
        val seen = mutableListOf<String>()
        // The last error model passed in; null until an error arrives.
        var error: BillingErrorModel? = null
        override fun onServiceConnected() { seen.add("connected") }
        override fun onServiceDisconnected() { seen.add("disconnected") }
        override fun onProductsLoaded(purchaseModel: PurchaseModel) { seen.add("loaded") }
        override fun onPurchaseCancelled() { seen.add("cancelled") }
        override fun onPurchaseError(errorModel: BillingErrorModel) { seen.add("error"); error = errorModel }
        override fun onPurchaseSuccess(purchaseModel: PurchaseModel) { seen.add("success") }
    }

    /**
     * A model with one detail item per product id, in the given order.
     */
    private fun model(vararg items: String) = PurchaseModel().apply { detailItemList = items.map { PurchaseDetailModel(it) } }

    @Test
    fun sponsorRowOffersPaymentAndTheFlowEndsUnpaid() {
        val main = startMain(NumberConstants.settingPage)
        // With no recorded purchase the row offers payment and its progress bar is GONE.
        waitFor { sponsorText(main).visibility == View.VISIBLE }
        assertEquals(main.getString(R.string.setting_sponsor_payment), sponsorText(main).text)
        assertEquals(View.GONE, main.findViewById<View>(R.id.sponsor_view).findViewById<View>(R.id.option_progress_bar).visibility)

        // Tapping starts the flow, which here ends with the install-Play-services message and the
        // row still unpaid.
        main.findViewById<View>(R.id.sponsor_view).findViewById<View>(R.id.option_layout).performClick()
        idle()
        assertEquals(main.getString(R.string.setting_sponsor_payment), sponsorText(main).text)
        assertEquals(main.getString(R.string.install_google_play_service), latestMessage())
    }

    @Test
    fun recordedPurchaseShowsPurchased() {
        // A PURCHASED record for remove_ads_and_sponsor makes the row show the purchase as owned.
        BillingClient.recordPurchase(Purchase("remove_ads_and_sponsor", Purchase.PurchaseState.PURCHASED, "token", "order-1"))
        val main = startMain(NumberConstants.settingPage)
        waitFor { sponsorText(main).visibility == View.VISIBLE }
        assertEquals(main.getString(R.string.setting_sponsor_is_billing), sponsorText(main).text)
    }

    @Test
    fun purchaseErrorShowsTheErrorDialog() {
        val main = startMain(NumberConstants.settingPage)
        waitFor { sponsorText(main).visibility == View.VISIBLE }
        val fragment = fragmentOf(main) as SettingsFragment
        // presenter is a private field of SettingsFragmentBase, so it is read by reflection under
        // that exact name.
        val presenter = evmetra.forgetthewordpen.settings.fragment.SettingsFragmentBase::class.java
            .getDeclaredField("presenter").apply { isAccessible = true }.get(fragment) as BillingManager
        // Response code 6, the billing library's ERROR code, with a purchase leads to the error
        // dialog, whose text names the order id, here order-9.
        presenter.createPurchaseUpdateListener().onPurchasesUpdated(BillingResult(6, "failed"),
            listOf(Purchase("remove_ads_and_sponsor", Purchase.PurchaseState.PURCHASED, "token", "order-9")))
        idle()
        assertEquals(main.getString(R.string.purchase_error_description, "order-9"), latestMessage())
    }

    @Test
    fun purchasedItemsAreMarkedAndDetailsLoaded() {
        BillingClient.recordPurchase(Purchase("a", Purchase.PurchaseState.PURCHASED, "t1", "o1"))
        BillingClient.recordPurchase(Purchase("b", Purchase.PurchaseState.PENDING, "t2", "o2"))
        val purchases = model("a", "b", "c")
        val events = Events()
        // Building the manager starts the connection; idle() lets connected arrive before the
        // query.
        val manager = BillingManager(app, purchases, events)
        idle()
        manager.queryPurchases(BillingClient.SkuType.INAPP)
        idle()
        assertEquals(listOf("connected", "loaded"), events.seen)
        // Only PURCHASED marks an item: pending b and unrecorded c stay false, while all three get
        // their skuDetails loaded.
        assertEquals(listOf(true, false, false), purchases.detailItemList!!.map { it.isPurchase })
        assertEquals(listOf("a", "b", "c"), purchases.detailItemList!!.map { it.skuDetails!!.sku })
        assertTrue(purchases.isConnected)
    }

    @Test
    fun purchaseUpdatesReachTheListener() {
        val purchases = model("a")
        val events = Events()
        val manager = BillingManager(app, purchases, events)
        idle()
        val updates = manager.createPurchaseUpdateListener()
        // A PENDING update leaves the item unmarked and reports nothing; a PURCHASED one marks it
        // and reports success.
        updates.onPurchasesUpdated(BillingResult(BillingClient.BillingResponseCode.OK, ""),
            listOf(Purchase("a", Purchase.PurchaseState.PENDING, "t", "o")))
        idle()
        assertFalse(purchases.detailItemList!![0].isPurchase)

        updates.onPurchasesUpdated(BillingResult(BillingClient.BillingResponseCode.OK, ""),
            listOf(Purchase("a", Purchase.PurchaseState.PURCHASED, "t", "o")))
        idle()
        assertTrue(purchases.detailItemList!![0].isPurchase)

        // USER_CANCELED with null purchases reports cancelled; code 6 reports an error carrying
        // that code and the name of the matching detail item.
        updates.onPurchasesUpdated(BillingResult(BillingClient.BillingResponseCode.USER_CANCELED, ""), null)
        updates.onPurchasesUpdated(BillingResult(6, "failed"), listOf(Purchase("a", Purchase.PurchaseState.PURCHASED, "t", "o")))
        assertEquals(listOf("connected", "success", "cancelled", "error"), events.seen)
        assertEquals(6, events.error!!.responseCode)
        assertEquals("a", events.error!!.purchaseDetailModel!!.itemName)

        // disconnect releases the client, leaving billingClient null.
        manager.disconnect()
        assertNull(manager.billingClient)
    }
}
