/*
 * Loads the store catalogue and exposes each price, trial text and the loading result as LiveData
 * for the Buy page's observers. initBilling connects and queries the two subscriptions and the
 * one-time product. It then fills the LiveData and ends by setting billingLoaded. makePurchase
 * later buys by id, as a subscription or not according to the flag set through setSubscription.
 * The outcome comes back through purchaseSuccess or billingError.
 */
package com.app.features.viewModel

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.app.R
import java.text.NumberFormat
import java.util.Currency
import kotlin.math.roundToInt
import playstore.PlayStore
import playstore.Product

class BillingViewModel(application: Application) : AndroidViewModel(application) {
    val monthlyPrice = MutableLiveData<String>()
    val yearlyPrice = MutableLiveData<String>()
    val foreverPrice = MutableLiveData<String>()
    val yearlyPerMonthPrice = MutableLiveData<String>()
    val yearlySavePercent = MutableLiveData<Int>()
    val freeTrialMonthly = MutableLiveData<String>()
    val freeTrialYearly = MutableLiveData<String>()
    val billingLoaded = MutableLiveData<Boolean>()

    /** True after a paid purchase, until the page has handled it. */
    val purchaseSuccess = MutableLiveData<Boolean?>()

    /** The store's message, until the page has shown it. */
    val billingError = MutableLiveData<String?>()

    /**
     * Defaults to true, so a purchase goes out as a subscription unless setSubscription(false) was
     * called first.
     */
    private var subscription = true
    private var products = emptyList<Product>()

    fun initBilling(activity: Activity) {
        // Cleared first, so after a failed connection makePurchase finds no products and sends
        // every id to its callback.
        products = emptyList()
        // A non-null result from connect is taken as the error message; it is published and
        // loading ends with false.
        PlayStore.connect()?.let {
            billingError.value = it
            billingLoaded.value = false
            return
        }
        // Subscriptions and the one-time product are queried with different flags and joined into
        // one list that makePurchase searches by id.
        products = PlayStore.queryProducts(listOf("monthly04", "yearly03"), true) +
            PlayStore.queryProducts(listOf("forever"), false)
        val monthly = products.find { it.id == "monthly04" }
        val yearly = products.find { it.id == "yearly03" }
        products.find { it.id == "forever" }?.let { foreverPrice.value = it.price }
        monthly?.let {
            freeTrialMonthly.value = freeTrialText(it)
            monthlyPrice.value = it.price
        }
        yearly?.let {
            freeTrialYearly.value = freeTrialText(it)
            yearlyPrice.value = it.price
            // Divides the yearly micros by 12 and by a million, then formats the result in the
            // product's currency under the default locale. For example, 29,990,000 micros gives
            // 2.499..., shown as $2.50.
            yearlyPerMonthPrice.value = NumberFormat.getCurrencyInstance()
                .apply { currency = Currency.getInstance(it.currencyCode) }
                .format(it.priceMicros / 12 / 1_000_000.0)
            if (monthly != null) {
                // Saving against twelve monthly payments, rounded. With 29.99 a year and 4.99 a
                // month: 100 - 100 × 29.99 / 59.88 ≈ 49.92, which rounds to 50.
                yearlySavePercent.value = (100 - 100.0 * it.priceMicros / (12 * monthly.priceMicros)).roundToInt()
            }
        }
        billingLoaded.value = true
    }

    private fun freeTrialText(product: Product) =
        if (product.freeTrialDays > 0) getApplication<Application>().getString(R.string.free_trial, product.freeTrialDays) else ""

    fun setSubscription(subscription: Boolean) {
        this.subscription = subscription
    }

    /** Buys the product, or calls purchaseCallback when it can't be bought in the app. */
    fun makePurchase(activity: Activity, sku: String, purchaseCallback: () -> Unit) {
        // Ids missing from the loaded products never reach the store and go to the callback
        // instead.
        if (products.none { it.id == sku }) return purchaseCallback()
        val error = PlayStore.purchase(sku, subscription)
        if (error == null) purchaseSuccess.value = true else billingError.value = error
    }
}
