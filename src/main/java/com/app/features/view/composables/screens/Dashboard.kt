/*
 * Start screen of the main graph. It sets a titled top bar with no back button and shows the
 * background with one centered button that opens the Buy page.
 */
package com.app.features.view.composables.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.app.R
import com.app.features.util.TopBarManager
import com.app.features.view.composables.components.BackgroundImage
import com.app.features.view.composables.destinations.BillingPageDestination
import com.app.features.view.composables.navigation.MainNavGraph
import com.app.ui.theme.primary85
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

@Composable
@MainNavGraph(start = true)
@Destination
fun Dashboard(
    navigator: DestinationsNavigator,
) {
    // A zero backIcon makes the activity leave out the back button, so the empty onBackClick is
    // never reached.
    TopBarManager.SetupTopBar(
        title = stringResource(R.string.dashboard),
        backIcon = 0,
        onBackClick = {},
    )
    // Emitted before the Box, so the stacking parent draws the button on top of it.
    BackgroundImage()
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Button(
            onClick = { navigator.navigate(BillingPageDestination) },
            colors = ButtonDefaults.buttonColors(containerColor = primary85)
        ) {
            Text(text = stringResource(R.string.open_buy_page), color = Color.White)
        }
    }
}
