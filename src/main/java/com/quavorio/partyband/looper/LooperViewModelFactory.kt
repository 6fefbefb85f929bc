/*
 * Builds a LooperViewModel for the given uuid. It returns that type whatever class is asked for,
 * and the extras overload defers to the default, which calls the plain create.
 */
package com.quavorio.partyband.looper

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

internal class LooperViewModelFactory(private val uuid: String) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return LooperViewModel(uuid) as T
    }

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras) =
        super.create(modelClass, extras)
}
