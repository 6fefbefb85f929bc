package com.quavorio.btstereopair

import com.quavorio.connect.StandInGattSpeaker
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.multichannel.EnumMultichannelStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The stereo pair's grouping page with two party boxes (stand-in boxes on the app's own GATT
 * sessions, not linked yet): the page links each box and sends it the group write (19): the
 * partner joins as connecting and acks (00, 19, 0), then the primary reports its party link
 * connected (a device-info notify 12 with token 57 = 3), and the page shows the pair formed.
 */
@RunWith(RobolectricTestRunner::class)
class StereoPairGroupingTest {

    private fun box(address: String, mac: String): Pair<V4BTDevice, StandInGattSpeaker> {
        val bt = V4BTDevice.Builder(vendorID = "0ECB", bleAddress = address, macAddress = mac).build()
        return bt to StandInGattSpeaker(bt)
    }

    private fun isGroupWrite(frame: ByteArray) = frame.size > 1 && frame[0] == 0xAA.toByte() && frame[1] == 0x13.toByte()

    @Test
    fun twoBoxesFormAPair() {
        val (primaryBt, primary) = box("00:11:22:33:44:E1", "00:11:22:33:44:E2")
        val (partnerBt, partner) = box("00:11:22:33:44:E3", "00:11:22:33:44:E4")
        partner.responder = { frame -> if (isGroupWrite(frame)) intArrayOf(0xAA, 0x00, 2, 0x13, 0) else null }
        primary.responder = { frame -> if (isGroupWrite(frame)) intArrayOf(0xAA, 0x12, 4, 0, 57, 1, 3) else null }
        partner.accept()
        primary.accept()
        val model = BTStereoPairViewModel().apply {
            setSelectedDevice(CalvoLinDevice(primaryBt))
            selectDevice2(CalvoLinDevice(partnerBt))
        }
        val status = model.multichannelStatus

        model.startGrouping(RuntimeEnvironment.getApplication())

        for (i in 0 until 6) if (primary.awaitUntil { status.value != null }) break
        val frames = (partner.written + primary.written).map { f -> f.joinToString("") { "%02X".format(it) } }
        assertEquals(frames.toString(), EnumMultichannelStatus.GROUP_SUCCESS, status.value)
        assertNotNull(partner.written.firstOrNull(::isGroupWrite))
        assertNotNull(primary.written.firstOrNull(::isGroupWrite))
    }
}
