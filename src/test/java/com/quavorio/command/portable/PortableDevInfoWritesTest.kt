package com.quavorio.command.portable

import org.junit.Assert.assertEquals
import org.junit.Test

/** The portable speaker's device info writes (command 0x13): rename and channel switch. */
class PortableDevInfoWritesTest {

    @Test
    fun renameCarriesTheIndexTheNameKeyAndLength() {
        assertEquals("AA130501C1024142", SetDeviceNameCommand(1, "AB").dataHexString())
        assertEquals("00", SetDeviceNameCommand(-1, "AB").dataHexString().substring(6, 8))
    }

    @Test
    fun channelSwitchWritesKey46() {
        assertEquals("AA1303004602", SwitchAudioChannelCommand(2).dataHexString())
    }
}
