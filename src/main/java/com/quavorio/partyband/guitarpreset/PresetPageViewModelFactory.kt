/*
 * Builds a GuitarPresetPageViewModel bound to one root view model and one preset id, and passes in
 * the SavedStateHandle that the saved-state factory supplies.
 */
package com.quavorio.partyband.guitarpreset

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

// 自定义ViewModel工厂
class PresetPageViewModelFactory(
    private val rootVm: GuitarPresetViewModel,
    private val presetId: Int
) : AbstractSavedStateViewModelFactory() {
	override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
		return GuitarPresetPageViewModel(rootVm, presetId, handle) as T
	}
}
