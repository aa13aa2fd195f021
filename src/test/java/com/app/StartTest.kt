/*
 * Checks the screen each kind of run opens on: a first run lands on the buy page with Continue and
 * no Back icon, while a later run lands on the dashboard, whose unlock button leads to the buy
 * page with Back and without Continue.
 */
package com.app

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * The empty rule starts no activity itself, so each test must launch the app before finding
     * any node.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun firstRunOpensOnTheBuyPageWithContinueAndNoBackIcon() {
        launchApp(firstRun = true)
        compose.onNodeWithText("Unlock Relax").assertExists()
        compose.onNodeWithText("Continue").assertExists()
        compose.onNodeWithContentDescription("Back").assertDoesNotExist()
    }

    @Test
    fun laterRunOpensOnTheDashboardWhoseButtonOpensTheBuyPageWithBackIcon() {
        launchApp(firstRun = false)
        compose.onNodeWithText("Dashboard").assertExists()
        compose.onNodeWithText("Unlock everything").performClick()
        compose.onNodeWithText("Unlock Relax").assertExists()
        compose.onNodeWithContentDescription("Back").assertExists()
        compose.onNodeWithText("Continue").assertDoesNotExist()
    }
}
