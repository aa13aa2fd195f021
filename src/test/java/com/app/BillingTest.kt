/*
 * Robolectric tests that start the app through launchApp with a chosen catalogue and store state.
 * They check the Buy page's prices, trial wording, purchase outcomes, redirection dialog and store
 * errors through on-screen text and toasts.
 */
package com.app

import android.os.Looper
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import playstore.PlayStore

@RunWith(RobolectricTestRunner::class)
class BillingTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun assertTexts(vararg texts: String) = texts.forEach { compose.onNodeWithText(it).assertExists() }

    @Test
    fun buyPageShowsThePricesOfTheCatalogueAndTheYearlyTrial() {
        // Expects the prices of the default catalogue, including the derived per-month price and
        // saving, and exactly one trial label. Redeem gift is absent because the user is not
        // logged in.
        launchApp(firstRun = true)
        assertTexts(
            "$4.99 / month", "-50%", "$29.99 / year", "$2.50 per month", "$79.99 lifetime",
            "7-day free trial, then $29.99 a year, renewing automatically."
        )
        compose.onAllNodesWithText("7-day free trial").assertCountEquals(1)
        compose.onNodeWithText("Redeem gift").assertDoesNotExist()
    }

    @Test
    fun aYearlyPlanWithoutTrialShowsNoTrialLineAndThePlainBottomText() {
        // Gives the monthly plan three trial days and the yearly plan none. The order of the two
        // replaces matters: running them the other way round would turn both into three days.
        launchApp(firstRun = true, catalogue = CATALOGUE.replace(";subs;0", ";subs;3").replace(";subs;7", ";subs;0"))
        assertTexts("3-day free trial", "The yearly plan costs $29.99 a year and renews automatically.")
        compose.onNodeWithText("7-day free trial").assertDoesNotExist()
    }

    @Test
    fun paidPurchaseThanksAndLeavesForTheDashboardWithoutTheBuyPageBehind() {
        val scenario = launchApp(firstRun = true)
        // launchApp resets paid to false, so it is switched on only after the launch.
        PlayStore.paid = true
        compose.onNodeWithText("$29.99 / year").performClick()
        compose.onNodeWithText("Unlock everything").assertExists()
        assertEquals("Thank you for your purchase!", ShadowToast.getTextOfLatestToast())
        compose.pressBack(scenario)
        // After the purchase the Dashboard shows, and back finishes the activity, so no Buy page
        // is left below it.
        scenario.onActivity { assertTrue(it.isFinishing) }
    }

    @Test
    fun paidLifetimePurchaseOnALaterVisitGoesBackToTheDashboard() {
        // On a later run the Dashboard is the start, so the Buy page is opened from it and a
        // purchase returns there.
        launchApp(firstRun = false)
        PlayStore.paid = true
        compose.onNodeWithText("Unlock everything").performClick()
        compose.onNodeWithText("$79.99 lifetime").performClick()
        compose.onNodeWithText("Unlock everything").assertExists()
        assertEquals("Thank you for your purchase!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun unpaidPurchaseKeepsThePageAndShowsTheErrorOncePerQuickTaps() {
        launchApp(firstRun = true)
        // Two taps with no clock advance between them are expected to give one failed purchase and
        // a single toast, with the page kept.
        compose.onNodeWithText("$29.99 / year").performClick()
        compose.onNodeWithText("$29.99 / year").performClick()
        compose.onNodeWithText("Unlock Relax").assertExists()
        assertEquals("The payment was not completed", ShadowToast.getTextOfLatestToast())
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun missingProductOpensTheRedirectionDialog() {
        // Drops the lines for the one-time product, so buying it takes the redirection path.
        launchApp(firstRun = true, catalogue = CATALOGUE.lines().filterNot { it.startsWith("forever") }.joinToString("\n"))
        compose.onNodeWithText("one-time payment").performClick()
        // Cancel closes the dialog and starts nothing.
        compose.onNodeWithText("Cancel").performClick()
        compose.onNodeWithText("Purchase unavailable").assertDoesNotExist()
        assertEquals(null, nextStartedUrl())
        // Advances the main looper clock by one second so the next tap is not swallowed as a
        // repeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        compose.onNodeWithText("one-time payment").performClick()
        // Matches Continue only inside the dialog, since the page has its own Continue button.
        compose.onNode(hasText("Continue") and hasAnyAncestor(isDialog())).performClick()
        compose.onNodeWithText("Purchase unavailable").assertDoesNotExist()
        // Continue closes the dialog and starts a view intent for the products address.
        assertEquals("https://content.example/products", nextStartedUrl())
    }

    @Test
    fun switchedOffStoreShowsItsError() {
        launchApp(firstRun = true, storeAvailable = false)
        // With the store off, connect fails; waitForIdle lets the page show the error toast before
        // it is read.
        compose.waitForIdle()
        assertEquals("The billing service is unavailable", ShadowToast.getTextOfLatestToast())
    }
}
