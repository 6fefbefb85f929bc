package com.quavorio.connect

import android.Manifest
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.os.Looper
import app.device.listener.SessionListener
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A speaker on the far side of a BLE GATT link, as Robolectric's Bluetooth stand-ins give it: it
 * offers the app's Rx/Tx service, so the device's own GATT session connects to it through its
 * real steps (connect, service discovery, notify, MTU), and it keeps every frame that the session
 * writes.
 */
class StandInGattSpeaker(private val device: BaseBTDevice<*, *>) {
    /** The frames that the device's session wrote to the speaker, in order. */
    val written: MutableList<ByteArray> = CopyOnWriteArrayList()
    @Volatile
    lateinit var gatt: BluetoothGatt
        private set

    /** When set, the speaker answers each written frame with what this gives (none for null). */
    @Volatile
    var responder: ((ByteArray) -> IntArray?)? = null

    private val lock = Any()

    init {
        device.registerGattListener(object : SessionListener {
            override fun onGattData(data: ByteArray) {
                synchronized(lock) {
                    written += data
                    answer(data)
                }
            }
        })
    }

    /** From now on the speaker answers with [reply], also each frame written so far (once). */
    fun answerWith(reply: (ByteArray) -> IntArray?) {
        synchronized(lock) {
            responder = reply
            written.forEach { answer(it) }
        }
    }

    private fun answer(frame: ByteArray) {
        val reply = responder?.invoke(frame) ?: return
        // answered a moment later, from the speaker's side, as a notification
        Thread {
            Thread.sleep(50)
            notify(*reply)
        }.start()
    }

    /** Connects the device's GATT session to this speaker; returns once it is CONNECTED. */
    fun connect(): BaseGattSession<*, *, *> {
        val session = prepare()
        session.connect(RuntimeEnvironment.getApplication())
        answer(session.getBluetoothGatt()!!)
        awaitUntil { session.connectionStatus == EnumConnectionStatus.CONNECTED }
        assertEquals(EnumConnectionStatus.CONNECTED, session.connectionStatus)
        return session
    }

    /** From now on (for 30 s) the speaker takes each link that the app's own code opens to it. */
    fun accept() {
        val session = prepare()
        Thread {
            var last: BluetoothGatt? = null
            val end = System.currentTimeMillis() + 30_000
            while (System.currentTimeMillis() < end) {
                val current = session.getBluetoothGatt()
                if (current != null && current !== last) {
                    last = current
                    answer(current)
                }
                Thread.sleep(10)
            }
        }.apply { isDaemon = true }.start()
    }

    private fun prepare(): BaseGattSession<*, *, *> {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        shadowOf(Tools.getBluetoothAdapter(app)).setEnabled(true)
        return device.getGattSession()!!
    }

    /** The speaker offers its service on [link] and the link comes up. */
    private fun answer(link: BluetoothGatt) {
        val service = BluetoothGattService(UUID.fromString("65786365-6c70-6f69-6e74-2e636f6d0000"), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        for (uuid in linkedSetOf(rxUuid(), uuid(1), uuid(2), uuid(3))) {
            val characteristic = BluetoothGattCharacteristic(
                uuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE or BluetoothGattCharacteristic.PERMISSION_READ,
            )
            characteristic.addDescriptor(BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE))
            service.addCharacteristic(characteristic)
            shadowOf(link).allowCharacteristicNotification(characteristic)
        }
        shadowOf(link).addDiscoverableService(service)
        gatt = link
        link.connect() // the link comes up: the session goes on to discovery, notify and MTU
    }

    private fun rxUuid(): UUID = BaseGattSession::class.java.getDeclaredMethod("getRxServiceUuid")
        .apply { isAccessible = true }.invoke(device.getGattSession()) as UUID

    /** The speaker notifies [bytes] on its Rx characteristic, as a reply or a report. */
    fun notify(vararg bytes: Int) {
        val session = device.getGattSession()!!
        val characteristic = gatt.services.first().getCharacteristic(rxUuid())
        @Suppress("DEPRECATION")
        characteristic.value = ByteArray(bytes.size) { bytes[it].toByte() }
        @Suppress("DEPRECATION")
        session.onCharacteristicChanged(gatt, characteristic)
    }

    /** Waits (running the main looper) until [done] holds, or five seconds pass. */
    fun awaitUntil(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }

    /** Waits for a frame with [commandId] as its command byte (after the identifier). */
    fun awaitFrame(commandId: Int): ByteArray? {
        awaitUntil { written.any { it.size > 1 && (it[1].toInt() and 0xFF) == commandId } }
        return written.firstOrNull { it.size > 1 && (it[1].toInt() and 0xFF) == commandId }
    }

    private companion object {
        val CCCD: UUID = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB")
        fun uuid(n: Int): UUID = UUID.fromString("65786365-6c70-6f69-6e74-2e636f6d000$n")
    }
}
