/*
 * Supplies CreationExtras to a view-model delegate: the producer's result when it gives one,
 * otherwise the activity's default extras.
 */
package com.quavorio.partyband.guitarpreset.widget

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class GuitarPresetSlotDetailViewVmDelegateExtras(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
