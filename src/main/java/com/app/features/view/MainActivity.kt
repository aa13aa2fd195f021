/*
 * Hosts the whole app. It loads preferences, picks the start screen and draws one scaffold. The
 * scaffold's top bar comes from TopBarManager and its body is the destinations navigation host.
 * Screens call SetupTopBar when shown, which replaces the shared state this scaffold reads, so the
 * bar follows the last screen that set it.
 */
package com.app.features.view

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.app.R
import com.app.features.util.AppPreferences
import com.app.features.util.TopBarManager
import com.app.features.view.composables.NavGraphs
import com.app.features.view.composables.destinations.BillingPageDestination
import com.app.ui.theme.primary30
import com.app.ui.theme.yellow
import com.ramcosta.composedestinations.DestinationsNavHost

class MainActivity : ComponentActivity() {
    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the isFirstTimeInMain read below, which needs the initialized
        // preferences.
        AppPreferences.init(this)
        // The first run opens on the Buy page, later runs on the Dashboard.
        val startRoute = if (AppPreferences.isFirstTimeInMain) BillingPageDestination else NavGraphs.main.startRoute
        setContent {
            MaterialTheme {
                Scaffold(topBar = {
                    val topBar = TopBarManager.topBar
                    TopAppBar(
                        title = { Text(topBar.title) },
                        navigationIcon = {
                            if (topBar.backIcon != 0) {
                                // Drawn only when the screen gave a nonzero icon resource;
                                // Dashboard passes 0 and so gets no back button.
                                IconButton(onClick = topBar.onBackClick) {
                                    Icon(painterResource(topBar.backIcon), stringResource(R.string.back))
                                }
                            }
                        },
                        actions = {
                            topBar.onSkipText?.let {
                                // Present only when the screen set onSkipText.
                                TextButton(onClick = topBar.onSkip, colors = ButtonDefaults.textButtonColors(contentColor = yellow)) {
                                    Text(it)
                                }
                            }
                        },
                        colors = TopAppBarDefaults.topAppBarColors(
                            containerColor = primary30,
                            titleContentColor = Color.White,
                            navigationIconContentColor = Color.White
                        )
                    )
                }) { padding ->
                    Box(modifier = Modifier.padding(padding)) {
                        // startRoute overrides the graph's own start, so on a first run the back
                        // stack begins at the Buy page with nothing below it.
                        DestinationsNavHost(navGraph = NavGraphs.main, startRoute = startRoute)
                    }
                }
            }
        }
    }
}
