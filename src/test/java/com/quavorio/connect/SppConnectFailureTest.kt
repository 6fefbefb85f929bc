package com.quavorio.connect

import android.Manifest
import android.bluetooth.BluetoothAdapter
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.IOException
import java.util.UUID

/**
 * A party speaker whose Bluetooth Classic (SPP) socket refuses the connect: the SPP connect that
 * the update page waits on ends with false at once, and the session is back to disconnected.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SppConnectFailureTest {

    @Test
    fun aRefusedConnectEndsTheWaitWithFalse() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val mac = "AA:BB:CC:DD:EE:40"
        // the RFCOMM socket that the session will open refuses to connect
        val socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)
            .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))
        shadowOf(socket).setConnectException(IOException("refused"))
        socket.close()

        val box = V4BTDevice.Builder(vendorID = "0ECB", macAddress = mac).build()
        val connected = runBlocking { withTimeout(5000) { syncSppConnect(CalvoLinDevice(box), app) } }

        assertFalse(connected)
        assertTrue(box.getSppSession()!!.isDisconnected)
    }
}
