/*
 * Player screen that takes its title from the first session in the activity-scoped PlayerViewModel
 * and shows the background.
 */
package com.app.features.view.composables.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.R
import com.app.core.extension.findActivity
import com.app.core.extension.onBackPressed
import com.app.features.util.TopBarManager
import com.app.features.view.composables.components.BackgroundImage
import com.app.features.view.composables.navigation.MainNavGraph
import com.app.features.viewModel.PlayerViewModel
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

@Composable
@MainNavGraph
@Destination
fun Player(
    navigator: DestinationsNavigator,
    fromIntro: Boolean,
) {
    // Scoped to the activity, not to this destination, so it sees the playlist another screen set
    // through setPlaylistToPlay. An empty playlist gives an empty title.
    val playerViewModel = viewModel<PlayerViewModel>(viewModelStoreOwner = LocalContext.current.findActivity() as ViewModelStoreOwner)
    TopBarManager.SetupTopBar(
        title = playerViewModel.playlist.firstOrNull()?.title.orEmpty(),
        backIcon = R.drawable.ic_back,
        onBackClick = { navigator.onBackPressed() },
    )
    BackgroundImage()
}
