/*
 * Robolectric tests of the Buy page's outward links, the logged-in user's redeem-gift entry and
 * the page-open analytics event.
 */
package com.app

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.app.features.util.AnalyticsManager
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LinksTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun termsAndPrivacyOpenTheirAddresses() {
        launchApp(firstRun = true)
        // Each click starts a view intent. nextStartedUrl takes it off Robolectric's queue, so
        // each assertion sees only its own click.
        compose.onNodeWithText("Terms and Conditions").performClick()
        assertEquals("https://content.example/terms", nextStartedUrl())
        compose.onNodeWithText("Privacy Policy").performClick()
        assertEquals("https://content.example/privacy", nextStartedUrl())
    }

    @Test
    fun redeemGiftOfALoggedUserOpensItsScreen() {
        // The Buy page offers Redeem gift only with userLogged. After the click, the Buy page text
        // is gone and the redeem screen shows its title and back icon.
        launchApp(firstRun = true, userLogged = true)
        compose.onNodeWithText("Redeem gift").performClick()
        compose.onNodeWithText("Unlock Relax").assertDoesNotExist()
        compose.onNodeWithText("Redeem gift").assertExists()
        compose.onNodeWithContentDescription("Back").assertExists()
    }

    @Test
    fun openingTheBuyPageLogsBuyPageOnce() {
        launchApp(firstRun = true)
        compose.onNodeWithText("$29.99 / year").assertExists()
        // Counts matching messages, so a second log from a recomposition would fail the test.
        assertEquals(1, ShadowLog.getLogsForTag(AnalyticsManager.TAG).count { it.msg == "open page: Buy Page" })
    }
}
