/*
 * Shows the purchase screen: a feature list, three product cards (monthly, yearly, lifetime), an
 * optional gift-redeem button, legal links and billing notes, and it decides where the user goes
 * on leaving. BillingPage keeps every price and trial string in local Compose state that starts
 * empty. Observers attached once in a LaunchedEffect copy values from the activity-scoped
 * BillingViewModel into that state, and initBilling is called only after they are attached.
 * Tapping a card sets the subscription flag and then calls makePurchase with a fixed product id.
 * Leaving goes through playIntro or skipIntro, and both clear AppPreferences.isFirstTimeInMain.
 */
package com.app.features.view.composables.screens

import android.app.Activity
import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.R
import com.app.core.extension.clickableNoRipple
import com.app.core.extension.clickableSingle
import com.app.core.extension.findActivity
import com.app.core.extension.observe
import com.app.core.extension.onBackPressed
import com.app.core.extension.scaledHeight
import com.app.features.util.AnalyticsManager
import com.app.features.util.AppPreferences
import com.app.features.util.TopBarManager
import com.app.features.util.launchWithChromeTabs
import com.app.features.view.composables.components.AutoSizePriceText
import com.app.features.view.composables.components.BackgroundImage
import com.app.features.view.composables.destinations.BillingPageDestination
import com.app.features.view.composables.destinations.DashboardDestination
import com.app.features.view.composables.destinations.PlayerDestination
import com.app.features.view.composables.destinations.RedeemGiftScreenDestination
import com.app.features.view.composables.dialogs.BasicAlertDialog
import com.app.features.view.composables.navigation.MainNavGraph
import com.app.features.viewModel.BillingViewModel
import com.app.features.viewModel.PlayerViewModel
import com.app.features.viewModel.SessionsViewModel
import com.app.ui.theme.LocalDim
import com.app.ui.theme.primary30
import com.app.ui.theme.primary85
import com.app.ui.theme.yellow
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

/**
 * Entry screen of the main nav graph for buying access; it owns no purchase logic itself and only
 * wires view-model data to UI state and card taps to purchase calls.
 */
