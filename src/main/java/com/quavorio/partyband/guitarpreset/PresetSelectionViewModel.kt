/*
 * Holds the state of a preset picker. The preset and genre lists are read once from the saved
 * state, and each item carries a mutable selected flag. Selecting a genre or a preset flips those
 * flags and posts a new list so observers redraw.
 */
package com.quavorio.partyband.guitarpreset

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.quavorio.v5protocol.bean.devinfofeat.PresetSimpleInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPresetGenreList

class PresetSelectionViewModel(saveState: SavedStateHandle) : ViewModel() {
    /**
     * Built on first use. The same PresetItem objects back the filtered lists and selectedPreset,
     * so a chosen preset stays chosen when the genre changes.
     */
    private val allPresets by lazy { createAllPresets(saveState) }
    val presetItems = MutableLiveData(allPresets)

    /**
     * The leading null-genre entry means all genres and starts selected. If the genreList key is
     * missing, it is the only entry.
     */
    val genreItems = MutableLiveData(
        listOf(GenreSelectItem(null, selected = true)) +
                (saveState.get<List<V5GuitarPresetGenreList.Genre>>("genreList") ?: emptyList())
                    .map { GenreSelectItem(it, false) }
    )

    fun selectGenre(item: GenreSelectItem) {
        // Does nothing if the list is unset or no item is selected.
        val old = genreItems.value?.firstOrNull { it.selected } ?: return
        if (old.genre == item.genre) return
        old.selected = false
        item.selected = true
        // The flags were changed in place, so a fresh copy is posted to notify observers.
        genreItems.value = genreItems.value!!.toList()
        // For example, picking a genre with id 3 keeps only presets whose genre is 3. The
        // null-genre entry restores the full list.
        presetItems.value = if (item.genre == null) allPresets else allPresets.filter {
            it.preset.genre == item.genre.id
        }

    }

    fun selectPreset(item: PresetItem) {
        // Clears the flag across the full list, not just the filtered one, so a hidden preset
        // cannot stay selected.
        allPresets.firstOrNull { it.selected }?.selected = false
        item.selected = true
        presetItems.value = presetItems.value?.toList() ?: emptyList()
    }

    private fun createAllPresets(saveState: SavedStateHandle): List<PresetItem> {
        val allPresets = saveState.get<List<PresetSimpleInfo>>("allSimplePresets") ?: emptyList()
        // If this key is absent, no preset starts selected.
        val selectedPresetId = saveState.get<Int>("selectedPresetId")
        return allPresets.map { preset ->
            PresetItem(preset, selectedPresetId != null && preset.presetId == selectedPresetId)
        }
    }

    val selectedPreset
        get() = allPresets.firstOrNull { it.selected }?.preset
}
