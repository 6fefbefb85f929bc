/*
 * Builds genre and simple-preset lists from hand-made reply payloads, passes them to
 * PresetSelectionViewModel through a SavedStateHandle, then taps genres and presets and checks the
 * lists the model exposes. The genre list gains a leading entry with no genre, which shows every
 * preset.
 */
package com.quavorio.partyband.guitarpreset

import androidx.lifecycle.SavedStateHandle
import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPresetAllSimpleInfoList
import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPresetGenreList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The band's preset picker: the speaker's genre list and simple-preset list replies, handed to the
 * picker as PresetSimpleListDialog does, are shown with the current preset selected; a genre
 * narrows the list and a tap moves the selection.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PresetSelectionViewModelTest {

    /**
     * Joins the parts into one payload: an Int adds its low byte, and anything else must be a
     * String and adds its UTF-8 bytes, so bytes(1, 4, "Rock") gives six bytes.
     */
    private fun bytes(vararg parts: Any): ByteArray = parts.fold(ByteArray(0)) { acc, p ->
        acc + when (p) {
            is Int -> byteArrayOf(p.toByte())
            else -> (p as String).toByteArray()
        }
    }

    @Test
    fun aGenreNarrowsTheSpeakersPresetsAndATapMovesTheSelection() {
        // id, name length, name
        val genres = V5GuitarPresetGenreList.fromPayload(bytes(1, 4, "Rock", 2, 5, "Blues")).genres
        // preset id, genre, name length, name
        val presets = V5GuitarPresetAllSimpleInfoList.fromPayload(
            bytes(10, 1, 4, "Riff", 11, 2, 4, "Slow", 12, 1, 5, "Drive")
        ).list
        val vm = PresetSelectionViewModel(
            SavedStateHandle(mapOf("allSimplePresets" to presets, "selectedPresetId" to 11, "genreList" to genres))
        )

        assertEquals(listOf(null, "Rock", "Blues"), vm.genreItems.value!!.map { it.genre?.name })
        assertEquals(listOf(true, false, false), vm.genreItems.value!!.map { it.selected })
        assertEquals(listOf("Riff", "Slow", "Drive"), vm.presetItems.value!!.map { it.preset.name })
        assertEquals(11, vm.selectedPreset!!.presetId)

        vm.selectGenre(vm.genreItems.value!![1])
        assertEquals(listOf(false, true, false), vm.genreItems.value!!.map { it.selected })
        // Rock has genre id 1, so presets 10 and 12 remain, and Slow (11), the selected preset,
        // drops out of view.
        assertEquals(listOf(10, 12), vm.presetItems.value!!.map { it.preset.presetId })

        vm.selectPreset(vm.presetItems.value!![1])
        assertEquals("Drive", vm.selectedPreset!!.name)
        assertEquals(listOf(false, true), vm.presetItems.value!!.map { it.selected })

        vm.selectGenre(vm.genreItems.value!![0])
        assertEquals(listOf(10, 11, 12), vm.presetItems.value!!.map { it.preset.presetId })
        // Back on the no-genre entry, Drive (12) is third in the full list, so the selection
        // follows the preset rather than the tapped index 1.
        assertEquals(listOf(false, false, true), vm.presetItems.value!!.map { it.selected })
    }
}
