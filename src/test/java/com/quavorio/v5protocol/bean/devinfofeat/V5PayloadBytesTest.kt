package com.quavorio.v5protocol.bean.devinfofeat

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

/** V5 device-info payloads: the bytes a write sends and what a reply decodes to. */
class V5PayloadBytesTest {

    @Test
    fun bassBoostPacksStatusInTheHighBitAndTheLevelBelow() {
        assertArrayEquals(byteArrayOf(0x82.toByte()), V5BassBoost(V5BassBoost.Status.ON, V5BassBoost.BassValue.BASS_2_BOOST_PLUS).valuePayload())
        assertArrayEquals(byteArrayOf(0x7F), V5BassBoost(V5BassBoost.Status.OFF, null).valuePayload())
        assertEquals(V5BassBoost(V5BassBoost.Status.ON, null), V5BassBoost.fromPayload(byteArrayOf(0xFF.toByte())))
        assertEquals(V5BassBoost(V5BassBoost.Status.OFF, V5BassBoost.BassValue.XL_SOUND_OFF), V5BassBoost.fromPayload(byteArrayOf(0x03)))
    }

    @Test
    fun channelVolumeIsAnUnsignedByte() {
        val volume = V5ChannelVolume(V5ChannelNumber.CH2, V5CHInputType.Guitar, 200)
        assertArrayEquals(byteArrayOf(0x02, 0x02, 0xC8.toByte()), volume.valuePayload())
        assertEquals(volume, V5ChannelVolume.fromPayload(byteArrayOf(0x02, 0x02, 0xC8.toByte())))
    }
}
