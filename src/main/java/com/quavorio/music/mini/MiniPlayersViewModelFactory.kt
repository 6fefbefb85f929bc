/*
 * Creates a new MiniPlayersViewModel whatever class is asked for and casts it to that type.
 */
package com.quavorio.music.mini

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class MiniPlayersViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MiniPlayersViewModel() as T
    }
}