@Composable
@MainNavGraph
@Destination
fun BillingPage(
    navigator: DestinationsNavigator,
) {
    val context = LocalContext.current
    // Captured once here so the same owner can be handed to every observe call and to playIntro
    // from the back handler and the top-bar action.
    val lifecycleOwner = LocalLifecycleOwner.current
    val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // All three view models are scoped to the activity rather than this destination, so prices,
    // sessions and the playlist are shared with other screens of the same activity; the cast fails
    // at runtime if findActivity returns something that is not a ViewModelStoreOwner.
    val sessionsViewModel: SessionsViewModel = viewModel(viewModelStoreOwner = context.findActivity() as ViewModelStoreOwner)
    val billingViewModel = viewModel<BillingViewModel>(viewModelStoreOwner = context.findActivity() as ViewModelStoreOwner)
    val playerViewModel = viewModel<PlayerViewModel>(viewModelStoreOwner = context.findActivity() as ViewModelStoreOwner)

    // Set to true only by the purchaseCallback passed to makePurchase on each card, and back to
    // false by either dialog button.
    val showRedirectionDialog = remember { mutableStateOf(false) }

    // Every price and trial value starts as an empty string, so until its observer writes a value
    // the cards show their format strings with an empty gap where the price goes.
    val tripleMonthlyPrice = remember { mutableStateOf("") }
    val doubleMonthlyPrice = remember { mutableStateOf("") }
    val tripleYearlyPrice = remember { mutableStateOf("") }
    val doubleYearlyPrice = remember { mutableStateOf("") }
    val bottomPaymentText = remember { mutableStateOf("") }
    val tripleYearlyPerMonthPrice = remember { mutableStateOf("") }
    val doubleYearlyPerMonthPrice = remember { mutableStateOf("") }
    val tripleYearlySavePercent = remember { mutableStateOf("") }
    val doubleYearlySavePercent = remember { mutableStateOf("") }
    val paymentTripleLifetimePrice = remember { mutableStateOf("") }
    val paymentFreeTrialYearly = remember { mutableStateOf("") }
    val paymentFreeTrialMonthly = remember { mutableStateOf("") }
    // These two flags gate the optional free-trial line at the top of the monthly and yearly
    // cards; they stay false, and the line hidden, until the trial observers set them.
    val freeTrialYearlyVisible = remember { mutableStateOf(false) }
    val freeTrialMonthlyVisible = remember { mutableStateOf(false) }

    // Starts true and is handed only to billingLoadedObserver, which receives the holder and can
    // change it.
    val loadingState = remember { mutableStateOf(true) }

    // Handed to purchaseSuccessObserver; the back handler reads it so that a user who bought on
    // this page skips the intro even on the first visit.
    val manuallyPurchased = remember { mutableStateOf(false) }

    val pageIndex = remember { mutableIntStateOf(0) }

    // Resolved once with the context and kept across recompositions; entries left empty are
    // dropped when the feature rows are built below.
    val paymentTexts = remember {
        listOf(
            context.getString(R.string.payment_text_1),
            context.getString(R.string.payment_text_2),
            context.getString(R.string.payment_text_3),
            context.getString(R.string.payment_text_4),
            context.getString(R.string.payment_text_5)
        )
    }

    // Overrides system back for this screen. Example: a first-time user who has not bought
    // anything plays the intro, while a returning user, or one whose purchase succeeded here, goes
    // straight to the dashboard through skipIntro.
    BackHandler {
        if (manuallyPurchased.value || !AppPreferences.isFirstTimeInMain) {
            skipIntro(navigator)
        } else {
            playIntro(navigator, sessionsViewModel, playerViewModel, lifecycleOwner)
        }
    }

    // On the first visit the top bar shows no back icon (0) and a continue action that starts the
    // intro; on later visits it shows a back arrow that pops this page.
    if (AppPreferences.isFirstTimeInMain) {
        TopBarManager.SetupTopBar(
            title = context.getString(R.string.app_name),
            backIcon = 0,
            onBackClick = {},
            onSkip = {
                playIntro(navigator, sessionsViewModel, playerViewModel, lifecycleOwner)
            },
            onSkipText = context.getString(R.string.continuee)
        )
    } else {
        TopBarManager.SetupTopBar(
            title = context.getString(R.string.app_name),
            backIcon = R.drawable.ic_back,
            onBackClick = { navigator.onBackPressed() },
        )
    }

    // Keyed on Unit, so the page-open event is sent once each time this screen enters composition,
    // not on every recomposition.
    LaunchedEffect(Unit) {
        AnalyticsManager.trackOpenPage("Buy Page")
    }
    // Each observer factory receives the state holders it is allowed to write, and
    // lifecycleOwner.observe ties it to the screen lifecycle, so the view model never references
    // Compose state directly.
    LaunchedEffect(Unit) {
        lifecycleOwner.observe(
            billingViewModel.monthlyPrice,
            monthlyPriceObserver(
                tripleMonthlyPrice, doubleMonthlyPrice,
                context
            )
        )
        lifecycleOwner.observe(
            billingViewModel.yearlyPrice,
            yearlyPriceObserver(
                tripleYearlyPrice, doubleYearlyPrice,
                context
            )
        )
        // yearlyPrice has a second observer: this one builds the bottom payment text and gets the
        // view model and lifecycle owner, while the one above fills the yearly card prices.
        lifecycleOwner.observe(
            billingViewModel.yearlyPrice,
            yearlyBottomObserver(
                lifecycleOwner, billingViewModel,
                bottomPaymentText, context
            )
        )
        // Free-trial yearly data also has two observers. This one rewrites the bottom text in its
        // trial wording, and the one further down drives the trial line on the yearly card.
        lifecycleOwner.observe(
            billingViewModel.freeTrialYearly,
            freeTrialYearlyBottomObserver(
                billingViewModel,
                bottomPaymentText, context
            )
        )
        // Fills the per-month figure shown under the yearly price on the middle card.
        lifecycleOwner.observe(
            billingViewModel.yearlyPerMonthPrice,
            yearlyPerMonthObserver(
                tripleYearlyPerMonthPrice, doubleYearlyPerMonthPrice,
                context
            )
        )
        // Only the lifetime price holder is passed, which the third card's price text reads.
        lifecycleOwner.observe(
            billingViewModel.foreverPrice,
            foreverPriceObserver(
                paymentTripleLifetimePrice
            )
        )
        lifecycleOwner.observe(
            billingViewModel.freeTrialYearly,
            freeTrialYearlyObserver(
                paymentFreeTrialYearly,
                freeTrialYearlyVisible
            )
        )
        // Both the text and the visibility flag go to this observer, so the monthly trial line
        // appears and changes only through it.
        lifecycleOwner.observe(
            billingViewModel.freeTrialMonthly,
            freeTrialMonthlyObserver(
                paymentFreeTrialMonthly,
                freeTrialMonthlyVisible
            )
        )
        // Writes the savings label that the yearly card shows in yellow above its price.
        lifecycleOwner.observe(
            billingViewModel.yearlySavePercent,
            yearlySavePercentObserver(
                tripleYearlySavePercent, doubleYearlySavePercent
            )
        )
        // Receives the loading holder, the navigator and the back dispatcher together, so it can
        // both update the screen and move away from it.
        lifecycleOwner.observe(
            billingViewModel.billingLoaded,
            billingLoadedObserver(
                loadingState, billingViewModel,
                context, navigator, dispatcher
            )
        )
        // Gets manuallyPurchased, which is how a successful purchase on this page changes where
        // the back handler goes afterwards.
        lifecycleOwner.observe(
            billingViewModel.purchaseSuccess,
            purchaseSuccessObserver(
                context,
                navigator,
                dispatcher,
                billingViewModel,
                manuallyPurchased,
            )
        )
        lifecycleOwner.observe(
            billingViewModel.billingError,
            billingErrorObserver(
                billingViewModel, context,
                billingViewModel, navigator, dispatcher
            )
        )

        // Called after every observer above is attached, inside the same coroutine, so billing
        // results are only produced once the screen is listening.
        billingViewModel.initBilling(activity = context.findActivity())
        // Sessions are fetched only if none are loaded yet; playIntro later waits on this list, so
        // without a load the intro could never start.
        if (sessionsViewModel.sessionsList.value == null) {
            sessionsViewModel.getAllSessions()
        }
    }

    // Offers the products page on the website instead of the in-app purchase
    if (showRedirectionDialog.value) {
        // The cancel button only closes the dialog; the continue action closes it and then opens
        // the website products page in a Custom Tab through launchWithChromeTabs.
        BasicAlertDialog(
            showRedirectionDialog,
            stringResource(R.string.billing_error),
            stringResource(R.string.redirection_message),
            stringResource(R.string.cancel),
            { showRedirectionDialog.value = false },
            stringResource(R.string.continuee)
        ) {
            showRedirectionDialog.value = false
            launchWithChromeTabs(
                context.getString(R.string.website_products),
                context
            )
        }
    }

    // Drawn before the Column, so it sits behind all page content.
    BackgroundImage()
    Column(
        modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(
            modifier = Modifier
                .scaledHeight(25.dp)
        )
        Text(
            text = stringResource(R.string.unlock_app, context.getString(R.string.app_name)),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 32.dp),
            color = Color.White, fontSize = LocalDim.current.font_size_18, fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        Spacer(
            modifier = Modifier
                .scaledHeight(35.dp)
        )
        // Fixed-height block whose SpaceBetween arrangement spreads the feature rows evenly,
        // whether all five texts are shown or fewer.
        Column(
            modifier = Modifier
                .scaledHeight(209.dp)
                .padding(horizontal = 50.dp), verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {


            paymentTexts.forEach {
                // A payment_text resource that resolves to an empty string produces no row, so a
                // translation can show fewer feature lines.
                if (it != "") {
                    Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
                        // The check icon gets a 3 dp top padding so it lines up with the first
                        // text line when the feature text wraps.
                        Image(
                            painter = painterResource(id = R.drawable.ic_check_yellow),
                            contentDescription = stringResource(R.string.billing_checkmark),
                            modifier = Modifier
                                .width(
                                    width = LocalDim.current.dimens_14,
                                )
                                .padding(top = 3.dp),
                            alignment = Alignment.Center,
                            contentScale = ContentScale.Crop
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                        Text(
                            text = it,
                            modifier = Modifier.wrapContentWidth(),
                            color = Color.White, fontSize = LocalDim.current.font_size_16,
                            textAlign = TextAlign.Center, lineHeight = 20.sp
                        )
                    }
                }
            }


        }
        Spacer(
            modifier = Modifier
                .scaledHeight(8.dp)
        )
        // weight(1f) gives the card row whatever height is left in the outer Column after the
        // fixed spacers, title, features and footer are laid out.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Left card for the monthly plan; a tap first marks the purchase as a subscription and
            // then starts the purchase for product id "monthly04".
            Column(
                modifier = Modifier
                    .scaledHeight(126.dp)
                    .width(width = 93.dp)
                    .background(color = primary30, shape = RoundedCornerShape(8.dp))
                    .border(
                        width = LocalDim.current.dimens_2,
                        color = Color.White,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .padding(
                        horizontal = LocalDim.current.dimens_4,
                        vertical = LocalDim.current.dimens_4
                    )
                    .clickableSingle {
                        // The subscription flag is set before makePurchase in each card, so the
                        // view model already knows the purchase type when the purchase starts.
                        billingViewModel.setSubscription(true)
                        billingViewModel.makePurchase(
                            activity = context as Activity,
                            sku = "monthly04",
                            purchaseCallback = { showRedirectionDialog.value = true }
                        )
                    },
                verticalArrangement = Arrangement.SpaceEvenly,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The trial line and its spacer appear only after freeTrialMonthlyObserver turns
                // the flag on, so without a trial the card's content shifts up.
                if (freeTrialMonthlyVisible.value) {
                    Text(
                        modifier = Modifier.padding(
                            start = LocalDim.current.dimens_4,
                            top = LocalDim.current.dimens_4,
                            end = LocalDim.current.dimens_4
                        ),
                        text = paymentFreeTrialMonthly.value,
                        color = Color.White, fontSize = LocalDim.current.font_size_14,
                        textAlign = TextAlign.Center, lineHeight = LocalDim.current.font_size_15
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                }

                // The price is inserted into a localized format string and handed to
                // AutoSizePriceText with the card's text style.
                AutoSizePriceText(
                    text = stringResource(R.string.monthly_value_triple, tripleMonthlyPrice.value),
                    textStyle = TextStyle(
                        color = Color.White,
                        fontSize = LocalDim.current.font_size_14,
                        textAlign = TextAlign.Center,
                        lineHeight = LocalDim.current.font_size_15
                    )
                )

                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = stringResource(R.string.billed_monthly_new_line),
                    color = Color.White, fontSize = LocalDim.current.font_size_12,
                    textAlign = TextAlign.Center, lineHeight = LocalDim.current.font_size_15
                )

            }


            // Middle card for the yearly plan; it is larger than the side cards (186 by 133 dp
            // against 126 by 93 dp) and uses the darker primary85 fill. A tap starts product
            // "yearly03" as a subscription.
            Column(
                modifier = Modifier
                    .scaledHeight(186.dp)
                    .width(width = 133.dp)
                    .background(color = primary85, shape = RoundedCornerShape(8.dp))
                    .border(
                        width = LocalDim.current.dimens_2,
                        color = Color.White,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .padding(
                        horizontal = LocalDim.current.dimens_16,
                        vertical = LocalDim.current.dimens_12
                    )
                    .clickableSingle {
                        billingViewModel.setSubscription(true)
                        billingViewModel.makePurchase(
                            activity = context as Activity,
                            sku = "yearly03",
                            purchaseCallback = { showRedirectionDialog.value = true }
                        )
                    },
                verticalArrangement = Arrangement.SpaceEvenly,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Unlike the monthly card, this trial line has no extra padding, because this card
                // already has 16 dp horizontal padding.
                if (freeTrialYearlyVisible.value) {
                    Text(
                        text = paymentFreeTrialYearly.value, color = Color.White,
                        fontSize = LocalDim.current.font_size_14,
                        textAlign = TextAlign.Center, lineHeight = LocalDim.current.font_size_15
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                }
                // Stays blank until yearlySavePercentObserver writes a value; only the triple
                // value is shown here.
                Text(
                    text = tripleYearlySavePercent.value,
                    color = yellow, fontSize = LocalDim.current.font_size_18,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(4.dp))
                AutoSizePriceText(
                    text = stringResource(R.string.yearly_value_triple, tripleYearlyPrice.value),
                    textStyle = TextStyle(
                        color = Color.White,
                        fontSize = LocalDim.current.font_size_14,
                        textAlign = TextAlign.Center,
                        lineHeight = LocalDim.current.font_size_15
                    )
                )
                Spacer(modifier = Modifier.height(4.dp))
                // Shows the yearly price spread per month, filled by yearlyPerMonthObserver.
                Text(
                    text = stringResource(R.string.per_month_triple, tripleYearlyPerMonthPrice.value),
                    color = Color.White,
                    fontSize = LocalDim.current.font_size_12, textAlign = TextAlign.Center,
                    lineHeight = LocalDim.current.font_size_15
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = stringResource(R.string.billed_yearly), color = Color.White,
                    fontSize = LocalDim.current.font_size_12,
                    textAlign = TextAlign.Center
                )


            }


            // Right card for the lifetime plan; setSubscription(false) marks it as a one-time
            // purchase of product "forever".
            Column(
                modifier = Modifier
                    .scaledHeight(126.dp)
                    .width(width = 93.dp)
                    .background(color = primary30, shape = RoundedCornerShape(LocalDim.current.dimens_8))
                    .border(
                        width = LocalDim.current.dimens_2,
                        color = Color.White,
                        shape = RoundedCornerShape(LocalDim.current.dimens_8)
                    )
                    .padding(
                        horizontal = LocalDim.current.dimens_4,
                        vertical = LocalDim.current.dimens_4
                    )
                    .clickableSingle {
                        billingViewModel.setSubscription(false)
                        billingViewModel.makePurchase(
                            activity = context as Activity,
                            sku = "forever",
                            purchaseCallback = { showRedirectionDialog.value = true }
                        )

                    },
                verticalArrangement = Arrangement.SpaceEvenly,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The only value on this card that changes is the lifetime price; the "billed
                // once" line below is static.
                AutoSizePriceText(
                    text = stringResource(R.string.lifetime_triple, paymentTripleLifetimePrice.value),
                    textStyle = TextStyle(
                        color = Color.White,
                        fontSize = LocalDim.current.font_size_14,
                        textAlign = TextAlign.Center,
                        lineHeight = LocalDim.current.font_size_15
                    )
                )
                Text(
                    text = stringResource(R.string.billed_once), color = Color.White,
                    fontSize = LocalDim.current.font_size_12,
                    textAlign = TextAlign.Center, lineHeight = LocalDim.current.font_size_15
                )


            }
        }

        Spacer(
            modifier = Modifier
                .scaledHeight(8.dp)
        )
        // The gift-redeem button and its spacer are shown only when AppPreferences.isUserLogged is
        // true.
        if (AppPreferences.isUserLogged){
            Button(
                onClick = {
                    navigator.navigate(RedeemGiftScreenDestination,true)
                },
                colors = ButtonDefaults.buttonColors(containerColor = primary30),
                shape = RoundedCornerShape(LocalDim.current.dimens_8),
                border = BorderStroke(
                    width = LocalDim.current.dimens_2,
                    color = Color.White
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(
                        height = LocalDim.current.dimens_40
                    )
                    .padding(
                        horizontal = LocalDim.current.dimens_16
                    )
            ) {
                Text (
                    text = stringResource(R.string.redeem_gift),
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    fontSize = LocalDim.current.font_size_16
                )
            }
            Spacer(
                modifier = Modifier
                    .scaledHeight(14.dp)
            )
        }


        // Footer with the terms and privacy links, a fixed recurring-billing note and the dynamic
        // payment text.
        Column(
            modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.terms_conditions),
                    modifier = Modifier
                        .padding(end = LocalDim.current.dimens_16)
                        .clickableNoRipple {
                            // Both legal links open their URL from string resources in a Custom
                            // Tab, so the user stays inside the app.
                            launchWithChromeTabs(
                                context.getString(R.string.WEB_TERMS_AND_CONDITION),
                                context
                            )
                        },
                    color = Color.White, fontSize = LocalDim.current.font_size_16, fontWeight = FontWeight.Bold
                )
                Text(
                    text = stringResource(R.string.NAVIGATION_PRIVACY_POLICY),
                    modifier = Modifier
                        .padding(start = LocalDim.current.dimens_16)
                        .clickableNoRipple {
                            launchWithChromeTabs(
                                context.getString(R.string.WEB_PRIVACY_POLICY),
                                context
                            )
                        },
                    color = Color.White, fontSize = LocalDim.current.font_size_16, fontWeight = FontWeight.Bold
                )
            }
            Spacer(
                modifier = Modifier
                    .scaledHeight(8.dp)
            )
            Text(
                text = stringResource(R.string.recurring_billing), color = Color.White,
                fontSize = LocalDim.current.font_size_12, textAlign = TextAlign.Center
            )
            Spacer(
                modifier = Modifier
                    .scaledHeight(4.dp)
            )
            // Written by both yearlyBottomObserver and freeTrialYearlyBottomObserver, so this text
            // shows whichever of the two wrote last.
            Text(
                text = bottomPaymentText.value,
                color = Color.White, fontSize = LocalDim.current.font_size_12, textAlign = TextAlign.Center
            )
        }
        Spacer(modifier = Modifier.scaledHeight(16.dp))
    }

}

/**
 * Starts the intro video once the sessions list has a value, replacing the billing page with the
 * player; if no session has id 1, it only clears the first-time flag and stays here.
 */
fun playIntro(
    navigator: DestinationsNavigator,
    sessionsViewModel: SessionsViewModel,
    playerViewModel: PlayerViewModel,
    lifecycleOwner: LifecycleOwner
) {
    // Navigation waits until the sessions list delivers a value to this observer. If the list is
    // still unloaded, the intro starts only after getAllSessions completes. The first value ends
    // every such observer of this page, so repeated presses and later updates don't open it again.
    sessionsViewModel.sessionsList.observe(lifecycleOwner) { sessions ->
        sessionsViewModel.sessionsList.removeObservers(lifecycleOwner)
        // The intro is the session whose id is 1; it becomes the whole playlist before the player
        // opens, so the player has something to play when it starts.
        val introVideo = sessions.find { it.id == 1 }
        if (introVideo != null) {
            playerViewModel.setPlaylistToPlay(listOf(introVideo))
            navigator.navigate(
                PlayerDestination(
                    fromIntro = true
                ), true
            )
        }
        // Cleared whether or not an intro was found, so the next back press or top-bar action on
        // this page goes through skipIntro's returning-user branch.
        AppPreferences.isFirstTimeInMain = false
    }
}

/**
 * Leaves the billing page for the dashboard, choosing how to handle the back stack from the
 * first-time flag.
 */
fun skipIntro(
    navigator: DestinationsNavigator,
) {
    // The flag is read before it is cleared below; reversing that order would always take the pop
    // branch.
    if (AppPreferences.isFirstTimeInMain) {
        // On the first visit there may be no dashboard on the stack, so it is opened and the
        // billing page is removed (popUpTo with inclusive true), and back from the dashboard does
        // not return here.
        navigator.navigate(DashboardDestination,false){
            popUpTo(BillingPageDestination.route){
                  inclusive = true
            }
        }
    } else {
        // On later visits the dashboard is already on the stack, so everything above it is popped
        // while the dashboard itself stays, because inclusive is false.
        navigator.popBackStack(DashboardDestination, false, false)
    }
    // Cleared after either branch, so later visits to this page show the back arrow and skip the
    // intro.
    AppPreferences.isFirstTimeInMain = false
}
