package hosts.speakers.bt.link

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.BluetoothSocket
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.SystemClock
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Stand-in for the air between the phone and the stand-in Bluetooth products, on Robolectric's
 * Bluetooth shadows. [start] puts a [BtProduct] on the air:
 *
 * - Scan: while the app's BLE scan runs (ShadowBluetoothLeScanner), the product's advertisement
 *   ([BtProduct.advertData], its [BtProduct.bleAddress] and [BtProduct.rssi]) reaches each active
 *   scan callback every [ADVERT_INTERVAL_MS], as a ScanResult that matches the scan's filters.
 * - GATT: when the app calls `connectGatt` on the product's LE or BR/EDR address, the product offers
 *   the app's service (65786365-...-0000 with the characteristics ...0001, 0002, 0003 and 0006, each
 *   writable and notifying, with its CCCD) and the link comes up, so the app's own session goes
 *   through its steps (connect, discovery, notify, MTU). Each characteristic write of the app
 *   reaches [BtProduct.onFrame]; the [Reply] notifies on the characteristic whose notifications the
 *   app switched on.
 * - Audio: a product is among the connected devices of the phone's A2DP or LE Audio profile proxy
 *   (at its BR/EDR address) while it is on the air, as its [BtProduct.audioProfiles] say.
 * - SPP: when the app opens an RFCOMM socket (ShadowBluetoothSocket; Robolectric gives one socket
 *   for all devices), the bytes it writes reach the started product that has [BtProduct.spp], and
 *   the [Reply] writes to the socket's input.
 *
 * The phone's side is switched on as a user would: Bluetooth on and the app's Bluetooth
 * permissions granted. A test that starts products calls [stopAll] when it ends.
 */
object BtLink {
    /** Time between two advertisements of a product. */
    const val ADVERT_INTERVAL_MS = 500L

    /** Time from a product's reply to its arrival at the app. */
    const val REPLY_DELAY_MS = 20L

    private val products = CopyOnWriteArrayList<BtProduct>()
    private val gattLinks = CopyOnWriteArrayList<GattLink>()
    private var sppLink: SppLink? = null
    @Volatile
    private var air: Thread? = null

