/*
 * Each test launches the app for one kind of run, lets the screen settle, then prints every text
 * node under a heading; nothing is asserted, so the tests serve as output rather than checks.
 */
package com.app

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start command (`mvn -q test -Dtest=StartApp`): runs MainActivity under Robolectric with the
 * stand-ins of stubs/ and prints the texts that the screen shows, on a first run and on a later run.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun firstRun() = show("First run", firstRun = true)

    @Test
    fun laterRun() = show("Later run", firstRun = false)

    private fun show(name: String, firstRun: Boolean) {
        launchApp(firstRun)
        compose.waitForIdle()
        println("$name:")
        // Searching the unmerged tree prints each text node on its own line, and a node holding
        // several strings joins them with spaces.
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes().forEach { println("  " + it.config[SemanticsProperties.Text].joinToString(" ")) }
    }
}
