/*
 * Checks how V2BleAdvParser.createDevice reads a ten-byte payload into a V2BTDevice: the first two
 * bytes give the product id, bits 6-5 of the fourth byte the party link status, and bit 4 of the
 * ninth byte the retry count.
 */
package ble.advert.parser

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanResult
import com.quavorio.discover.bean.bt.V2BTDevice
import com.quavorio.discover.info.PartyConnectStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A portable's advertisement: bits 6-5 of the status byte give the party link the device bean
 * reports, bit 4 of the flag byte its retry count.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class V2BleAdvParserPartyStatusTest {

    private fun parse(status: Int, flags: Int): V2BTDevice {
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:21")
        // Only status and flags vary; the other bytes stay fixed, so 0x12, 0x34 reads as product
        // id "3412", second byte first.
        val payload = byteArrayOf(0x12, 0x34, 0x01, status.toByte(), 0, 0, 0xAB.toByte(), 0xCD.toByte(), flags.toByte(), 0x05)
        return V2BleAdvParser.createDevice(ScanParseResult(ScanResult(device, null, -60, 0L), true, payload))!!
    }

    @Test
    fun theStatusByteGivesThePartyLinkAndTheFlagByteTheRetryCount() {
        // 0x40 has bits 6-5 at 10, read as wired; 0x10 sets bit 4, a retry count of 1.
        val wired = parse(0x40, 0x10)
        assertEquals("3412", wired.getProductId())
        assertEquals(PartyConnectStatus.PARTY_CONNECT_WIRED, wired.getPartyConnectStatus())
        assertEquals(1, wired.getRetryCount())

        // 0x60 sets both bits, 11, read as connecting wirelessly.
        val wireless = parse(0x60, 0x00)
        assertEquals(PartyConnectStatus.PARTY_CONNECT_WIRELESS_CONNECTING, wireless.getPartyConnectStatus())
        assertEquals(0, wireless.getRetryCount())
        // "01" reads as off, like "00"
        assertEquals(PartyConnectStatus.PARTY_CONNECT_OFF, parse(0x20, 0x00).getPartyConnectStatus())
    }
}
