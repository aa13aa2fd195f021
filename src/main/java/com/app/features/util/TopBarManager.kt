/*
 * Lets each screen declare its top bar as shared Compose state that the activity's scaffold reads.
 */
package com.app.features.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Holds the top bar that the screen on show has set; MainActivity draws it. */
object TopBarManager {
    /**
     * A backIcon of 0 hides the back button, and a null onSkipText hides the skip action.
     */
    class TopBar(
        val title: String,
        val backIcon: Int,
        val onBackClick: () -> Unit,
        val onSkip: () -> Unit,
        val onSkipText: String?,
    )

    /**
     * Starts blank; because it is mutableStateOf, each new value recomposes the bar.
     */
    var topBar by mutableStateOf(TopBar("", 0, {}, {}, null))
        private set

    @Composable
    fun SetupTopBar(
        title: String,
        backIcon: Int,
        onBackClick: () -> Unit,
        onSkip: () -> Unit = {},
        onSkipText: String? = null,
    ) {
        // Keyed only on title, icon and skip text, so new lambdas alone don't replace the bar: the
        // stored callbacks come from the first composition with these keys.
        LaunchedEffect(title, backIcon, onSkipText) {
            topBar = TopBar(title, backIcon, onBackClick, onSkip, onSkipText)
        }
    }
}
