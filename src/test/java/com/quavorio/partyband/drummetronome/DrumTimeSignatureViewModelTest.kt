package com.quavorio.partyband.drummetronome

import androidx.lifecycle.SavedStateHandle
import com.quavorio.v5protocol.bean.devinfofeat.Beat
import com.quavorio.v5protocol.bean.devinfofeat.V5DrumSequence
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The drum's time signature page: the passed type's beat is shown with that type selected; another
 * beat lists its own types, and a tap on one selects it and is what the page returns.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DrumTimeSignatureViewModelTest {
    @Test
    fun aBeatListsItsTypesAndATapSelectsOne() {
        val vm = DrumTimeSignatureViewModel(
            SavedStateHandle(mapOf("uuid" to "no-such-speaker", "type" to V5DrumSequence.Type.B44, "isPlaying" to true))
        )
        assertEquals(Beat.B44, vm.beatState.value)
        assertEquals(listOf(V5DrumSequence.Type.B44 to true), vm.typesState.value!!.map { it.type to it.checked })

        vm.selectBeat(Beat.B68)
        assertEquals(listOf(V5DrumSequence.Type.B68 to false), vm.typesState.value!!.map { it.type to it.checked })

        vm.selectType(V5DrumSequence.Type.B68)
        assertEquals(V5DrumSequence.Type.B68, vm.selectedType)
        assertEquals(listOf(V5DrumSequence.Type.B68 to true), vm.typesState.value!!.map { it.type to it.checked })
    }
}
