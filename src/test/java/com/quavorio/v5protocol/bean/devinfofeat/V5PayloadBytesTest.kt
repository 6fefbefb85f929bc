/*
 * Round-trips V5 device-info payloads through valuePayload and fromPayload. It checks the exact
 * bytes each write encodes and the value each reply decodes to, including absent fields.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import java.nio.ByteOrder

/** V5 device-info payloads: the bytes a write sends and what a reply decodes to. */
class V5PayloadBytesTest {

    @Test
    fun bassBoostPacksStatusInTheHighBitAndTheLevelBelow() {
        // ON sets the high bit 0x80 and BASS_2_BOOST_PLUS fills the low bits with 0x02, which
        // gives 0x82.
        assertArrayEquals(byteArrayOf(0x82.toByte()), V5BassBoost(V5BassBoost.Status.ON, V5BassBoost.BassValue.BASS_2_BOOST_PLUS).valuePayload())
        assertArrayEquals(byteArrayOf(0x7F), V5BassBoost(V5BassBoost.Status.OFF, null).valuePayload())
        // All seven low bits set read back as no level, which matches the 0x7F that OFF with a
        // null level writes.
        assertEquals(V5BassBoost(V5BassBoost.Status.ON, null), V5BassBoost.fromPayload(byteArrayOf(0xFF.toByte())))
        // 0x03 has the high bit clear, so the status is OFF, and level 3 is XL_SOUND_OFF.
        assertEquals(V5BassBoost(V5BassBoost.Status.OFF, V5BassBoost.BassValue.XL_SOUND_OFF), V5BassBoost.fromPayload(byteArrayOf(0x03)))
    }

    @Test
    fun channelVolumeIsAnUnsignedByte() {
        val volume = V5ChannelVolume(V5ChannelNumber.CH2, V5CHInputType.Guitar, 200)
        // 200 is written as 0xC8 and read back as 200, not as the signed byte -56.
        assertArrayEquals(byteArrayOf(0x02, 0x02, 0xC8.toByte()), volume.valuePayload())
        assertEquals(volume, V5ChannelVolume.fromPayload(byteArrayOf(0x02, 0x02, 0xC8.toByte())))
    }

    @Test
    fun eqInfoSendsAbsentHeaderFloatsAsThePlaceholderAndReadsThemBackAsAbsent() {
        val eq = V5EqInfo(
            EQCategoryEnum.JAZZ, EQStatusEnum.Inactive, 1,
            listOf(V5EqInfo.EQBandInfo(EQBandTypeEnum.LowShelf, 100f, -3f, 0.7f, ByteOrder.LITTLE_ENDIAN)),
            calibration = 1f,
        )
        // Calibration 1.0f is 0x3F800000, which is written as 00 00 80 3F at bytes 3 to 6 in
        // little-endian order.
        val bytes = eq.valuePayload()
        // category, status, band count, then calibration 1.0 and the sample rate's placeholder, little-endian
        assertArrayEquals(byteArrayOf(0x01, 0x00, 0x01, 0x00, 0x00, 0x80.toByte(), 0x3F, 0x00, 0x00, 0x80.toByte(), 0x4F), bytes.copyOfRange(0, 11))
        assertEquals(eq, V5EqInfo.fromPayload(bytes))
    }

    @Test
    fun lightingLoopInfoIsOneForNoLoopAndTwoForLoop() {
        assertArrayEquals(byteArrayOf(0x02), V5LightingLoopInfo(V5LightingLoopInfo.LoopSupport.LOOPING_ON).valuePayload())
        assertEquals(V5LightingLoopInfo.LoopSupport.LOOPING_OFF, V5LightingLoopInfo.fromPayload(byteArrayOf(0x01))!!.loopSupport)
        // 0x00 is neither loop value, so fromPayload returns null.
        assertEquals(null, V5LightingLoopInfo.fromPayload(byteArrayOf(0x00)))
    }
}
