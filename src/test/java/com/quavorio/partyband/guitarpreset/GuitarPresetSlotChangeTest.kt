package com.quavorio.partyband.guitarpreset

import com.quavorio.v5protocol.bean.devinfofeat.PresetDetailInfo
import com.quavorio.v5protocol.bean.devinfofeat.PresetSlotInfo
import com.quavorio.v5protocol.bean.devinfofeat.SlotChangeEnum
import com.quavorio.v5protocol.bean.devinfofeat.SlotId
import com.quavorio.v5protocol.bean.devinfofeat.V5ChannelNumber
import com.quavorio.v5protocol.bean.devinfofeat.V5SlotItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A slot change that the speaker reports lands in the edited copy of its preset: only the slot
 * with the same id changes, and a change for another channel is ignored.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GuitarPresetSlotChangeTest {
    @Test
    fun aSlotChangeReplacesOnlyItsSlotOnItsChannel() {
        val vm = GuitarPresetViewModel("no-such-speaker", V5ChannelNumber.CH1)
        vm.editedPresets[7] = PresetDetailInfo(7, 0, "A", listOf(V5SlotItem(SlotId.Fx1, isBypass = false), V5SlotItem(SlotId.Amp, isBypass = false)))

        vm.handleSlotInfo(PresetSlotInfo(V5ChannelNumber.CH1, 7, SlotChangeEnum.BypassStatus, V5SlotItem(SlotId.Fx1, isBypass = true)))
        assertEquals(listOf(true, false), vm.editedPresets[7]!!.slots.map { it.isBypass })

        vm.handleSlotInfo(PresetSlotInfo(V5ChannelNumber.CH3, 7, SlotChangeEnum.BypassStatus, V5SlotItem(SlotId.Amp, isBypass = true)))
        assertEquals(listOf(true, false), vm.editedPresets[7]!!.slots.map { it.isBypass })
    }
}
