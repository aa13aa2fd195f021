/*
 * Builds the LiveData observers that copy BillingViewModel values into the Buy page's Compose
 * state. Price observers write the same value into both the triple and the double state. The trial
 * observers also set visibility. The bottom-text observers rebuild the text from the view model's
 * current values. The purchase and error observers act once and then set their LiveData back to
 * null.
 */
package com.app.features.view.composables.screens

import android.content.Context
import android.widget.Toast
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.app.R
import com.app.features.viewModel.BillingViewModel
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

private fun priceObserver(triple: MutableState<String>, double: MutableState<String>) = Observer<String> {
    triple.value = it
    double.value = it
}

fun monthlyPriceObserver(triple: MutableState<String>, double: MutableState<String>, context: Context) =
    priceObserver(triple, double)

fun yearlyPriceObserver(triple: MutableState<String>, double: MutableState<String>, context: Context) =
    priceObserver(triple, double)

fun yearlyPerMonthObserver(triple: MutableState<String>, double: MutableState<String>, context: Context) =
    priceObserver(triple, double)

/**
 * Adds a minus sign and a percent sign: 50 becomes "-50%".
 */
fun yearlySavePercentObserver(triple: MutableState<String>, double: MutableState<String>) = Observer<Int> {
    triple.value = "-$it%"
    double.value = "-$it%"
}

fun foreverPriceObserver(lifetimePrice: MutableState<String>) = Observer<String> { lifetimePrice.value = it }

private fun freeTrialObserver(text: MutableState<String>, visible: MutableState<Boolean>) = Observer<String> {
    text.value = it
    // An empty trial text hides its line; freeTrialText gives an empty string when a product has
    // no trial days.
    visible.value = it.isNotEmpty()
}

fun freeTrialYearlyObserver(text: MutableState<String>, visible: MutableState<Boolean>) = freeTrialObserver(text, visible)

fun freeTrialMonthlyObserver(text: MutableState<String>, visible: MutableState<Boolean>) = freeTrialObserver(text, visible)

/** The bottom text with the yearly price, in its trial wording when the yearly plan has a trial. */
private fun bottomText(billingViewModel: BillingViewModel, context: Context): String {
    // Returns an empty string until the yearly price is known. A null or empty trial picks the
    // plain wording. Otherwise the trial text and the price both go into the trial wording.
    val price = billingViewModel.yearlyPrice.value ?: return ""
    val trial = billingViewModel.freeTrialYearly.value
    return if (trial.isNullOrEmpty()) context.getString(R.string.bottom_payment, price)
    else context.getString(R.string.bottom_payment_trial, trial, price)
}

/**
 * Ignores the value it receives and rereads both fields, so the text is right whichever of price
 * and trial arrived last.
 */
fun yearlyBottomObserver(
    lifecycleOwner: LifecycleOwner,
    billingViewModel: BillingViewModel,
    bottomPaymentText: MutableState<String>,
    context: Context,
) = Observer<String> { bottomPaymentText.value = bottomText(billingViewModel, context) }

/**
 * Watches the trial side, so the bottom text also updates when the trial is posted after the
 * price.
 */
fun freeTrialYearlyBottomObserver(
    billingViewModel: BillingViewModel,
    bottomPaymentText: MutableState<String>,
    context: Context,
) = Observer<String> { bottomPaymentText.value = bottomText(billingViewModel, context) }

/** Loading ends once billing has answered, with its products or without them. */
fun billingLoadedObserver(
    loadingState: MutableState<Boolean>,
    billingViewModel: BillingViewModel,
    context: Context,
    navigator: DestinationsNavigator,
    dispatcher: OnBackPressedDispatcher?,
) = Observer<Boolean> { loadingState.value = false }

fun purchaseSuccessObserver(
    context: Context,
    navigator: DestinationsNavigator,
    dispatcher: OnBackPressedDispatcher?,
    billingViewModel: BillingViewModel,
    manuallyPurchased: MutableState<Boolean>,
) = Observer<Boolean?> {
    // Only true acts; the null written below and any false are ignored.
    if (it == true) {
        manuallyPurchased.value = true
        Toast.makeText(context, R.string.thanks_purchase, Toast.LENGTH_LONG).show()
        // The view model outlives the page: the purchase is handled once.
        billingViewModel.purchaseSuccess.value = null
        // Leaves the page through the activity's back dispatcher; with a null dispatcher the page
        // stays.
        dispatcher?.onBackPressed()
    }
}

fun billingErrorObserver(
    billingViewModel: BillingViewModel,
    context: Context,
    viewModel: BillingViewModel,
    navigator: DestinationsNavigator,
    dispatcher: OnBackPressedDispatcher?,
) = Observer<String?> {
    // Null means no error or already shown. Clearing it after the toast keeps the message from
    // showing again when an observer attaches anew.
    if (it != null) {
        Toast.makeText(context, it, Toast.LENGTH_LONG).show()
        billingViewModel.billingError.value = null
    }
}
