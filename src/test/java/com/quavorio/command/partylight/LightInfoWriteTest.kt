package com.quavorio.command.partylight

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The party light's light-info write (0x33) and the light-info reply (0x32) that the stage save reads. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = android.app.Application::class) // the command alone, without the app's start
class LightInfoWriteTest {

    private fun hex(bytes: ByteArray) = bytes.joinToString("") { String.format("%02X", it.toInt() and 0xFF) }

    private fun bytes(vararg v: Int) = ByteArray(v.size) { v[it].toByte() }

    @Test
    fun lightInfoWriteSendsOnlyTheGivenFieldsAsTypeLengthValue() {
        // 0xAA, id 0x33, length 15: the leading 0, color 0x32 (highest byte first), brightness 0x45
        // (low byte only: 300 is 0x2C), speed 0x46, sound detection 0x49.
        val info = PLLightInfo(color = 0x12AB34, brightness = 300, speed = 5, soundDetection = Switch.ON)
        assertEquals("AA330F" + "00" + "320312AB34" + "45012C" + "460105" + "490101", hex(ReqSetLightInfo(info).data()))
    }

    @Test
    fun hexValueGoesOutAsTwoBytesUpToFF() {
        assertEquals("AA3305" + "00" + "47020A7F", hex(ReqSetLightInfo(PLLightInfo(hexValue = "0A7F")).data()))
        assertEquals("AA3305" + "00" + "4702FF00", hex(ReqSetLightInfo(PLLightInfo(hexValue = "FF00")).data()))
    }

    @Test
    fun lightInfoReplyReadsTheWrittenFieldsAndASignedStageNumber() {
        val written = PLLightInfo(color = 0x12AB34, brightness = 44, speed = 5, soundDetection = Switch.OFF)
        assertEquals(written, PLLightInfo.fromPayload(ReqSetLightInfo(written).payload))
        // 0xFF is -1, the invalid stage number that the stage save turns into an error.
        assertEquals(-1, PLLightInfo.fromPayload(bytes(0x00, 0x48, 1, 0xFF))!!.stageNumber)
    }
}
