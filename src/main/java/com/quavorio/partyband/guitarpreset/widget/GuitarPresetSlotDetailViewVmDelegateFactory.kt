/*
 * Function object that hands a view-model delegate the activity's default
 * ViewModelProvider.Factory, read on each call.
 */
package com.quavorio.partyband.guitarpreset.widget

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class GuitarPresetSlotDetailViewVmDelegateFactory(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
