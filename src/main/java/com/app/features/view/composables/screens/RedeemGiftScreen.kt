/*
 * Redeem-gift screen that sets a titled top bar with a back icon and draws the background.
 */
package com.app.features.view.composables.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.app.R
import com.app.core.extension.onBackPressed
import com.app.features.util.TopBarManager
import com.app.features.view.composables.components.BackgroundImage
import com.app.features.view.composables.navigation.MainNavGraph
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

@Composable
@MainNavGraph
@Destination
fun RedeemGiftScreen(
    navigator: DestinationsNavigator,
) {
    // The back icon pops the stack, returning to the screen that opened this one; the tests reach
    // it from the Buy page.
    TopBarManager.SetupTopBar(
        title = stringResource(R.string.redeem_gift),
        backIcon = R.drawable.ic_back,
        onBackClick = { navigator.onBackPressed() },
    )
    BackgroundImage()
}
