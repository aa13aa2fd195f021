/*
 * Robolectric tests of what the Buy page's Continue does on a first run, where sessions load from
 * the content server, and of leaving the page on a later run by system back and by the back icon.
 */
package com.app

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import com.app.features.util.AppPreferences
import com.app.features.viewModel.Session
import com.app.features.viewModel.SessionsViewModel
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SessionsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun continueOnFirstRunPlaysTheIntroSessionAndClearsTheFlag() {
        launchApp(firstRun = true)
        compose.onNodeWithText("Continue").performClick()
        // Sessions load on a background thread, so the test polls for up to ten seconds for the
        // intro session's title to appear.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Welcome to relaxation").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Unlock Relax").assertDoesNotExist()
        // Playing the intro is expected to clear the first-run flag, so the next launch starts on
        // the Dashboard.
        assertFalse(AppPreferences.isFirstTimeInMain)
    }

    @Test
    fun sessionsWithoutTheIntroKeepThePageAndClearTheFlag() {
        // Serves a list that has no intro session.
        val scenario = launchApp(firstRun = true, sessions = """[{"id": 2, "title": "Deep sleep"}]""")
        compose.onNodeWithText("Continue").performClick()
        // Polls the flag because nothing on screen changes in this case.
        compose.waitUntil(10_000) { !AppPreferences.isFirstTimeInMain }
        compose.onNodeWithText("Unlock Relax").assertExists()
        // A later update of the list that brings the intro doesn't open it unasked.
        scenario.onActivity { ViewModelProvider(it)[SessionsViewModel::class.java].sessionsList.value = listOf(Session(1, "Welcome to relaxation")) }
        compose.waitForIdle()
        // The Buy page must still be there after the list update has been observed.
        compose.onNodeWithText("Unlock Relax").assertExists()
    }

    @Test
    fun unreadableSessionsAreLoggedAndLeaveTheFirstRunAsItIs() {
        // Unparseable sessions make the fetch log an error. The test waits for that log, then
        // expects the page and the flag unchanged.
        launchApp(firstRun = true, sessions = "not a list")
        compose.onNodeWithText("Continue").performClick()
        compose.waitUntil(10_000) { ShadowLog.getLogsForTag("SessionsViewModel").isNotEmpty() }
        compose.onNodeWithText("Unlock Relax").assertExists()
        assertTrue(AppPreferences.isFirstTimeInMain)
    }

    @Test
    fun laterVisitGoesBackToTheDashboardOnSystemBackAndOnTheBackIcon() {
        // On a later run the Buy page sits above the Dashboard, so both system back and the back
        // icon return there.
        val scenario = launchApp(firstRun = false)
        compose.onNodeWithText("Unlock everything").performClick()
        compose.pressBack(scenario)
        compose.onNodeWithText("Unlock Relax").assertDoesNotExist()
        compose.onNodeWithText("Unlock everything").performClick()
        compose.onNodeWithContentDescription("Back").performClick()
        compose.onNodeWithText("Unlock Relax").assertDoesNotExist()
        // The Dashboard title confirms where the back icon landed.
        compose.onNodeWithText("Dashboard").assertExists()
    }
}
