package app.finds

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.bean.bt.V4BTDevice
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/** Speaker sessions: each case drives a device's own session as the phone's Bluetooth stack calls it. */
@RunWith(RobolectricTestRunner::class)
class SpeakerSessionFindsTest {

    /** A speaker whose MTU request is refused after discovery has its GATT session closed, not left connecting. */
    @Test
    fun refusedMtuRequestClosesTheGattSession() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val speaker = V4BTDevice.Builder(vendorID = "0ECB", bleAddress = "0C:EB:00:00:00:02", macAddress = "0C:EB:00:00:01:02").build()
        val session = speaker.getGattSession()!!
        session.connect(app)
        val gatt = session.getBluetoothGatt()!!
        val service = BluetoothGattService(UUID.fromString("65786365-6c70-6f69-6e74-2e636f6d0000"), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        listOf("1", "2").forEach {
            service.addCharacteristic(BluetoothGattCharacteristic(UUID.fromString("65786365-6c70-6f69-6e74-2e636f6d000$it"), BluetoothGattCharacteristic.PROPERTY_WRITE, 0))
        }
        shadowOf(gatt).addDiscoverableService(service)
        // The phone's stack answers no request on this gatt any more, so requestMtu returns false.
        shadowOf(gatt).setGattCallback(null)
        gatt.discoverServices()
        session.onServicesDiscovered(gatt, BluetoothGatt.GATT_SUCCESS)
        Thread.sleep(1_000)
        assertEquals(EnumConnectionStatus.DISCONNECTED, session.connectionStatus)
    }
}
