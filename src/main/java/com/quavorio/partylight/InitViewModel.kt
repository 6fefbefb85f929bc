/*
 * Open base view model holding a private, unexposed shared flow of InitState values.
 */
package com.quavorio.partylight

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow

open class InitViewModel : ViewModel() {
    private val state = MutableSharedFlow<InitState>()
}
