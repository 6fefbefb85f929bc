package com.quavorio.command.calvolin.gatt.radio

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The radio's tokens: a station as the app sends it, and a station list as the speaker reports it. */
@RunWith(RobolectricTestRunner::class)
class RadioInfoTest {

    private fun bytes(vararg v: Int) = ByteArray(v.size) { v[it].toByte() }

    @Test
    fun fmStationGoesOutAsFrequencyInKilohertzThenIndexPresetActiveAndType() {
        val station = RadioInfo.Station().apply {
            frequency = 98.5f
            stationIndex = 3
            isPreset = true
            radioType = RadioInfo.Type.FMRadio
        }
        assertArrayEquals(
            bytes(0x73, 4, 0xC4, 0x80, 0x01, 0x00, 0x76, 1, 3, 0x75, 1, 1, 0x77, 1, 0, 0x72, 1, 0x05),
            station.infoBytes(),
        )
    }

    @Test
    fun stationListKeepsTheRecordsBeforeATruncatedOne() {
        // one record of 10 bytes (name "AB", playing, DAB), then a record that claims 9 bytes but has 1
        val stations = RadioInfo().parseStationList("0A" + "74024142" + "7901C7" + "720106" + "09" + "72")
        assertEquals(1, stations.size)
        assertEquals("AB", stations[0].stationName)
        assertEquals(RadioInfo.State.Playing, stations[0].state)
        assertEquals(RadioInfo.Type.DABRadio, stations[0].radioType)
        assertEquals(-1, stations[0].stationIndex)
    }
}
