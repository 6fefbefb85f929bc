/*
 * Function object returning the activity's ViewModelStore, so created view models are kept in that
 * store.
 */
package com.quavorio.partyband.guitarpreset.widget

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class GuitarPresetSlotDetailViewVmDelegateViewModelStore(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
