/*
 * Shared test setup. It serves a sessions file from a local content server and points the app's
 * preferences at it. It then loads the store catalogue and launches MainActivity. Each test picks
 * run state, login, catalogue, sessions and store availability.
 */
package com.app

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ActivityScenario
import com.app.features.util.AppPreferences
import com.app.features.view.MainActivity
import contentserver.ContentServer
import java.io.File
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import playstore.PlayStore

/**
 * Both paths are relative to the working directory of the test run.
 */
val SESSIONS = File("stubs/sessions.json")
val CATALOGUE = File("stubs/catalogue.txt").readText()

/** The sessions file that the content server replacement serves to the tests. */
val sessionsFile: File = File.createTempFile("sessions", ".json").apply { deleteOnExit() }
/**
 * Lazy, so the server starts once per test process on the first launch, and later launches reuse
 * its address.
 */
private val contentUrl by lazy { ContentServer.start(sessionsFile) }

/** Sets up the stand-ins and the preferences as a run finds them, then starts MainActivity. */
fun launchApp(
    firstRun: Boolean,
    userLogged: Boolean = false,
    catalogue: String = CATALOGUE,
    sessions: String = SESSIONS.readText(),
    storeAvailable: Boolean = true,
): ActivityScenario<MainActivity> {
    // Runs first because every preference write below needs it; MainActivity calls it again when
    // created.
    AppPreferences.init(RuntimeEnvironment.getApplication())
    AppPreferences.isFirstTimeInMain = firstRun
    AppPreferences.isUserLogged = userLogged
    // Written before launch so the server hands back this test's sessions.
    sessionsFile.writeText(sessions)
    AppPreferences.contentUrl = contentUrl
    PlayStore.load(catalogue)
    PlayStore.available = storeAvailable
    // Reset on every launch, so a test that needs a paid store sets it after launching.
    PlayStore.paid = false
    return ActivityScenario.launch(MainActivity::class.java)
}

/** The address of the view intent that the app started last, if any. */
fun nextStartedUrl(): String? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.dataString

/** System back, once the app has settled (test actions don't wait for it). */
fun ComposeTestRule.pressBack(scenario: ActivityScenario<MainActivity>) {
    waitForIdle()
    scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
}