    /** Puts [product] on the air: advertised to the app's scans and answering its links. */
    @Synchronized
    fun start(product: BtProduct) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        listOfNotNull(product.bleAddress, product.brEdrAddress).forEach { address ->
            val device = adapter.getRemoteDevice(address)
            shadowOf(device).setName(product.name)
            shadowOf(device).setGattConnectionInterceptor { gatt -> products.find { it === product }?.let { open(it, gatt) } }
        }
        products.addIfAbsent(product)
        if (air?.isAlive != true) {
            air = Thread(::airLoop, "bt-link-air").apply { isDaemon = true; start() }
        }
    }

    /** Takes [product] off the air: no more advertisements, and its links go down. */
    fun stop(product: BtProduct) {
        products.remove(product)
        gattLinks.filter { it.product === product }.forEach { it.drop() }
        sppLink?.takeIf { it.product === product }?.close()
        if (products.isEmpty()) audio.clear()
    }

    /** Takes every product off the air. */
    fun stopAll() = products.toList().forEach(::stop)

    /** The products on the air now. */
    fun started(): List<BtProduct> = products.toList()

    private fun airLoop() {
        while (products.isNotEmpty()) {
            runCatching { advertise() }
            runCatching { offerAudio() }
            gattLinks.filter { it.isGone() }.forEach { it.down() }
            runCatching { serveSpp() }
            Thread.sleep(ADVERT_INTERVAL_MS)
        }
    }

    private fun advertise() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager::class.java) ?: return
        val scanner = manager.adapter?.bluetoothLeScanner ?: return
        val scans = shadowOf(scanner).activeScans.toList()
        for (product in products) {
            val device = manager.adapter.getRemoteDevice(product.bleAddress)
            @Suppress("DEPRECATION")
            val result = ScanResult(device, ScanRecord.parseFromBytes(product.advertData()), product.rssi, SystemClock.elapsedRealtimeNanos())
            for (scan in scans) {
                val callback = scan.scanCallback() ?: continue
                if (scan.scanFilters().isNotEmpty() && scan.scanFilters().none { it.matches(result) }) continue
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result)
            }
        }
    }

    /**
     * The phone's audio profiles (A2DP, LE Audio) list the products that play over them.
     * Robolectric's adapter drops a given proxy when the app closes it, so each proxy is given
     * again while products are on the air.
     */
    private fun offerAudio() {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        for (profile in listOf(BluetoothProfile.A2DP, BluetoothProfile.LE_AUDIO)) {
            if (products.none { profile in it.audioProfiles } && profile !in audio) continue
            audio += profile
            if (!shadowOf(adapter).hasActiveProfileProxy(profile)) shadowOf(adapter).setProfileProxy(profile, AudioProfile(profile))
        }
    }

    private val audio = java.util.concurrent.CopyOnWriteArraySet<Int>()

    /** One audio profile of the phone: the products on the air that play over it are connected. */
    private class AudioProfile(val profile: Int) : BluetoothProfile {
        override fun getConnectedDevices(): List<BluetoothDevice> = products.filter { profile in it.audioProfiles }
            .map { BluetoothAdapter.getDefaultAdapter().getRemoteDevice(it.brEdrAddress) }

        override fun getDevicesMatchingConnectionStates(states: IntArray): List<BluetoothDevice> =
            if (BluetoothProfile.STATE_CONNECTED in states) connectedDevices else emptyList()

        override fun getConnectionState(device: BluetoothDevice): Int =
            if (device in connectedDevices) BluetoothProfile.STATE_CONNECTED else BluetoothProfile.STATE_DISCONNECTED

        override fun onServiceConnected(service: android.os.IBinder?) {}
        override fun onServiceDisconnected() {}
        override fun getAdapter(): BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
    }

    private fun open(product: BtProduct, gatt: BluetoothGatt) {
        val shadow = shadowOf(gatt)
        val link = GattLink(product, gatt, shadow.gattCallback)
        shadow.setGattCallback(link)
        val service = BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        CHARACTERISTICS.forEach { uuid ->
            val characteristic = BluetoothGattCharacteristic(
                uuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE or
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE or BluetoothGattCharacteristic.PERMISSION_READ,
            )
            characteristic.addDescriptor(BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE or BluetoothGattDescriptor.PERMISSION_READ))
            service.addCharacteristic(characteristic)
            shadow.allowCharacteristicNotification(characteristic)
        }
        shadow.addDiscoverableService(service)
        gattLinks += link
        // the link comes up a moment after the app asked for it
        link.later { if (!shadow.isClosed) gatt.connect() }
    }

    private fun serveSpp() {
        val product = products.firstOrNull { it.spp } ?: return
        val socket = socketField.get(null) as BluetoothSocket? ?: return
        if (sppLink?.socket === socket) return
        if (!socket.isConnected) return
        sppLink = SppLink(product, socket).also { it.start() }
    }

    private val socketField = ShadowBluetoothDevice::class.java.getDeclaredField("bluetoothSocket").apply { isAccessible = true }

    private val SERVICE: UUID = UUID.fromString("65786365-6c70-6f69-6e74-2e636f6d0000")
    private val CHARACTERISTICS = listOf(1, 2, 3, 6).map { UUID.fromString("65786365-6c70-6f69-6e74-2e636f6d000$it") }
    private val CCCD: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

    private fun worker(name: String): ExecutorService = Executors.newSingleThreadExecutor { r -> Thread(r, name).apply { isDaemon = true } }

    /**
     * One GATT link: it stands between the gatt and the app's callback, hands on every callback,
     * and takes each write of the app to the product.
     */
    private class GattLink(val product: BtProduct, val gatt: BluetoothGatt, val app: BluetoothGattCallback) : BluetoothGattCallback(), Reply {
        private val worker = worker("bt-link-${product.name}")
        @Volatile
        private var notifying: BluetoothGattCharacteristic? = null
        @Volatile
        private var up = false

        fun later(task: () -> Unit) {
            runCatching {
                worker.execute {
                    Thread.sleep(REPLY_DELAY_MS)
                    runCatching(task)
                }
            }
        }

        override fun send(frame: ByteArray) = later {
            val characteristic = notifying ?: gatt.getService(SERVICE)?.getCharacteristic(CHARACTERISTICS[0])
            if (up && !isGone() && characteristic != null) {
                @Suppress("DEPRECATION")
                characteristic.value = frame
                app.onCharacteristicChanged(gatt, characteristic, frame)
            }
        }

        fun isGone() = shadowOf(gatt).isClosed || (up && !shadowOf(gatt).isConnected)

        fun down() {
            gattLinks.remove(this)
            if (product.links.remove(this)) product.onLink(false)
            up = false
            worker.shutdown()
        }

        /** The product goes away: the app hears the link go down. */
        fun drop() {
            if (shadowOf(gatt).isConnected) gatt.disconnect() else down()
        }

        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                up = true
                if (product.links.addIfAbsent(this)) product.onLink(true)
            }
            app.onConnectionStateChange(gatt, status, newState)
            if (newState == BluetoothProfile.STATE_DISCONNECTED) down()
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            @Suppress("DEPRECATION")
            val frame = characteristic.value?.copyOf()
            // the phone's stack tells the app of the write a moment later, as it does on a phone
            later { app.onCharacteristicWrite(gatt, characteristic, status) }
            if (status == BluetoothGatt.GATT_SUCCESS && frame != null) {
                runCatching { worker.execute { runCatching { product.onFrame(frame, this) } } }
            }
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            @Suppress("DEPRECATION")
            if (descriptor.uuid == CCCD && descriptor.value?.contentEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) == true) {
                notifying = descriptor.characteristic
            }
            app.onDescriptorWrite(gatt, descriptor, status)
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = app.onServicesDiscovered(gatt, status)
        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) = app.onMtuChanged(gatt, mtu, status)
        @Deprecated("Deprecated in Java")
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) =
            @Suppress("DEPRECATION") app.onCharacteristicChanged(gatt, characteristic)
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) =
            app.onCharacteristicChanged(gatt, characteristic, value)
        @Deprecated("Deprecated in Java")
        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) =
            @Suppress("DEPRECATION") app.onCharacteristicRead(gatt, characteristic, status)
        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray, status: Int) =
            app.onCharacteristicRead(gatt, characteristic, value, status)
        @Deprecated("Deprecated in Java")
        override fun onDescriptorRead(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) =
            @Suppress("DEPRECATION") app.onDescriptorRead(gatt, descriptor, status)
        override fun onDescriptorRead(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int, value: ByteArray) =
            app.onDescriptorRead(gatt, descriptor, status, value)
        override fun onReliableWriteCompleted(gatt: BluetoothGatt, status: Int) = app.onReliableWriteCompleted(gatt, status)
        override fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int) = app.onReadRemoteRssi(gatt, rssi, status)
        override fun onPhyUpdate(gatt: BluetoothGatt, txPhy: Int, rxPhy: Int, status: Int) = app.onPhyUpdate(gatt, txPhy, rxPhy, status)
        override fun onPhyRead(gatt: BluetoothGatt, txPhy: Int, rxPhy: Int, status: Int) = app.onPhyRead(gatt, txPhy, rxPhy, status)
        override fun onServiceChanged(gatt: BluetoothGatt) = app.onServiceChanged(gatt)
    }

    /** The SPP link: the app's socket writes reach the product, its replies the socket's input. */
    private class SppLink(val product: BtProduct, val socket: BluetoothSocket) : Reply {
        private val worker = worker("bt-link-spp-${product.name}")
        private val fromApp = shadowOf(socket).outputStreamSink
        private val toApp = shadowOf(socket).inputStreamFeeder

        fun start() {
            product.links.addIfAbsent(this)
            product.onLink(true)
            Thread({
                val buffer = ByteArray(1024)
                while (product.links.contains(this)) {
                    val count = runCatching { fromApp.read(buffer) }.getOrElse { if (socket.isConnected) 0 else -1 }
                    if (count < 0) break
                    if (count > 0) {
                        val frame = buffer.copyOf(count)
                        runCatching { worker.execute { runCatching { product.onFrame(frame, this) } } }
                    } else {
                        Thread.sleep(20)
                    }
                }
                close()
            }, "bt-link-spp-read-${product.name}").apply { isDaemon = true }.start()
        }

        override fun send(frame: ByteArray) {
            runCatching {
                worker.execute {
                    Thread.sleep(REPLY_DELAY_MS)
                    runCatching { toApp.write(frame); toApp.flush() }
                }
            }
        }

        fun close() {
            if (product.links.remove(this)) product.onLink(false)
            worker.shutdown()
        }
    }
}
