/*
 * Runs a query over a party speaker's classic GATT session end to end on Robolectric's shadow
 * GATT. The test grants Bluetooth permissions, enables the adapter and connects the session. It
 * then gives the session's GATT object a service with a notify Rx characteristic and a writable Tx
 * one and brings the link up. A sync connect writes the 0x8A query, and a 0x8B frame fed into the
 * session's characteristic-changed callback ends that wait with true.
 */
package com.quavorio.connect

import android.Manifest
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.os.Looper
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.util.Tools
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.UUID

/**
 * A party speaker over its Bluetooth Classic (BR/EDR) GATT link, against a stand-in speaker on
 * Robolectric's GATT: the link comes up through discovery and notify, a query goes out on the Tx
 * characteristic, and the speaker's notify reply ends the query's wait.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CalvoLinBrEdrExchangeTest {

    /**
     * Polls the condition for up to 5 seconds, draining the main looper each round, and returns
     * the condition's last value so the caller can assert on it.
     */
    private fun waitFor(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            // Without idling the main looper, shadow GATT callbacks queued on it would not run
            // while the test thread waits.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return done()
    }

    @Test
    fun aQueryOverTheClassicLinkIsAnsweredByItsReply() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        // The permissions are granted and the adapter is switched on before connect3 is called.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        shadowOf(Tools.getBluetoothAdapter(app)).setEnabled(true)
        val box = V4BTDevice.Builder(vendorID = "0ECB", bleAddress = "00:11:22:33:44:C1", macAddress = "00:11:22:33:44:C2").build()
        val session = box.getBrEdrSession()!!
        // connect3 must return true; afterwards the session holds the BluetoothGatt read by
        // reflection below.
        assertTrue(session.connect3(app))

        // the speaker's service: Rx (notify, with its CCCD) and Tx
        val gatt = BaseBrEdrSession::class.java.getDeclaredField("gatt").apply { isAccessible = true }.get(session) as BluetoothGatt
        val service = BluetoothGattService(uuid(0), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val rx = BluetoothGattCharacteristic(uuid(1), BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ)
        // 00002902 is the standard Client Characteristic Configuration descriptor, which a client
        // writes to turn on notifications for Rx.
        rx.addDescriptor(BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805F9B34FB"), BluetoothGattDescriptor.PERMISSION_WRITE))
        service.addCharacteristic(rx)
        service.addCharacteristic(BluetoothGattCharacteristic(uuid(2), BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE))
        // Lets the shadow accept notifications on Rx and makes the service show up on discovery.
        shadowOf(gatt).allowCharacteristicNotification(rx)
        shadowOf(gatt).addDiscoverableService(service)
        // The shadow's connect starts the session's connection callbacks, which waitFor then
        // delivers by idling the main looper.
        gatt.connect() // the link comes up
        assertTrue("the classic link never connected", waitFor { session.isConnected() })

        // UNDISPATCHED runs the coroutine at once up to its first suspension, so the query is
        // already in flight when the checks below run.
        val asked = async(start = CoroutineStart.UNDISPATCHED) { CalvoLinDevice(box).syncConnectWithTimeout("test", 1) }
        // Index 1 of the last written frame is the command id, after the leading 0xAA.
        assertTrue("the sleep-mode query (8A) never reached the speaker",
            waitFor { shadowOf(gatt).latestWrittenBytes?.getOrNull(1) == 0x8A.toByte() })

        @Suppress("DEPRECATION")
        rx.value = byteArrayOf(0xAA.toByte(), 0x8B.toByte(), 3, 1, 2, 3)
        @Suppress("DEPRECATION")
        session.onCharacteristicChanged(gatt, rx)
        assertTrue(asked.await())
        // Disconnects so the session does not outlive the test.
        session.disconnect()
    }

    /**
     * Builds the speaker's UUIDs from one base with a single digit n appended: 0 is the service, 1
     * is Rx and 2 is Tx.
     */
    private fun uuid(n: Int): UUID = UUID.fromString("65786365-6c70-6f69-6e74-2e636f6d000$n")
}
