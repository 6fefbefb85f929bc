package com.quavorio.radio

import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.discover.bean.CalvoLinDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The radio page's preset row: five slots, a preset in slot index - 1; a station that is no preset,
 * or whose index is outside 1..5, is left out, and of two presets on one index the later wins.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RadioPresetSlotsTest {
    private fun station(index: Int?, preset: Boolean, name: String) = RadioInfo.Station().apply {
        stationIndex = index; isPreset = preset; stationName = name
    }

    @Test
    fun presetsLandInTheirSlots() {
        val vm = RadioViewModel(CalvoLinDevice())
        val slots = vm.assemblePresetStations(
            listOf(
                station(3, true, "three"), station(1, false, "not a preset"), station(6, true, "six"),
                station(0, true, "zero"), station(5, true, "five"), station(5, true, "five again"),
            )
        )
        assertEquals(5, slots.size)
        assertEquals("three", slots[2].stationName)
        assertEquals("five again", slots[4].stationName)
        assertNull(slots[0].stationName)
        assertEquals(5, vm.assemblePresetStations(null).size)
    }
}
