/*
 * Holds the sessions to play; setPlaylistToPlay replaces the whole list.
 */
package com.app.features.viewModel

import androidx.lifecycle.ViewModel

class PlayerViewModel : ViewModel() {
    var playlist = emptyList<Session>()
        private set

    fun setPlaylistToPlay(playlist: List<Session>) {
        this.playlist = playlist
    }
}
